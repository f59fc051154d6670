/*
 * Holds the image orientation rule shared by the channel, programme and VoD providers.
 */
package ru.elrinex.middleware.services.search.export.provider;

import ru.elrinex.middleware.api.tvipapi.result.search.SearchContent;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchOrientation;
import ru.elrinex.middleware.model.Image;

/**
 * What the export providers share.
 */
public abstract class BaseEntityExportProvider {

    /**
     * A wider than high image is horizontal, any other vertical; an image of unknown size leaves it unset.
     */
    protected void setOrientation(SearchContent searchContent, Image image) {
        // Both sizes must be known; 1920 by 1080 gives horizontal, and a square 500 by 500 gives
        // vertical. The image itself must not be null.
        if (image.getWidth() != null && image.getHeight() != null) {
            searchContent.setOrientation(image.getWidth() > image.getHeight()
                    ? SearchOrientation.HORIZONTAL : SearchOrientation.VERTICAL);
        }
    }
}
