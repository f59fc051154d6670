/*
 * Renders an Image as an img tag whose source is the REST base path followed by the image-by-id
 * path for the configured size. The same width and height go into the request path and into the
 * tag's attributes, so the displayed box matches the size the server is asked to produce.
 */
package ru.elrinex.middleware.adm.client.application.ui.cell;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.UriUtils;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.middleware.adm.client.rest.RestParams;
import ru.elrinex.middleware.api.admin.resource.ImageResource;
import ru.elrinex.middleware.model.Image;

/**
 * Thumbnail of a stored image, scaled by the server to the given width and height. A missing image
 * renders nothing.
 */
public class ImageCell extends AbstractCell<Image> {

    private final ResourceDelegate<ImageResource> imageResourceDelegate;
    private final RestParams restParams;
    private final int width;
    private final int height;

    public ImageCell(ResourceDelegate<ImageResource> imageResourceDelegate, RestParams restParams, int width, int height) {
        this.imageResourceDelegate = imageResourceDelegate;
        this.restParams = restParams;
        this.width = width;
        this.height = height;
    }

    @Override
    public void render(Context context, Image image, SafeHtmlBuilder sb) {
        // An absent image, or one without an id, produces an empty cell instead of a link with no
        // id.
        if (image == null || image.getId() == null) {
            return;
        }
        // For example, a width of 64 and a height of 48 request the 64×48 path, and the tag below
        // declares the same size.
        String src = restParams.getPath()
                + imageResourceDelegate.getResource().getImageByIdPath(image.getId(), width, height);
        // The assembled URI goes through UriUtils.sanitizeUri before it is spliced into the HTML
        // constant; width and height are ints, so they need no escaping.
        sb.appendHtmlConstant("<img src=\"" + UriUtils.sanitizeUri(src) + "\" width=\"" + width
                + "\" height=\"" + height + "\"/>");
    }
}
