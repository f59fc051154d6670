/*
 * Spring Data repository for ChannelTag, using only the inherited methods.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.ChannelTag;

public interface ChannelTagRepository extends BaseRepository<ChannelTag, Integer> {
}
