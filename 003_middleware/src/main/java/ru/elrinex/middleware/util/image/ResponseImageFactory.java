package ru.elrinex.middleware.util.image;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

import ru.elrinex.gxt.shared.dispatch.rest.response.UploadImageResponse;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.services.filestorage.FileStorageService;

/**
 * Utility for creation http response entities.
 *
 */
@Component
public class ResponseImageFactory {
    private final FileStorageService fileStorageService;

    public ResponseImageFactory(FileStorageService fileStorageService) {
        this.fileStorageService = fileStorageService;
    }

    /**
     * Creates http response entity with image.
     * 
     * <b>Note:</b> mime type has been created as <code>IMAGE_PNG</code>
     *
     * @param image image
     * @return http response entity
     */
    public ResponseEntity createImageResponseEntity(Image image) {
        // The body is always labelled PNG, whatever format the stored bytes are in.
        return createImageResponseEntity(image, MediaType.IMAGE_PNG);
    }

    /**
     * Creates http response entity with image.
     * @param image image
     * @param mediaType mime type
     * @return http response entity
     */
    public ResponseEntity createImageResponseEntity(Image image, MediaType mediaType) {
        return createImageResponseEntity(image, mediaType, "No such image:");
    }

    /**
     * Creates http response entity with image.
     *
     * @param image image
     * @param mediaType mime type
     * @param errorText error text if image not found
     * @return http response entity
     */
    public ResponseEntity createImageResponseEntity(Image image, MediaType mediaType, String errorText) {
        final HttpHeaders headers = new HttpHeaders();
        // Plain text until the image is found, so a 404 body carries errorText. The caller's media
        // type is set only on success.
        headers.setContentType(MediaType.TEXT_PLAIN);
        try {
            // A null image and a missing stored file both give 404 with errorText as the body.
            if (image == null || fileStorageService.getFile(image) == null) {
                return new ResponseEntity(errorText, headers, HttpStatus.NOT_FOUND);
            } else {
                headers.setContentType(mediaType);
                return new ResponseEntity(fileStorageService.getFile(image), headers, HttpStatus.OK);
            }
        } catch (Exception e) {
            // Any failure, including in storage, gives 500 with no body and no headers.
            return new ResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Creates an empty http response of the given mime type (no image to send).
     */
    public ResponseEntity createImageResponseEntity(MediaType mediaType) {
        final HttpHeaders headers = new HttpHeaders();
        headers.setContentType(mediaType);
        return new ResponseEntity(headers, HttpStatus.OK);
    }

    public ResponseEntity createImageResponseEntity(byte[] data, MediaType mediaType) {
        return createImageResponseEntity(data, mediaType, "No such image:");
    }

    /**
     * Creates http response entity with the image content; 404 with errorText when there is none.
     */
    public ResponseEntity createImageResponseEntity(byte[] data, MediaType mediaType, String errorText) {
        final HttpHeaders headers = new HttpHeaders();
        if (data == null) {
            headers.setContentType(MediaType.TEXT_PLAIN);
            return new ResponseEntity(errorText, headers, HttpStatus.NOT_FOUND);
        }
        headers.setContentType(mediaType);
        return new ResponseEntity(data, headers, HttpStatus.OK);
    }

    /**
     * Create DTO containing image info.
     * @param image {@link Image}
     * @return DTO object.
     */
    public static UploadImageResponse createUploadImageResponse(Image image) {
        // image must not be null; its values are copied as they are.
        final UploadImageResponse ret = new UploadImageResponse();
        ret.setWidth(image.getWidth());
        ret.setHeight(image.getHeight());
        ret.setSize(image.getSize());
        return ret;
    }
}
