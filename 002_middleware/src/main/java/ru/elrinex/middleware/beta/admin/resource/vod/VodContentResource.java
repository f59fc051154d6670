/*
 * Declares the beta admin JAX-RS routes for VOD content: importing data for one item or for a list
 * of external ids, a paged list and a bulk save. It also holds the parameter names and a temporary
 * cover-image prefix.
 */
package ru.elrinex.middleware.beta.admin.resource.vod;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.api.admin.dto.VodContentImportResult;
import ru.elrinex.middleware.beta.admin.resource.AbstractCrudResource;
import ru.elrinex.middleware.model.vod.VodContent;

@Path(VodContentResource.PATH)
public interface VodContentResource extends AbstractCrudResource<VodContent> {
	String PATH = "/admin/beta/rest/vod_content";
	String TMP_COVER_PREFIX = "tmp_vod_content_cover_image_";

	String EXTERNAL_ID_PARAM_NAME = "external_id";
	String VOD_CONTENT_ID_PARAM_NAME = "vod_content_id";
	String GET_IMPORT_DATA = "/import_data";
	/**
	 * Resolves to "/import_data/list" under the resource path, a distinct route from
	 * "/import_data".
	 */
	String GET_IMPORT_DATA_BY_LIST = GET_IMPORT_DATA + "/list";



	/**
	 * Both ids come from query parameters, so a request may omit either one and the method then
	 * gets null for it.
	 */
	@GET
	@Path(GET_IMPORT_DATA)
	VodContentImportResult getImportData(@QueryParam(VOD_CONTENT_ID_PARAM_NAME) Integer content_id, @QueryParam(EXTERNAL_ID_PARAM_NAME) String ext_id);

	/**
	 * A repeated external_id parameter, such as "?external_id=a&external_id=b", fills the list
	 * with both values.
	 */
	@GET
	@Path(GET_IMPORT_DATA_BY_LIST)
	boolean importDataByListId(@QueryParam(EXTERNAL_ID_PARAM_NAME) List<String> ext_id);

	/**
	 * Bound to the base path; repeated sort and filter parameters each add one list entry.
	 */
	@GET
	@Path("")
	public PagingListResponse<VodContent> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
                                               @QueryParam("sort") List<String> formattedSort, @QueryParam("filter") List<String> formattedFilter);

	@POST
	@Path("/all")
	List<VodContent> saveAll(List<VodContent> items);
}// end class
