/*
 * REST contract for TarifTag entities with Integer ids at /admin/rest/tarif_tag, plus a list-in,
 * list-out save.
 */
package ru.elrinex.middleware.api.admin.resource;

import java.util.List;

import javax.ws.rs.POST;
import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.TarifTag;

@Path(TarifTagResource.PATH)
public interface TarifTagResource extends AbstractCrudResource<TarifTag, Integer> {
    String PATH = "/admin/rest/tarif_tag";
    /**
     * JAX-RS joins class and method paths, so this POST resolves to
     * /admin/rest/tarif_tag/all/ordered.
     */
    String SAVE_ORDERED = "/all/ordered";
    @POST
    @Path(SAVE_ORDERED)
    List<TarifTag> saveOrderedList(List<TarifTag> list);
}
