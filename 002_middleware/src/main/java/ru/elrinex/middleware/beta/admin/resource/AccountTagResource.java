package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.AccountTag;

@Path(AccountTagResource.PATH)
public interface AccountTagResource extends AbstractCrudResource<AccountTag> {

    String PATH = AdminApiPaths.ROOT + "/account_tag";

    /**
     * The empty path merges with the root, so GET on PATH lists while the inherited POST on PATH
     * saves one item.
     */
    @GET
    @Path("")
    PagingListResponse<AccountTag> list(@QueryParam(OFFSET_PARAM) Long offset, @QueryParam(LIMIT_PARAM) Integer limit,
                                        @QueryParam(SORT_PARAM) List<String> sort, @QueryParam(FILTER_PARAM) List<String> filter);

    /**
     * /all takes and returns a list for bulk save.
     */
    @POST
    @Path(ALL_PATH)
    List<AccountTag> saveAll(List<AccountTag> accountTags);
}
