/*
 * Data access for TagList entities; findFirstByName returns one match when several share a name.
 */
package ru.elrinex.middleware.repository.vod;

import ru.elrinex.middleware.model.vod.TagList;
import ru.elrinex.middleware.repository.BaseRepository;

public interface TagListRepository extends BaseRepository<TagList, Integer> {

    TagList findFirstByName(String name);
}
