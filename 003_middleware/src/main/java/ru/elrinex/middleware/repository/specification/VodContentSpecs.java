/*
 * Builds JPA Criteria filters for VodContent: a case-insensitive name search, an enabled flag, and
 * any-of matches on tags or categories. Each factory returns a lambda that runs only when a query
 * executes. Filters given null or empty input return null, which Spring Data treats as no
 * restriction when specifications are combined.
 */
package ru.elrinex.middleware.repository.specification;

import java.util.List;

import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;

import org.springframework.data.jpa.domain.Specification;

import ru.elrinex.middleware.model.vod.Tag;
import ru.elrinex.middleware.model.vod.VodContent;
import ru.elrinex.middleware.model.vod.VodContentCategory;

public class VodContentSpecs {

    public static Specification<VodContent> findByAnyName(String name) {
        return ((root, query, cb) -> {
            if (name != null && !name.isEmpty()) {
                String upperCaseName = name.toUpperCase();
                // Matches the upper-cased input as a substring of either upper-cased column, so
                // "mat" tests both columns against "%MAT%".
                return cb.or(
                        cb.like(cb.upper(root.get("name")), "%" + upperCaseName + "%"),
                        cb.like(cb.upper(root.get("originalName")), "%" + upperCaseName + "%"));
            } else {
                return null;
            }
        });
    }

    public static Specification<VodContent> findEnabled() {
        return ((root, query, cb) -> cb.equal(root.get("enabled"), Boolean.TRUE));
    }

    public static Specification<VodContent> findByAnyOfTags(List<Tag> vodTags) {
        return ((root, query, cb) -> {
            // Distinct is set even when no tag filter follows. The inner join yields one row per
            // matching tag, so content tagged 1 and 2 and filtered by [1, 2] appears twice until
            // distinct collapses it to one.
            query.distinct(true);

            if (vodTags != null && !vodTags.isEmpty()) {
                Join join = root.join("tags", JoinType.INNER);
                Predicate p = null;
                for (Tag vodTag : vodTags) {
                    Predicate newPredicate = cb.equal(join.get("id"), vodTag.getId());
                    // Folds the ids into a left-nested OR, with the first tag seeding it so no
                    // empty OR is built.
                    p = (p == null) ? newPredicate : cb.or(p, newPredicate);
                }
                return p;
            } else {
                return null;
            }
        });
    }

    public static Specification<VodContent> findByAnyOfCategories(List<VodContentCategory> vodContentCategories) {
        return ((root, query, cb) -> {
            query.distinct(true);

            if (vodContentCategories != null && !vodContentCategories.isEmpty()) {
                Join join = root.join("category", JoinType.INNER);
                Predicate p = null;
                for (VodContentCategory vodContentCategory : vodContentCategories) {
                    Predicate newPredicate = cb.equal(join.get("id"), vodContentCategory.getId());
                    p = (p == null) ? newPredicate : cb.or(p, newPredicate);
                }
                return p;
            } else {
                return null;
            }
        });
    }

}
