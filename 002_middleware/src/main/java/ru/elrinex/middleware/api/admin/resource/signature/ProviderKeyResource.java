/*
 * JAX-RS contract for a provider's keys. The provider id sits inside the base path template, so
 * only the list method is mapped and bound to it. The two static helpers turn the templates into
 * concrete import and export paths by substituting the braces.
 */
package ru.elrinex.middleware.api.admin.resource.signature;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

import ru.elrinex.middleware.model.report.DownloadClientItem;

@Path(ProviderKeyResource.PATH)
public interface ProviderKeyResource {

    String PROVIDER_ID = "id";
    String KEY_ID = "key_id";
    String FILE_NAME = "file";

    /**
     * Template whose {id} segment carries the provider id; the helpers below replace it textually.
     */
    String PATH = "/admin/rest/provider/{" + PROVIDER_ID + "}/key";
    String PATH_EXPORT = "/export/{"+ KEY_ID + "}";
    String PATH_IMPORT = "/import";

    @GET
    List<DownloadClientItem> list(@PathParam(PROVIDER_ID) Integer providerId);

    static String getImportPath(int providerId) {
        // For providerId 5 this yields /admin/rest/provider/5/key/import.
        return PATH.replace("{" + PROVIDER_ID + "}", String.valueOf(providerId)) + PATH_IMPORT;
    }

    static String getExportPath(int providerId, long id) {
        // For providerId 5 and key id 12 both templates are filled, giving
        // /admin/rest/provider/5/key/export/12.
        return PATH.replace("{" + PROVIDER_ID + "}", String.valueOf(providerId))
                + PATH_EXPORT.replace("{" + KEY_ID + "}", String.valueOf(id));
    }
}
