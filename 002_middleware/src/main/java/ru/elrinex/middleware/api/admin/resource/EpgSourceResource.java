/*
 * Declares the admin REST contract for EPG sources. It has the inherited CRUD, a list of supported
 * source types, the import status of one source or of all sources, and starting or stopping one
 * source's import. A client can poll the status paths while an import started through
 * START_IMPORT_PATH runs.
 */
package ru.elrinex.middleware.api.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.api.admin.dto.EpgSourceImportStatus;
import ru.elrinex.middleware.model.EpgSource;

@Path(EpgSourceResource.PATH)
public interface EpgSourceResource extends AbstractCrudResource<EpgSource, Integer> {

    String PATH = "/admin/rest/epg_source";
    String SUPPORTED_TYPES = "types";

    /**
     * Per-source paths put {id} before the action; /status without it covers all sources.
     */
    String IMPORT_STATUS_PATH = "/{id}/status";
    String IMPORT_STATUS_ALL_PATH = "/status";
    String START_IMPORT_PATH = "/{id}/start";
    String STOP_IMPORT_PATH = "/{id}/stop";

    @GET
    @Path(SUPPORTED_TYPES)
    List<String> getAllSupportedTypes();

    @GET
    @Path(IMPORT_STATUS_ALL_PATH)
    List<EpgSourceImportStatus> getAllSourcesStatus();

    @GET
    @Path(IMPORT_STATUS_PATH)
    EpgSourceImportStatus getSourceStatus(
            @PathParam("id") Integer sourceId
    );

    /**
     * Starting and stopping both use GET. The force flag comes from the query string and is null
     * when the client leaves it out.
     */
    @GET
    @Path(START_IMPORT_PATH)
    void startImport(
            @PathParam("id") Integer sourceId,
            @QueryParam("force") Boolean force
    );

    @GET
    @Path(STOP_IMPORT_PATH)
    void stopImport(
            @PathParam("id") Integer sourceId
    );
}
