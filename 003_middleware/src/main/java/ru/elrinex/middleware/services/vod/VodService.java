package ru.elrinex.middleware.services.vod;

import ru.elrinex.middleware.api.admin.dto.VodContentImportResult;
import ru.elrinex.middleware.model.vod.Person;

/**
 * VoD data from an outside movie database, by the content's or person's external (IMDb) id.
 */
public interface VodService {

    /** The person, not saved; null when none is found. */
    Person getPersonByImdbId(String imdbId);

    /** The content (targeting the existing one of vodContentId, if any) and its poster URL, not saved; null when nothing is found. */
    VodContentImportResult getVodContentImportResult(Integer vodContentId, String imdbId);
}
