/*
 * Reads and writes an entity's id through public getId and setId methods found by reflection, so
 * any class with that pair can be handled without a shared type.
 */
package ru.elrinex.middleware.util;

import java.lang.reflect.InvocationTargetException;

public class MethodInvocationUtils {

    public static <ENTITY> void setId(ENTITY fromEntity, ENTITY toEntity) {
        Integer id = null;
        try {
            // getId must return an Integer or null; any other type throws a ClassCastException,
            // which the catch here does not wrap.
            id = (Integer) fromEntity.getClass().getMethod("getId").invoke(fromEntity);
            MethodInvocationUtils.setId(id, toEntity);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    public static <ENTITY> void setId(Integer id, ENTITY toEntity) {
        try {
            // setId must take exactly Integer; a setId(int) or setId(Long) is not found, and the
            // NoSuchMethodException is rethrown wrapped in a RuntimeException.
            toEntity.getClass().getMethod("setId", Integer.class).invoke(toEntity, id);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unlike the other methods, this one passes checked reflection exceptions on to the caller.
     */
    public static <ENTITY> Integer getId(ENTITY entity) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return (Integer) entity.getClass().getMethod("getId").invoke(entity);
    }

    public static <ENTITY> Long getIdAsLong(ENTITY entity) {
        try {
            // Any Number id is accepted: an Integer 5 becomes 5L, and a null id returns null.
            Number number = (Number) entity.getClass().getMethod("getId").invoke(entity);
            if (number == null) {
                return null;
            }
            return number.longValue();
        } catch (IllegalAccessException | ClassCastException | InvocationTargetException | NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }
}
