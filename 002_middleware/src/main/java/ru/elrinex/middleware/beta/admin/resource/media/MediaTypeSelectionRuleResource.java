package ru.elrinex.middleware.beta.admin.resource.media;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.beta.admin.resource.AbstractCrudResource;
import ru.elrinex.middleware.model.media.MediaTypeSelectionRule;

@Path(MediaTypeSelectionRuleResource.PATH)
public interface MediaTypeSelectionRuleResource extends AbstractCrudResource<MediaTypeSelectionRule> {
  /**
   * list answers on this path; saveAll answers on this path plus /all.
   */
  String PATH = "/admin/beta/rest/media_type_selection_rule";

  /**
   * Omitted sort or filter give an empty list; omitted offset or limit give null.
   */
  @GET
  @Path("")
  PagingListResponse<MediaTypeSelectionRule> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
                                                  @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

  @POST
  @Path("/all")
  List<MediaTypeSelectionRule> saveAll(List<MediaTypeSelectionRule> items);
}
