/*
 * Exposes the inherited CRUD contract for DeviceStatChannel records, keyed by Integer ids, under
 * one admin REST path.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.DeviceStatChannel;

@Path(DeviceStatChannelResource.PATH)
public interface DeviceStatChannelResource extends AbstractCrudResource<DeviceStatChannel, Integer> {
    String PATH = "/admin/rest/device_stat_channel";
}
