/*
 * Declares the JAX-RS routes for one provider's keys, with the provider id as a template segment
 * in the base path. The static helpers build concrete import and export URLs by substituting ids
 * into those same templates.
 */
package ru.elrinex.middleware.beta.admin.resource.signature;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

import ru.elrinex.middleware.model.report.DownloadClientItem;

@Path(ProviderKeyResource.PATH)
public interface ProviderKeyResource {
	String PATH = "/admin/beta/rest/provider/{id}/key";
	String PATH_EXPORT = "/export/{key_id}";
	String PATH_IMPORT = "/import";

	String PROVIDER_ID = "id";
	String KEY_ID = "key_id";
	String FILE_NAME = "file";

	/**
	 * getImportPath(7) gives "/admin/beta/rest/provider/7/key/import".
	 */
	static String getImportPath(final int provider_id) {
		String path = PATH.replace("{id}", String.valueOf(provider_id));
		return path.concat(PATH_IMPORT);
	}

	/**
	 * getExportPath(7, 42) gives "/admin/beta/rest/provider/7/key/export/42".
	 */
	static String getExportPath(final int provider_id, final long id) {
		String path = PATH.replace("{id}", String.valueOf(provider_id));
		path += PATH_EXPORT.replace("{key_id}", String.valueOf(id));
		return path;
	}

	@GET
	List<DownloadClientItem> list(@PathParam(PROVIDER_ID) Integer providerId);
}
