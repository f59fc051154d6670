/*
 * Answers GET requests under /image by handing every path variable unchanged to
 * ImageTvipApiController.getImage and returning its answer. The path template and the variable
 * names all come from ImageResource constants, so each name must match a placeholder in
 * IMAGE_PATH.
 */
package ru.elrinex.middleware.api.tvipapi.controller;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.middleware.api.tvipapi.resource.ImageResource;

/**
 * Serves the image URLs that the channel lists and EPG carry (/image/{fileType}/{imageId}/...),
 * the same way as the device API image route, without device authentication.
 */
@RestController
@RequestMapping("/image")
public class ImageController {

    private final ImageTvipApiController imageTvipApiController;

    public ImageController(ImageTvipApiController imageTvipApiController) {
        this.imageTvipApiController = imageTvipApiController;
    }

    /**
     * Every parameter is a required path variable, so IMAGE_PATH must contain all six
     * placeholders. imageId is an int, so a non-numeric id fails conversion and the request is
     * rejected before any delegation.
     */
    @RequestMapping(value = ImageResource.IMAGE_PATH, method = RequestMethod.GET)
    public ResponseEntity getImage(@PathVariable(ImageResource.IMAGE_ID_PATH_PARAM) int imageId,
                                   @PathVariable(ImageResource.FILE_TYPE_PATH_PARAM) String fileType,
                                   @PathVariable(ImageResource.CUSTOM_WIDTH_PATH_PARAM) String width,
                                   @PathVariable(ImageResource.CUSTOM_HEIGHT_PATH_PARAM) String height,
                                   @PathVariable(ImageResource.CUSTOM_IMAGE_RESIZE_MODE) String mode,
                                   @PathVariable(ImageResource.FILE_NAME_PATH_PARAM) String fileName) {
        // Status, headers and body come from the delegate as they are.
        return imageTvipApiController.getImage(imageId, fileType, width, height, mode, fileName);
    }
}
