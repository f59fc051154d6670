package ru.elrinex.middleware.beta.admin.resource.provisioning;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.beta.admin.resource.AbstractCrudResource;
import ru.elrinex.middleware.model.provisioning.TvProtocol;

@Path(TvProtocolResource.PATH)
public interface TvProtocolResource extends AbstractCrudResource<TvProtocol> {
  /**
   * The path segment is protocol, not tv_protocol.
   */
  String PATH = "/admin/beta/rest/protocol";

  /**
   * Omitted sort or filter give an empty list; omitted offset or limit give null.
   */
  @GET
  @Path("")
  PagingListResponse<TvProtocol> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
                                      @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

  @POST
  @Path("/all")
  List<TvProtocol> saveAll(List<TvProtocol> items);
}
