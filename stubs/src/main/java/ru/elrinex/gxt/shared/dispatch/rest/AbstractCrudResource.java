// Stand-in for the maker's GXT library (shared with the GWT client): the JAX-RS CRUD contract of the admin resources.
package ru.elrinex.gxt.shared.dispatch.rest;

import java.util.List;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;

/**
 * Paths are relative to the resource's @Path. Filters are "key;op;value" strings, sorters "field;ASC|DESC".
 */
public interface AbstractCrudResource<T, ID> {

    String ID = "id";
    String ID_PATH_PARAM = "/{" + ID + "}";

    String OFFSET_PARAM = "offset";
    String LIMIT_PARAM = "limit";
    String SORT_PARAM = "sort";
    String FILTER_PARAM = "filter";

    String ALL_PATH = "/all";

    @GET
    @Path("")
    PagingListResponse<T> list(@QueryParam(OFFSET_PARAM) Long offset, @QueryParam(LIMIT_PARAM) Integer limit,
            @QueryParam(SORT_PARAM) List<String> sort, @QueryParam(FILTER_PARAM) List<String> filter);

    @GET
    @Path(ID_PATH_PARAM)
    T get(@PathParam(ID) ID id);

    @POST
    @Path("")
    T save(T entity);

    @POST
    @Path(ALL_PATH)
    List<T> saveAll(List<T> entities);

    @DELETE
    @Path(ID_PATH_PARAM)
    void delete(@PathParam(ID) ID id);

    /** The ids travel in the request body. */
    @DELETE
    @Path("")
    void delete(List<ID> ids);
}
