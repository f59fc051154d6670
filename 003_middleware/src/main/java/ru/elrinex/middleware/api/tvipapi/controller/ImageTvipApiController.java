/*
 * Serves stored images over HTTP in two ways: a legacy route returns an image's stored file as PNG
 * by id, and a second route returns the image in a requested file type, size and mode. The
 * resizing route first tries a cached result for the requested size. Only then does it load the
 * image record and recompute the target size from the record's own width and height. It checks the
 * cache again with that size and converts the image only when neither lookup succeeds. Records
 * come from the repository, file content from the file storage service, and every response body is
 * built by the response factory.
 */
package ru.elrinex.middleware.api.tvipapi.controller;

import java.awt.Dimension;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.middleware.api.tvipapi.AbstractTvipApiController;
import ru.elrinex.middleware.api.tvipapi.resource.ImageResource;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.repository.ImageRepository;
import ru.elrinex.middleware.services.filestorage.FileStorageService;
import ru.elrinex.middleware.util.image.ImageAnalyzer;
import ru.elrinex.middleware.util.image.ImageMode;
import ru.elrinex.middleware.util.image.ImageUtils;
import ru.elrinex.middleware.util.image.ResponseImageFactory;

/**
 * Controller contains methods that working with image
 */
@RestController
public class ImageTvipApiController extends AbstractTvipApiController implements ImageResource {

    private static Logger logger = LogManager.getLogger();

    /**
     * Route name given to the legacy PNG mapping through its name attribute.
     */
    public static final String IMAGE_PATH_NAME_LEGACY = "image_media_legacy";
    /**
     * Route name given to the resizing mapping.
     */
    public static final String IMAGE_PATH_NAME = "image_media";

    private ImageRepository imageRepository;

    private ImageUtils imageUtils;
    private ResponseImageFactory responseImageFactory;

    private FileStorageService fileStorageService;

    @Autowired
    public ImageTvipApiController(ImageRepository imageRepository,
                                  ImageUtils imageUtils, ResponseImageFactory responseImageFactory,
                                  FileStorageService fileStorageService) {
        this.imageRepository = imageRepository;
        this.imageUtils = imageUtils;
        this.responseImageFactory = responseImageFactory;
        this.fileStorageService = fileStorageService;
    }

    /**
     * Get real images
     */
    @RequestMapping(name = IMAGE_PATH_NAME_LEGACY, value = "/png/image_{id}.png", method = RequestMethod.GET)
    public ResponseEntity getImage(@PathVariable("id") int id) {
        logger.debug("Image {} as png requested.", id);
        Image image = imageRepository.findOne(id);
        if (image == null) {
            // When no record has this id, the factory builds the response from the media type
            // alone, with no file content.
            return responseImageFactory.createImageResponseEntity(MediaType.IMAGE_PNG);
        }

        // The record's file id is resolved through file storage, and the factory also gets a
        // message naming the requested id.
        return responseImageFactory.createImageResponseEntity(fileStorageService.get(image.getFileId()), MediaType.IMAGE_PNG, "No image ID:" + id);
    }

    /**
     * Get real images in resized form
     */
    @RequestMapping(name = IMAGE_PATH_NAME, value = "/{fileType}/{imageId}/{width}/{height}/{mode}/{filename}", method = RequestMethod.GET)
    public ResponseEntity getImage(@PathVariable("imageId") int imageId,
                                   @PathVariable("fileType") String fileType,
                                   @PathVariable(value = "width", required = false) String width,
                                   @PathVariable(value = "height", required = false) String height,
                                   @PathVariable(value = "mode", required = false) String mode,
                                   @PathVariable("filename") String fileName) {

        logger.debug("Image {} requested.", imageId);
        try {
            // The mode is worked out from both the file name segment and the mode segment.
            ImageMode imageMode = ImageMode.getImageMode(fileName, mode);
            MediaType mediaType = ImageAnalyzer.getMediaType(fileType);
            // This may be null, and then the first cache lookup is skipped.
            Dimension requiredDimension = imageUtils.getRequiredDimension(width, height);
            if (requiredDimension != null) {
                // An early lookup with the size as requested, so a hit avoids both the repository
                // and file storage.
                byte[] cachedImage = imageUtils.getCached(imageId, requiredDimension, fileType, imageMode);
                if (cachedImage != null) {
                    return responseImageFactory.createImageResponseEntity(cachedImage, mediaType);
                }
            }
            Image image = imageRepository.findOne(imageId);

            // A missing record and a missing stored file get the same response, built from the
            // media type alone.
            if (image == null || fileStorageService.get(image.getFileId()) == null) {
                return responseImageFactory.createImageResponseEntity(mediaType);
            }

            // The requested size is combined with the stored width, height and mode. The second
            // lookup and the conversion both use this final size.
            requiredDimension = imageUtils.getRequiredDimension(requiredDimension, image.getWidth(), image.getHeight(), imageMode);
            byte[] cachedImage = imageUtils.getCached(imageId, requiredDimension, fileType, imageMode);
            if (cachedImage != null) {
                return responseImageFactory.createImageResponseEntity(cachedImage, mediaType);
            }

            // Runs only when both cache lookups miss.
            byte[] scaledImage = imageUtils.convert(image, requiredDimension, fileType, imageMode);
            return responseImageFactory.createImageResponseEntity(scaledImage, mediaType);
        } catch (Exception e) {
            // Any exception raised by the steps above becomes a 500 response with no body.
            return new ResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
