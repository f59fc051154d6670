/*
 * Spring Data repository for VodContent, adding single-result lookups by image id and by IMDb id.
 */
package ru.elrinex.middleware.repository.vod;

import ru.elrinex.middleware.model.vod.VodContent;
import ru.elrinex.middleware.repository.BaseRepository;

public interface VodContentRepository extends BaseRepository<VodContent, Integer> {

    VodContent findByImage_Id(Integer imageId);

    VodContent findByImdbId(final String imdbId);

}
