/*
 * Holds the path-parameter names for image requests and joins them into one URI path template.
 */
package ru.elrinex.middleware.api.tvipapi.resource;

public interface ImageResource {

    String FILE_TYPE_PATH_PARAM = "fileType";
    String FILE_NAME_PATH_PARAM = "filename";
    String CUSTOM_WIDTH_PATH_PARAM = "width";
    String CUSTOM_HEIGHT_PATH_PARAM = "height";
    String CUSTOM_IMAGE_RESIZE_MODE = "mode";

    String IMAGE_PATH_PREFIX = "/{" + FILE_TYPE_PATH_PARAM + "}";

    String IMAGE_ID_PATH_PARAM = "imageId";
    /**
     * Expands to /{fileType}/{imageId}/{width}/{height}/{mode}/{filename}, so a request gives all
     * six segments in this order.
     */
    String IMAGE_PATH = IMAGE_PATH_PREFIX + "/{" + IMAGE_ID_PATH_PARAM + "}/{" + CUSTOM_WIDTH_PATH_PARAM + "}/{" + CUSTOM_HEIGHT_PATH_PARAM + "}/{" + CUSTOM_IMAGE_RESIZE_MODE + "}/{" + FILE_NAME_PATH_PARAM + "}";

}
