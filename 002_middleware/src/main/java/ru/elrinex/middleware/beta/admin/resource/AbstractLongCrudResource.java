/*
 * Same CRUD contract as the Integer-keyed beta base, with the same constants and paths, but ids
 * for get, delete and batch delete are Long.
 */
package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

public interface AbstractLongCrudResource<T> {

    String ID = "id";
    String ID_PATH_PARAM = "/{" + ID + "}";

    String OFFSET_PARAM = "offset";
    String LIMIT_PARAM = "limit";
    String SORT_PARAM = "sort";
    String FILTER_PARAM = "filter";

    String ALL_PATH = "/all";

    @GET
    @Path(ID_PATH_PARAM)
    T get(@PathParam(ID) Long id);

    @POST
    @Path("")
    T save(T model);

    @DELETE
    @Path(ID_PATH_PARAM)
    void delete(@PathParam(ID) Long id);

    @DELETE
    @Path("")
    void deleteAll(List<Long> ids);
}
