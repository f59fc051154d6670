/*
 * Serves AgeGroup... no: exposes AccountTag at /admin/rest/account_tag and adds no routes of its
 * own beyond AbstractCrudResource with Integer ids.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.AccountTag;

@Path(AccountTagResource.PATH)
public interface AccountTagResource extends AbstractCrudResource<AccountTag, Integer> {

    String PATH = "/admin/rest/account_tag";
}
