/*
 * Maps the inherited CRUD operations for DeviceTag, keyed by Integer ids, onto one admin REST
 * path.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.DeviceTag;

@Path(DeviceTagResource.PATH)
public interface DeviceTagResource extends AbstractCrudResource<DeviceTag, Integer> {
    String PATH = "/admin/rest/device_tag";
}
