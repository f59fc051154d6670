/*
 * Holds the checks shared by the server-specific validators: a non-null media, a non-empty
 * resource id and a non-null server. They are tested in that order, and the message of the first
 * failure is returned.
 */
package ru.elrinex.middleware.services.media.validator;

import org.apache.commons.lang3.StringUtils;

import ru.elrinex.middleware.model.media.Media;
import ru.elrinex.middleware.model.media.MediaServer;

public abstract class MediaServerValidator {
    /**
     * Package-private here; each subclass overrides it as public and calls it first.
     */
    ValidationResult validate(Media media) {
        if (media == null) {
            return new ValidationResult(false, "Media must be not null.");
        }

        String resourceId = media.getResourceId();
        if (StringUtils.isEmpty(resourceId)) {
            return new ValidationResult(false, "Media resource id must be not null or non empty.");
        }

        MediaServer mediaServer = media.getMediaServer();
        if (mediaServer == null) {
            return new ValidationResult(false, "Media server must be not null.");
        }
        return new ValidationResult(true);
    }
}
