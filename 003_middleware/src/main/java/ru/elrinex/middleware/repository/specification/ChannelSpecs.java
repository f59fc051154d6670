/*
 * Builds JPA Criteria specifications for Channel queries.
 */
package ru.elrinex.middleware.repository.specification;

import java.util.Collection;

import org.springframework.data.jpa.domain.Specification;

import ru.elrinex.middleware.model.Channel;

public class ChannelSpecs {

    public static Specification<Channel> findByIdsIn(Collection<Integer> ids) {
        // An id IN (...) predicate over the given collection; query and cb are not used.
        return ((root, query, cb) -> root.get("id").in(ids));
    }
}
