/*
 * Declares the admin REST resource for ColorScheme entities with Integer keys, inheriting its
 * operations from AbstractCrudResource.
 */
package ru.elrinex.middleware.api.admin.resource.provisioning;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.provisioning.ColorScheme;

@Path(ColorSchemeResource.PATH)
public interface ColorSchemeResource extends AbstractCrudResource<ColorScheme, Integer> {
  String PATH = "/admin/rest/color_scheme";
}
