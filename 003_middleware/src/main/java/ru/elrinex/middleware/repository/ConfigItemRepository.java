/*
 * Spring Data repository for ConfigItem that adds a lookup by name.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.ConfigItem;

public interface ConfigItemRepository extends BaseRepository<ConfigItem, Integer> {

    /**
     * Returns null when no item has this name.
     */
    ConfigItem findByName(String name);
}
