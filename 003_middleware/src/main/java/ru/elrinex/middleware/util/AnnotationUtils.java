/*
 * Static helpers that read annotations through Spring's AnnotatedElementUtils, which also sees
 * composed and inherited declarations, and through ReflectionUtils for an entity's fields,
 * inherited ones included. Results are null when an annotation is missing, except in
 * getPositionField, which throws.
 */
package ru.elrinex.middleware.util;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

import org.springframework.core.MethodParameter;
import org.springframework.core.annotation.AnnotatedElementUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.gxt.server.annotation.Orderable;
import ru.elrinex.gxt.server.annotation.SerializationAs;
import ru.elrinex.middleware.annotation.FilterSpecific;
import ru.elrinex.middleware.model.Role;

/**
 * Reads the admin API annotations: the JSON views of a controller, the serialization mode of a handler method,
 * the position field of an ordered list and the provider field of an entity.
 */
public final class AnnotationUtils {

    private AnnotationUtils() {
    }

    /**
     * The method's @SerializationAs, also when declared on the method it overrides.
     */
    public static SerializationAs getSerializationRule(MethodParameter returnType) {
        // getMethod is null when the parameter belongs to a constructor; the check keeps that case
        // at null instead of passing null on.
        return returnType.getMethod() == null ? null
                : AnnotatedElementUtils.findMergedAnnotation(returnType.getMethod(), SerializationAs.class);
    }

    public static JsonViewCrudInfo getJsonViewCrudInfo(Class<?> controllerClass) {
        // Null when the controller carries no @JsonViewCrudInfo.
        return AnnotatedElementUtils.findMergedAnnotation(controllerClass, JsonViewCrudInfo.class);
    }

    /**
     * The entity field named by the controller's @Orderable.
     */
    public static Field getPositionField(Class<?> controllerClass, Class<?> entityClass) {
        Orderable orderable = AnnotatedElementUtils.findMergedAnnotation(controllerClass, Orderable.class);
        // A controller without @Orderable is a usage error; a named field missing from the entity
        // instead yields null from ReflectionUtils.getField.
        if (orderable == null) {
            throw new IllegalArgumentException("No @Orderable on " + controllerClass.getName());
        }
        return ReflectionUtils.getField(orderable.positionPropertyName(), entityClass);
    }

    /**
     * The fields a quick search looks through: the entity's stored text fields that are written to JSON.
     */
    public static List<String> getQuickFilterSearchFields(Class<?> entityClass) {
        // Superclass fields count too, subclass fields first; only fields typed exactly String
        // qualify, so a CharSequence or enum field is left out.
        return ReflectionUtils.getDeclaredFields(entityClass).stream()
                .filter(field -> field.getType() == String.class && field.getAnnotation(Transient.class) == null
                        && field.getAnnotation(JsonIgnore.class) == null)
                .map(Field::getName)
                .collect(Collectors.toList());
    }

    /**
     * The filter key that limits a list to the caller's provider: the @FilterSpecific field (its id for an
     * entity), or null when the field has none or one of the roles is excluded from the filter.
     */
    public static String getFieldNameForFilterSpecific(Field field, Collection<Role> roles) {
        FilterSpecific filterSpecific = field == null ? null : field.getAnnotation(FilterSpecific.class);
        // Any one excluded role turns the filter off; roles must not be null once the annotation
        // is present.
        if (filterSpecific == null || Arrays.stream(filterSpecific.excludeRoles()).anyMatch(roles::contains)) {
            return null;
        }
        // Example: a @ManyToOne field provider yields provider.id, so the filter matches on the
        // referenced id; a plain Integer providerId yields providerId.
        boolean entity = field.getAnnotation(ManyToOne.class) != null || field.getAnnotation(OneToOne.class) != null;
        return entity ? field.getName() + ".id" : field.getName();
    }
}
