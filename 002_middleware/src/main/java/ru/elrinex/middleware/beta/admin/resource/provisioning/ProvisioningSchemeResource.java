package ru.elrinex.middleware.beta.admin.resource.provisioning;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.beta.admin.resource.AbstractCrudResource;
import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;

@Path(ProvisioningSchemeResource.PATH)
public interface ProvisioningSchemeResource extends AbstractCrudResource<ProvisioningScheme> {
  String PATH = "/admin/beta/rest/provisioning_scheme";
  /**
   * The logo and boot logo prefixes differ, so temporary names built from the same suffix never
   * collide.
   */
  String TMP_LOGO_PREFIX = "tmp_provisioning_logo_";
  String TMP_BOOTLOGO_PREFIX = "tmp_provisioning_bootlogo_";

  /**
   * Boxed offset and limit are null when omitted; repeated sort or filter parameters each add a
   * list entry.
   */
  @GET
  @Path("")
  PagingListResponse<ProvisioningScheme> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
                                              @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

  @POST
  @Path("/all")
  List<ProvisioningScheme> saveAll(List<ProvisioningScheme> items);
}
