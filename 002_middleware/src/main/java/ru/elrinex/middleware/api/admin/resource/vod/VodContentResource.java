package ru.elrinex.middleware.api.admin.resource.vod;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.vod.VodContent;

@Path(VodContentResource.PATH)
public interface VodContentResource extends AbstractCrudResource<VodContent, Integer> {
	String PATH = "/admin/rest/vod_content";
	String TMP_COVER_PREFIX = "tmp_vod_content_cover_image_";

	String EXTERNAL_ID_PARAM_NAME = "external_id";
	String GET_IMPORT_DATA = "/import_data/{" + EXTERNAL_ID_PARAM_NAME + "}";

	@GET
	@Path(GET_IMPORT_DATA)
	VodContent getImportData(@PathParam(EXTERNAL_ID_PARAM_NAME) String externalId);
}
