/*
 * JAX-RS contract for administrator records under /admin/rest/admin. It adds to the inherited
 * Integer-keyed CRUD operations a POST to /password that saves from an AdminDto and returns the
 * resulting Admin.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.POST;
import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.api.admin.dto.AdminDto;
import ru.elrinex.middleware.model.Admin;

@Path(AdminResource.PATH)
public interface AdminResource extends AbstractCrudResource<Admin, Integer> {

    String PATH = "/admin/rest/admin";
    String SAVE_PASSWORD = "/password";

    @POST
    @Path(SAVE_PASSWORD)
    Admin saveWithPassword(AdminDto dto);
}
