/*
 * Spring Data repository for AgeGroup, offering an age-ordered list and a Specification-filtered
 * findAll that returns a page.
 */
package ru.elrinex.middleware.repository;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;

import ru.elrinex.middleware.model.AgeGroup;

public interface AgeGroupRepository extends BaseRepository<AgeGroup, Integer> {

    /**
     * The derived query sorts by age in ascending order, the default direction.
     */
    List<AgeGroup> findAllByOrderByAge();

    @Override
    Page<AgeGroup> findAll(Specification<AgeGroup> specification, Pageable pageable);
}
