/*
 * Data access for MediaTypeSelectionRule entities.
 */
package ru.elrinex.middleware.repository.media;

import java.util.List;

import ru.elrinex.middleware.model.media.MediaTypeSelectionRule;
import ru.elrinex.middleware.repository.BaseRepository;

public interface MediaTypeSelectionRuleRepository extends BaseRepository<MediaTypeSelectionRule, Integer> {

    /**
     * Returns all rules, the lowest priority value first.
     */
    List<MediaTypeSelectionRule> findAllByOrderByPriorityAsc();
}
