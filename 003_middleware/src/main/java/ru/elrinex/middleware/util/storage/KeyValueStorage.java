/*
 * Contract for a store of values by string key, where a key with no value reads as null.
 */
package ru.elrinex.middleware.util.storage;

/**
 * Values kept by one module between runs.
 */
public interface KeyValueStorage {

    /**
     * @return the stored value, or null when the key has none
     */
    Object get(String key);

    void set(String key, Object value);
}
