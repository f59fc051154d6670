/*
 * Binds the inherited CRUD contract for RightHolderContract records, keyed by Integer ids, to one
 * fixed admin REST path.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.RightHolderContract;

@Path(RightHolderContractResource.PATH)
public interface RightHolderContractResource extends AbstractCrudResource<RightHolderContract, Integer> {
    String PATH = "/admin/rest/right_holder_contract";
}
