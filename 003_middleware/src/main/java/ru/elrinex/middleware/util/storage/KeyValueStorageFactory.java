/*
 * Hands out one key-value storage per module name, creating each on first request and caching it,
 * so later calls for the same name get the same instance, all backed by the one shared repository.
 */
package ru.elrinex.middleware.util.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

import ru.elrinex.middleware.repository.KeyValueItemRepository;

/**
 * Фабрика хранилищ ключ-значение
 */
@Component
public class KeyValueStorageFactory {

    private final KeyValueItemRepository keyValueItemRepository;

    /**
     * Карта хранилищ. Ключ - название модуля
     */
    private final Map<String, KeyValueStorage> storageMap = new ConcurrentHashMap<>();

    public KeyValueStorageFactory(KeyValueItemRepository keyValueItemRepository) {
        this.keyValueItemRepository = keyValueItemRepository;
    }

    /**
     * Получить хранилище для модуля
     * @param moduleName Название модуля
     * @return Хранилище
     */
    public KeyValueStorage getForModule(String moduleName){
        Assert.notNull(moduleName, "Module name can't be null");
        // computeIfAbsent on the concurrent map builds the storage atomically, so simultaneous
        // first calls for one module still yield a single instance.
        return storageMap.computeIfAbsent(moduleName, k -> new KeyValueStorageImpl(keyValueItemRepository, moduleName));
    }
}
