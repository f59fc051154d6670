/*
 * Retained at runtime so the field can be found by reflection while the program runs. The default
 * empty excludeRoles means no role is exempt from the filter.
 */
package ru.elrinex.middleware.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import ru.elrinex.middleware.model.Role;

/**
 * Marks the field by which list queries are limited to the caller's own provider. Callers holding
 * one of excludeRoles see every row.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FilterSpecific {
    Role[] excludeRoles() default {};
}
