// Stand-in for the maker's spring-data library: a JPA Specification from one KeyOpValueCriteria; dotted keys walk left joins.
package ru.elrinex.spring.data;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.From;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.util.ClassUtils;

/**
 * Operations: "=" and "!=" (value "null" tests for null), "like" (case-insensitive, the value carries its own %),
 * "in" (comma-separated values), "&lt;", "&lt;=", "&gt;", "&gt;=". Values are converted to the attribute's type;
 * dates are epoch milliseconds or ISO dates. A null key restricts nothing.
 */
public class KeyOpValueSpecification<T> implements Specification<T> {
    private final KeyOpValueCriteria criteria;

    public KeyOpValueSpecification(KeyOpValueCriteria criteria) {
        this.criteria = criteria;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        if (criteria.getKey() == null) {
            return null;
        }
        String[] names = criteria.getKey().split("\\.");
        From<?, ?> from = root;
        for (int i = 0; i < names.length - 1; i++) {
            from = join(from, names[i], query);
        }
        Path path = from.get(names[names.length - 1]);
        Class<?> type = ClassUtils.resolvePrimitiveIfNecessary(path.getJavaType());
        String value = criteria.getValue() == null ? null : criteria.getValue().toString();
        boolean isNull = value == null || "null".equals(value);
        switch (criteria.getOperation()) {
            case "=":
                return isNull ? cb.isNull(path) : cb.equal(path, convert(value, type));
            case "!=":
                return isNull ? cb.isNotNull(path) : cb.notEqual(path, convert(value, type));
            case "like":
                return cb.like(cb.lower(type == String.class ? path : path.as(String.class)), value.toLowerCase());
            case "in":
                return path.in(Arrays.stream(value.split(",")).map(v -> convert(v.trim(), type)).toArray());
            case "<":
                return cb.lessThan(path, (Comparable) convert(value, type));
            case "<=":
                return cb.lessThanOrEqualTo(path, (Comparable) convert(value, type));
            case ">":
                return cb.greaterThan(path, (Comparable) convert(value, type));
            case ">=":
                return cb.greaterThanOrEqualTo(path, (Comparable) convert(value, type));
            default:
                throw new IllegalArgumentException("Unknown filter operation: " + criteria);
        }
    }

    private static From<?, ?> join(From<?, ?> from, String name, CriteriaQuery<?> query) {
        for (Join<?, ?> join : from.getJoins()) {
            if (join.getAttribute().getName().equals(name) && join.getJoinType() == JoinType.LEFT) {
                return join;
            }
        }
        Join<?, ?> join = from.join(name, JoinType.LEFT);
        if (join.getAttribute().isCollection()) {
            query.distinct(true);
        }
        return join;
    }

    private static Object convert(String value, Class<?> type) {
        if (Date.class.isAssignableFrom(type)) {
            if (value.matches("-?\\d+")) {
                return new Date(Long.parseLong(value));
            }
            LocalDateTime time = value.contains("T") ? LocalDateTime.parse(value) : LocalDate.parse(value).atStartOfDay();
            return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
        }
        return DefaultConversionService.getSharedInstance().convert(value, type);
    }
}
