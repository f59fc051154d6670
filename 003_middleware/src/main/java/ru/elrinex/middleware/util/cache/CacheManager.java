/*
 * Factory and registry of Cache regions: the static constructors choose the storage, and getCache
 * builds a region the first time its name is asked for, then returns that same object. Both
 * implementations are nested, so regions are reachable only through the manager.
 */
package ru.elrinex.middleware.util.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.springframework.data.redis.core.RedisTemplate;

/**
 * Hands out the named regions of the entity cache, creating each on first use: in memory, or as
 * a Redis hash shared by all server instances.
 */
public class CacheManager {

    private final Map<String, Cache> caches = new ConcurrentHashMap<>();
    /**
     * Called with the region name; the in-memory factory ignores it.
     */
    private final Function<String, Cache> cacheFactory;

    private CacheManager(Function<String, Cache> cacheFactory) {
        this.cacheFactory = cacheFactory;
    }

    public static CacheManager inMemory() {
        return new CacheManager(name -> new MemoryCache());
    }

    /**
     * Regions become Redis hashes named namespace:region; values are stored with Java
     * serialization.
     */
    public static CacheManager redis(RedisTemplate<String, Object> redisTemplate, String namespace) {
        // Example: namespace mw and region channels give the hash key mw:channels.
        return new CacheManager(name -> new RedisCache(redisTemplate, namespace + ":" + name));
    }

    public Cache getCache(String name) {
        // computeIfAbsent runs the factory at most once per name, even under concurrent calls.
        return caches.computeIfAbsent(name, cacheFactory);
    }

    private static class MemoryCache implements Cache {
        /**
         * ConcurrentHashMap rejects null keys and values, so put with null throws here.
         */
        private final Map<Object, Object> values = new ConcurrentHashMap<>();

        public Object get(Object key) { return values.get(key); }
        public void put(Object key, Object value) { values.put(key, value); }
        public void remove(Object key) { values.remove(key); }
        public void removeAll() { values.clear(); }
        /**
         * Returns a snapshot copy; later changes to the region don't show in it.
         */
        public Collection<Object> getAllValues() { return new ArrayList<>(values.values()); }
    }

    private static class RedisCache implements Cache {
        private final RedisTemplate<String, Object> redisTemplate;
        private final String name;

        RedisCache(RedisTemplate<String, Object> redisTemplate, String name) {
            this.redisTemplate = redisTemplate;
            this.name = name;
        }

        /**
         * Hash fields are key.toString(), so keys 1 and "1" meet in Redis while they stay apart in
         * MemoryCache.
         */
        public Object get(Object key) { return redisTemplate.opsForHash().get(name, key.toString()); }
        public void put(Object key, Object value) { redisTemplate.opsForHash().put(name, key.toString(), value); }
        public void remove(Object key) { redisTemplate.opsForHash().delete(name, key.toString()); }
        /**
         * Deletes the whole hash key rather than its fields one by one.
         */
        public void removeAll() { redisTemplate.delete(name); }
        public Collection<Object> getAllValues() { return redisTemplate.opsForHash().values(name); }
    }
}
