package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.Language;

@Path(LanguageResource.PATH)
public interface LanguageResource extends AbstractCrudResource<Language> {
    String PATH = "/admin/beta/rest/language";

    @GET
    @Path("")
    PagingListResponse<Language> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
            @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

    /**
     * The whole batch travels in one POST body to PATH + "/all", and a list of the same type comes
     * back.
     */
    @POST
    @Path("/all")
    List<Language> saveAll(List<Language> list);
}
