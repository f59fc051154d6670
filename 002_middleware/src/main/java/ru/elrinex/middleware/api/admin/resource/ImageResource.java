package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import ru.elrinex.middleware.api.admin.response.UploadImageResponse;
import ru.elrinex.middleware.model.Image;

@Path(ImageResource.PATH)
public interface ImageResource {

    String PATH = "/admin/rest/image";
    String CLEAR_TMP_IMAGE = "/clear_tmp_image";
    String UPLOAD_IMAGE_FROM_URL = "/upload_image_from_url";
    String GET_UPLOADED_IMAGE = "/uploaded_image";
    String UPLOAD_IMAGE = "/upload_image";
    String SAVE_IMAGE = "/save_image";
    String IMAGE_ID = "image_id";
    String URL_PARAM = "url";
    String TMP_KEY_PARAM = "tmpKey";
    String WIDTH_PARAM = "width";
    String HEIGHT_PARAM = "height";

    @POST
    @Path(CLEAR_TMP_IMAGE)
    void clearTempImage(@QueryParam(TMP_KEY_PARAM) String key);

    @POST
    @Path(UPLOAD_IMAGE_FROM_URL)
    UploadImageResponse uploadTempImageFromUrl(
            @QueryParam(TMP_KEY_PARAM) String key,
            @QueryParam(URL_PARAM) String url
    );

    @POST
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    UploadImageResponse uploadTempImageFromMultipart(@QueryParam(TMP_KEY_PARAM) String key);

    @POST
    @Path(SAVE_IMAGE)
    Image save(@QueryParam(TMP_KEY_PARAM) String key);

    /**
     * These helpers build URLs by plain concatenation. A null id becomes the text "null", giving
     * /admin/rest/image/null.
     */
    default String getImageByIdPath(Integer imageId) {
        return PATH + "/" + imageId;
    }

    /**
     * For id 7 at 100x50 this gives /admin/rest/image/7/100/50.
     */
    default String getImageByIdPath(Integer imageId, Integer width, Integer height) {
        return PATH + "/" + imageId + "/" + width + "/" + height;
    }

    /**
     * tempKey is appended without encoding, so it must already be URL-safe.
     */
    default String getImageByTempKeyPath(String tempKey) {
        return PATH + GET_UPLOADED_IMAGE + "?" + TMP_KEY_PARAM + "=" + tempKey;
    }

    default String getImageUploadFormPath(String tempKey) {
        return PATH + UPLOAD_IMAGE + "?" + TMP_KEY_PARAM + "=" + tempKey;
    }

}
