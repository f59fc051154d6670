// Stand-in for the maker's support library: reflection, hashing and time helpers of the middleware.
package ru.elrinex.support.utils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.persistence.Entity;

import org.springframework.util.DigestUtils;

public final class TvipUtils {

    private TvipUtils() {
    }

    /** The class given as type argument number {@code index} to the nearest parameterized superclass. */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getGenericClass(Class<?> type, int index) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getGenericSuperclass() instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[index];
                if (argument instanceof ParameterizedType) {
                    argument = ((ParameterizedType) argument).getRawType();
                }
                if (argument instanceof Class) {
                    return (Class<T>) argument;
                }
            }
        }
        throw new IllegalArgumentException("No generic type argument " + index + " for " + type);
    }

    /**
     * The entity path a query parameter filters on: a field holding an entity is compared by its id
     * ("account" becomes "account.id"), a dotted path stays as it is, and a name that is no field of the
     * entity gives null (no filter).
     */
    public static String getEntityAnnotatedClass(String param, Class<?> entityClass) {
        if (param.contains(".")) {
            return param;
        }
        for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(param)) {
                    return field.getType().isAnnotationPresent(Entity.class) ? param + ".id" : param;
                }
            }
        }
        return null;
    }

    /** Lower-case hex MD5 of the UTF-8 bytes, as PostgreSQL's MD5(); null stays null. */
    public static String md5(String value) {
        return value == null ? null : DigestUtils.md5DigestAsHex(value.getBytes(StandardCharsets.UTF_8));
    }

    public static int toUnixTime(Date date) {
        return (int) (date.getTime() / 1000);
    }

    public static String valueOf(int value) {
        return String.valueOf(value);
    }
}
