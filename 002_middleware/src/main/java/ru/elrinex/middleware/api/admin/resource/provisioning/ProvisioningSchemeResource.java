/*
 * Exposes the shared CRUD REST operations for provisioning schemes, keyed by Integer id. It also
 * holds two string prefixes for temporary logo and boot logo names, so other code can share them.
 */
package ru.elrinex.middleware.api.admin.resource.provisioning;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;

@Path(ProvisioningSchemeResource.PATH)
public interface ProvisioningSchemeResource extends AbstractCrudResource<ProvisioningScheme, Integer> {
  String PATH = "/admin/rest/provisioning_scheme";
  String TMP_LOGO_PREFIX = "tmp_provisioning_logo_";
  String TMP_BOOTLOGO_PREFIX = "tmp_provisioning_bootlogo_";
}
