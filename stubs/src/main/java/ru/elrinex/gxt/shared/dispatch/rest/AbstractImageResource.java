// Stand-in for the maker's GXT library (shared with the GWT client): the JAX-RS contract of the image upload resource.
package ru.elrinex.gxt.shared.dispatch.rest;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.dispatch.rest.response.UploadImageResponse;

/**
 * An image is first uploaded into the session under a temporary key, then saved (or cleared). Paths are relative
 * to getRootPath(), the resource's @Path.
 */
public interface AbstractImageResource<T> {

    String CLEAR_TMP_IMAGE = "/clear_tmp_image";
    String UPLOAD_IMAGE_FROM_URL = "/upload_image_from_url";
    String GET_UPLOADED_IMAGE = "/uploaded_image";
    String UPLOAD_IMAGE = "/upload_image";
    String SAVE_IMAGE = "/save_image";
    String URL_PARAM = "url";
    String TMP_KEY_PARAM = "tmpKey";

    /**
     * Each resource overrides it with its @Path. A default method, so that GWTP's REST generator (which does not see
     * default methods under GWT 2.8) does not take it for an endpoint without an HTTP method.
     */
    default String getRootPath() {
        return "";
    }

    @POST
    @Path(CLEAR_TMP_IMAGE)
    void clearTempImage(@QueryParam(TMP_KEY_PARAM) String key);

    @POST
    @Path(UPLOAD_IMAGE_FROM_URL)
    UploadImageResponse uploadTempImageFromUrl(@QueryParam(TMP_KEY_PARAM) String key, @QueryParam(URL_PARAM) String url);

    @POST
    @Path(UPLOAD_IMAGE)
    @Consumes("multipart/form-data")
    UploadImageResponse uploadTempImageFromMultipart(@QueryParam(TMP_KEY_PARAM) String key);

    @POST
    @Path(SAVE_IMAGE)
    T save(@QueryParam(TMP_KEY_PARAM) String key);

    default String getImageByIdPath(Integer imageId) {
        return getRootPath() + "/" + imageId;
    }

    default String getImageByIdPath(Integer imageId, Integer width, Integer height) {
        return getRootPath() + "/" + imageId + "/" + width + "/" + height;
    }

    default String getImageByTempKeyPath(String tempKey) {
        return getRootPath() + GET_UPLOADED_IMAGE + "?" + TMP_KEY_PARAM + "=" + tempKey;
    }

    default String getImageUploadFormPath(String tempKey) {
        return getRootPath() + UPLOAD_IMAGE + "?" + TMP_KEY_PARAM + "=" + tempKey;
    }
}
