/*
 * Declares the admin REST contract for DeviceType with Integer ids, placing every inherited CRUD
 * route under PATH.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.DeviceType;

@Path(DeviceTypeResource.PATH)
public interface DeviceTypeResource extends AbstractCrudResource<DeviceType, Integer> {
    String PATH = "/admin/rest/device_type";
}
