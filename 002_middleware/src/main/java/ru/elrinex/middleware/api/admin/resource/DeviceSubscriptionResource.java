/*
 * Exposes the inherited CRUD contract for DeviceSubscription records, keyed by Integer ids, under
 * one fixed admin REST path.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.DeviceSubscription;

@Path(DeviceSubscriptionResource.PATH)
public interface DeviceSubscriptionResource extends AbstractCrudResource<DeviceSubscription, Integer> {
    String PATH = "/admin/rest/device_subscription";
}
