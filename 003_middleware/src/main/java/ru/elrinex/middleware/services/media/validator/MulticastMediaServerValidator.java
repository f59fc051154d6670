package ru.elrinex.middleware.services.media.validator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.elrinex.middleware.model.media.Media;
import ru.elrinex.middleware.model.media.MediaServer;

public class MulticastMediaServerValidator extends MediaServerValidator {
    @Override
    public ValidationResult validate(Media media) {
        ValidationResult validationResult = super.validate(media);
        if (!validationResult.isValid()) {
            return validationResult;
        }

        if (media.getPurposes().contains(Media.Purpose.TIMESHIFT)) {
            return new ValidationResult(false, " Time shift purpose is not allowed for multicast.");
        }

        Pattern multicastAddressPattern = Pattern.compile("^udp://(\\d+\\.\\d+\\.\\d+\\.\\d+):(\\d+)$");
        MediaServer mediaServer = media.getMediaServer();
        String url = mediaServer.getLiveUrl(media, MediaServer.MediaType.MULTICAST);

        Matcher matcher = multicastAddressPattern.matcher(url);
        if (!matcher.matches()) {
            return new ValidationResult(false, url + " is not valid multicast URI.");
        }
        return new ValidationResult(true);
    }
}
