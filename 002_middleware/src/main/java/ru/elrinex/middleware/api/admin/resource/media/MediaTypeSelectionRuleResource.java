/*
 * Exposes the shared CRUD REST operations for media type selection rules, keyed by Integer id,
 * under one fixed admin path.
 */
package ru.elrinex.middleware.api.admin.resource.media;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.media.MediaTypeSelectionRule;

@Path(MediaTypeSelectionRuleResource.PATH)
public interface MediaTypeSelectionRuleResource extends AbstractCrudResource<MediaTypeSelectionRule, Integer> {
  String PATH = "/admin/rest/media_type_selection_rule";
}
