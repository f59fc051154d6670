/*
 * Key-value contract of a cache region, implemented in CacheManager by a concurrent map or by a
 * Redis hash.
 */
package ru.elrinex.middleware.util.cache;

import java.util.Collection;

/**
 * One named region of the entity cache.
 */
public interface Cache {

    Object get(Object key);

    void put(Object key, Object value);

    void remove(Object key);

    void removeAll();

    Collection<Object> getAllValues();
}
