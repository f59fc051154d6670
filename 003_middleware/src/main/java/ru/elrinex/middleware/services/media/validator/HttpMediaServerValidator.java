/*
 * Accepts a media for a plain HTTP server when the base checks pass, the media is not marked for
 * timeshift, and the live URL the server builds for the HTTP type parses as a URI.
 */
package ru.elrinex.middleware.services.media.validator;

import java.net.URI;
import java.net.URISyntaxException;

import ru.elrinex.middleware.model.media.Media;
import ru.elrinex.middleware.model.media.MediaServer;

public class HttpMediaServerValidator extends MediaServerValidator {
    @Override
    public ValidationResult validate(Media media) {
        ValidationResult validationResult = super.validate(media);
        if (!validationResult.isValid()) {
            return validationResult;
        }

        MediaServer mediaServer = media.getMediaServer();
        String uri = mediaServer.getLiveUrl(media, MediaServer.MediaType.HTTP);

        // Timeshift is rejected before the URI is parsed, so such media fail even with a
        // well-formed URL.
        if (media.getPurposes().contains(Media.Purpose.TIMESHIFT)) {
            return new ValidationResult(false, " Time shift purpose is not allowed for http.");
        }

        try {
            new URI(uri);
        } catch (URISyntaxException e) {
            return new ValidationResult(false, uri + " is not valid URI.");
        }
        return new ValidationResult(true);
    }
}
