/*
 * Binds the inherited CRUD routes for Language, keyed by Integer ids, beneath a single admin path.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.Language;

@Path(LanguageResource.PATH)
public interface LanguageResource extends AbstractCrudResource<Language, Integer> {
    String PATH = "/admin/rest/language";
}
