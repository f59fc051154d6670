package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractImageResource;
import ru.elrinex.middleware.model.Image;

/**
 * The temporary-image upload of AbstractImageResource under /admin/rest/image. A stored image is
 * served at /{image_id}, scaled at /{image_id}/{width}/{height}.
 */
@Path(ImageResource.PATH)
public interface ImageResource extends AbstractImageResource<Image> {

    String PATH = "/admin/rest/image";
    String IMAGE_ID = "image_id";
    String WIDTH_PARAM = "width";
    String HEIGHT_PARAM = "height";

    @Override
    default String getRootPath() {
        return PATH;
    }
}
