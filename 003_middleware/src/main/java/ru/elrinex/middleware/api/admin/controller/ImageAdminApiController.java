/*
 * Handles image upload for the admin UI in two stages. An image is first held as a temporary entry
 * under a client-chosen tmpKey by ImageInSessionUtils, and only save turns it into a stored Image.
 * Temporary images come from a URL or a multipart request; they can be previewed by key or
 * discarded, and save persists the entry and then clears it. Stored images are served by id, and
 * can also be resized with ImageUtils to a given width and height.
 */
package ru.elrinex.middleware.api.admin.controller;

import java.awt.Dimension;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.shared.dispatch.rest.response.UploadImageResponse;
import ru.elrinex.middleware.api.admin.resource.ImageResource;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.repository.ImageRepository;
import ru.elrinex.middleware.util.image.ImageInSessionUtils;
import ru.elrinex.middleware.util.image.ImageMode;
import ru.elrinex.middleware.util.image.ImageUtils;
import ru.elrinex.middleware.util.image.ResponseImageFactory;

@RestController
@RequestMapping("/admin/rest/image")
public class ImageAdminApiController implements ImageResource {

    private ImageRepository imageRepository;

    private ImageUtils imageUtils;

    private ImageInSessionUtils imageInSessionUtils;
    private final ResponseImageFactory responseImageFactory;

    @Autowired
    public ImageAdminApiController(ImageRepository imageRepository,
                                   ImageUtils imageUtils,
                                   ImageInSessionUtils imageInSessionUtils,
                                   ResponseImageFactory responseImageFactory) {
        this.imageRepository = imageRepository;
        this.imageUtils = imageUtils;
        this.imageInSessionUtils = imageInSessionUtils;
        this.responseImageFactory = responseImageFactory;
    }

    @RequestMapping(value = "/clear_tmp_image", method = RequestMethod.POST)
    public void clearTempImage(@RequestParam(name = "tmpKey") String tmpKey) {
        // Dropping the entry lets the client abandon an upload without saving anything.
        imageInSessionUtils.clearTempImage(tmpKey);
    }

    @RequestMapping(value = "/upload_image_from_url", method = RequestMethod.POST)
    public UploadImageResponse uploadTempImageFromUrl(
            @RequestParam(name = "tmpKey") String tmpKey,
            @RequestParam(name = "url") String url
    ) {
        // The upload response comes from a static factory method, while the image responses below
        // use the injected factory instance.
        return ResponseImageFactory.createUploadImageResponse(
                imageInSessionUtils.uploadTempImageFromUrl(tmpKey, url
                )
        );
    }

    @RequestMapping(value = "/upload_image", method = RequestMethod.POST, consumes = {
            "multipart/form-data"
    }
    )
    public UploadImageResponse uploadTempImageFromMultipart(
            @RequestParam(name = "tmpKey") String tmpKey
    ) {
        // No file parameter is declared here; ImageInSessionUtils reads the file from the current
        // multipart request under the given key.
        return ResponseImageFactory.createUploadImageResponse(
                imageInSessionUtils.readTempImageFromMultipartRequest(tmpKey)
        );
    }

    @Override
    @RequestMapping(value = "/save_image", method = RequestMethod.POST)
    public Image save(@RequestParam(name = "tmpKey") String tmpKey) {
        // The entry is persisted before it is cleared, so if the save throws, the temporary image
        // stays under its key for another attempt.
        Image entity = imageRepository.save(
                imageInSessionUtils
                        .getTempImage(tmpKey)
        );
        imageInSessionUtils.clearTempImage(tmpKey);
        return entity;
    }

    @RequestMapping(value = "/uploaded_image", method = RequestMethod.GET)
    public ResponseEntity getUploadedImage(
            @RequestParam("tmpKey") String tmpKey
    ) {
        // Lets the client preview the temporary image under the same tmpKey before saving it.
        return responseImageFactory.createImageResponseEntity(
                imageInSessionUtils.getTempImage(tmpKey));
    }

    @RequestMapping(value = "/{image_id}", method = RequestMethod.GET)
    public ResponseEntity getImageById(
            @PathVariable("image_id") Integer imageId
    ) {
        // An unknown id passes null to the response factory, which decides what to send back.
        return responseImageFactory.createImageResponseEntity(
                imageRepository.findOne(imageId)
        );
    }

    @RequestMapping(value = "/{image_id}/{width}/{height}", method = RequestMethod.GET)
    public ResponseEntity getImageById(
            @PathVariable("image_id") Integer imageId,
            @PathVariable("width") Integer width,
            @PathVariable("height") Integer height
    ) {
        Image image = imageRepository.findOne(imageId);
        // Both dimensions must be positive for a resize. A zero or negative value, or a missing
        // image, falls back to the plain response, so /5/0/100 returns image 5 unscaled.
        if ((image != null) && (width > 0) && (height > 0)) {
            // The resized copy is only sent in the response; nothing here saves it back to the
            // repository.
            Image resizedImage = imageUtils.convert(image, new Dimension(width, height), ImageMode.KEEP_ASPECT_NO_MATCH_SIZE);
            return responseImageFactory.createImageResponseEntity(resizedImage);
        }
        return responseImageFactory.createImageResponseEntity(image);
    }
}
