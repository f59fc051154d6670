/*
 * Image resource contract at /admin/beta/rest/image, built on AbstractImageResource.
 */
package ru.elrinex.middleware.beta.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractImageResource;
import ru.elrinex.middleware.model.Image;

@Path(ImageResource.PATH)
public interface ImageResource extends AbstractImageResource<Image> {
    String PATH = "/admin/beta/rest/image";

    @Override
    default String getRootPath() {
        return PATH;
    }
}
