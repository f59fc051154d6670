package ru.elrinex.middleware.api.admin.resource.vod;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.api.admin.dto.VodContentImportResult;
import ru.elrinex.middleware.model.vod.VodContent;

@Path(VodContentResource.PATH)
public interface VodContentResource extends AbstractCrudResource<VodContent, Integer> {
	String PATH = "/admin/rest/vod_content";
	String TMP_COVER_PREFIX = "tmp_vod_content_cover_image_";

	String EXTERNAL_ID_PARAM_NAME = "external_id";
	String VOD_CONTENT_ID_PARAM_NAME = "vod_content_id";
	String GET_IMPORT_DATA = "/import_data";
	String GET_IMPORT_DATA_BY_LIST = GET_IMPORT_DATA + "/list";

	/**
	 * The content found by the external (IMDB) id, carrying the id vod_content_id when that content
	 * exists, and the path of its image.
	 */
	@GET
	@Path(GET_IMPORT_DATA)
	VodContentImportResult getImportData(@QueryParam(VOD_CONTENT_ID_PARAM_NAME) Integer vodContentId,
	                                     @QueryParam(EXTERNAL_ID_PARAM_NAME) String externalId);

	/**
	 * Imports and saves the content of each external id (repeated parameter); always true.
	 */
	@GET
	@Path(GET_IMPORT_DATA_BY_LIST)
	boolean importDataByListId(@QueryParam(EXTERNAL_ID_PARAM_NAME) List<String> externalIds);
}
