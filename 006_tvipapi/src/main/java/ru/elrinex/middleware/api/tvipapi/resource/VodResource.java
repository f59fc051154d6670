/*
 * JAX-RS interface for VOD reads: a tag list chosen by name, a paged and filtered content list,
 * and one content item by id.
 */
package ru.elrinex.middleware.api.tvipapi.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import ru.elrinex.middleware.api.tvipapi.response.TvipApiBasicResponse;
import ru.elrinex.middleware.api.tvipapi.result.vod.TagListResult;
import ru.elrinex.middleware.api.tvipapi.result.vod.VodContentListResult;
import ru.elrinex.middleware.api.tvipapi.result.vod.VodContentResult;

public interface VodResource {
    /**
     * The name fills the file part of the path, e.g. genre requests json/vod/tag_list/genre.json.
     */
    @GET
    @Path("json/vod/tag_list/{name}.json")
    TvipApiBasicResponse<TagListResult> vodTagList(@PathParam("name") String name);

    /**
     * Boxed and list parameters let any filter be left out; an omitted Integer or String arrives
     * as null, and tags or sort repeat in the query, e.g. ?tags=3&tags=7 gives tagIds [3, 7].
     */
    @GET
    @Path("json/vod/content_list.json")
    TvipApiBasicResponse<VodContentListResult> vodContentList(@QueryParam("start") Integer start,
                                           @QueryParam("limit") Integer limit,
                                           @QueryParam("search") String search,
                                           @QueryParam("tags") List<Integer> tagIds,
                                           @QueryParam("sort") List<String> sortFields);

    @GET
    @Path("json/vod/content/{id}.json")
    TvipApiBasicResponse<VodContentResult> vodContent(@PathParam("id") Integer id);
}
