/*
 * Reads and writes fields by name, preferring the JavaBeans getter and setter that Spring's
 * BeanUtils finds on the target's runtime class, and otherwise touching the field directly after
 * making it accessible. getDeclaredFields builds the field list the other methods search, and
 * merge combines these lookups to copy one object onto another.
 */
package ru.elrinex.middleware.util;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Field access of entities and DTOs through their getters and setters (directly where there are none).
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * The instance fields of the class and its superclasses.
     */
    public static List<Field> getDeclaredFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Walks up from type and stops at Object, or at null for interfaces and primitives, so a
        // subclass's fields come before its superclass's.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields are skipped, so constants never take part in merge or name
                // lookups.
                if (!Modifier.isStatic(field.getModifiers())) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    public static Field getField(String name, Class<?> type) {
        // First match wins, so a subclass field hides a superclass field of the same name; null
        // when no field has the name.
        return getDeclaredFields(type).stream().filter(field -> field.getName().equals(name)).findFirst().orElse(null);
    }

    public static Object getFieldValue(String name, Class<?> type, Object target) {
        Field field = getField(name, type);
        // Null both when the field is missing and when its value is null.
        return field == null ? null : invokeGetMethod(field, target);
    }

    public static Object invokeGetMethod(Field field, Object target) {
        Method getter = accessor(field, target, true);
        return getter != null ? invoke(getter, target) : org.springframework.util.ReflectionUtils.getField(accessible(field), target);
    }

    public static void invokeSetMethod(Field field, Object target, Object value) {
        Method setter = accessor(field, target, false);
        if (setter != null) {
            invoke(setter, target, value);
        } else {
            org.springframework.util.ReflectionUtils.setField(accessible(field), target, value);
        }
    }

    /**
     * Copies the values the admin client sends (every field with a setter but the JSON-ignored ones) from source
     * onto target.
     */
    public static <T> T merge(T target, T source) {
        for (Field field : getDeclaredFields(source.getClass())) {
            // A field without a setter on target is skipped, and null values are copied too, so a
            // null in source clears the target's value.
            if (field.getAnnotation(JsonIgnore.class) == null && accessor(field, target, false) != null) {
                invokeSetMethod(field, target, invokeGetMethod(field, source));
            }
        }
        return target;
    }

    private static Method accessor(Field field, Object target, boolean read) {
        // Looked up on target's runtime class, not on the field's declaring class, so an accessor
        // overridden in a subclass is the one called.
        PropertyDescriptor descriptor = BeanUtils.getPropertyDescriptor(target.getClass(), field.getName());
        if (descriptor == null) {
            return null;
        }
        return read ? descriptor.getReadMethod() : descriptor.getWriteMethod();
    }

    private static Object invoke(Method method, Object target, Object... args) {
        return org.springframework.util.ReflectionUtils.invokeMethod(method, target, args);
    }

    private static Field accessible(Field field) {
        org.springframework.util.ReflectionUtils.makeAccessible(field);
        return field;
    }
}
