/*
 * Generic JAX-RS CRUD contract for the beta admin resources with Integer ids. It gives get and
 * delete by /{id}, save by POST to the resource root, and batch delete by DELETE to the root. It
 * also defines the paging and sort parameter names and the /all path that the concrete resources
 * reuse.
 */
package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

public interface AbstractCrudResource<T> {

    String ID = "id";
    String ID_PATH_PARAM = "/{" + ID + "}";

    String OFFSET_PARAM = "offset";
    String LIMIT_PARAM = "limit";
    String SORT_PARAM = "sort";
    String FILTER_PARAM = "filter";

    String ALL_PATH = "/all";

    @GET
    @Path(ID_PATH_PARAM)
    T get(@PathParam(ID) Integer id);

    @POST
    @Path("")
    T save(T model);

    @DELETE
    @Path(ID_PATH_PARAM)
    void delete(@PathParam(ID) Integer id);

    /**
     * The ids travel in the body of the DELETE request rather than in the path.
     */
    @DELETE
    @Path("")
    void deleteAll(List<Integer> ids);
}
