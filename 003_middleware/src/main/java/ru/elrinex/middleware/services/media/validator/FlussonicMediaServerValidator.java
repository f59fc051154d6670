/*
 * Accepts a media for a Flussonic server only when the base checks pass and its resource id
 * consists solely of ASCII letters, digits and underscores.
 */
package ru.elrinex.middleware.services.media.validator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.elrinex.middleware.model.media.Media;

public class FlussonicMediaServerValidator extends MediaServerValidator {
    @Override
    public ValidationResult validate(Media media) {
        ValidationResult validationResult = super.validate(media);
        if (!validationResult.isValid()) {
            return validationResult;
        }

        String resourceId = media.getResourceId();
        // Anchored at both ends and checked with matches(), so a single space or hyphen, as in
        // "news-1", fails.
        Pattern resourceNamePattern = Pattern.compile("^[a-zA-Z0-9_]+$");
        Matcher matcher = resourceNamePattern.matcher(resourceId);
        if (!matcher.matches()) {
            return new ValidationResult(false, resourceId + " is not valid content id for Flussonic.");
        }
        return new ValidationResult(true);
    }
}
