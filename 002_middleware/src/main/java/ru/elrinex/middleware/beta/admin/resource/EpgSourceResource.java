/*
 * REST contract for EpgSource entities at /admin/beta/rest/epg_source, adding to
 * AbstractCrudResource a list of supported type strings, import status for one source or all, GET
 * calls to start and stop an import by id, a paged listing and a bulk save.
 */
package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.api.admin.dto.EpgSourceImportStatus;
import ru.elrinex.middleware.model.EpgSource;

@Path(EpgSourceResource.PATH)
public interface EpgSourceResource extends AbstractCrudResource<EpgSource> {
    String PATH = "/admin/beta/rest/epg_source";
    /**
     * JAX-RS ignores a missing leading slash, so this still resolves to
     * /admin/beta/rest/epg_source/types.
     */
    String SUPPORTED_TYPES = "types";

    @GET
    @Path(SUPPORTED_TYPES)
    List<String> getAllSupportedTypes();

    String IMPORT_STATUS_PATH = "/{id}/status";
    String IMPORT_STATUS_ALL_PATH = "/status";

    @GET
    @Path(IMPORT_STATUS_ALL_PATH)
    List<EpgSourceImportStatus> getAllSourcesStatus();

    @GET
    @Path(IMPORT_STATUS_PATH)
    EpgSourceImportStatus getSourceStatus(@PathParam("id")Integer id);

    String START_IMPORT_PATH = "/{id}/start";

    /**
     * For id 7 this is GET /admin/beta/rest/epg_source/7/start?force=true; an omitted force
     * arrives as null, and the void return yields an empty response.
     */
    @GET
    @Path(START_IMPORT_PATH)
    void startImport(@PathParam("id")Integer id, @QueryParam("force")Boolean force);

    String STOP_IMPORT_PATH = "/{id}/stop";

    @GET
    @Path(STOP_IMPORT_PATH)
    void stopImport(@PathParam("id")Integer id);

    @GET
    @Path("")
    PagingListResponse<EpgSource> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
            @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

    @POST
    @Path("/all")
    List<EpgSource> saveAll(List<EpgSource> list);

}
