/*
 * Delegates every read and write to the repository, scoped by the module name fixed at
 * construction, so instances with different names keep separate values under the same key.
 */
package ru.elrinex.middleware.util.storage;

import ru.elrinex.middleware.repository.KeyValueItemRepository;

/**
 * Key-value store of one module over the key_value_item table; values are stored as text.
 */
public class KeyValueStorageImpl implements KeyValueStorage {

    private final KeyValueItemRepository keyValueItemRepository;
    private final String moduleName;

    public KeyValueStorageImpl(KeyValueItemRepository keyValueItemRepository, String moduleName) {
        this.keyValueItemRepository = keyValueItemRepository;
        this.moduleName = moduleName;
    }

    @Override
    public Object get(String key) {
        return keyValueItemRepository.findValue(moduleName, key);
    }

    @Override
    public void set(String key, Object value) {
        // Non-null values are passed on as toString(), so an Integer 5 is saved as "5"; null
        // passes through as null.
        keyValueItemRepository.saveValue(moduleName, key, value == null ? null : value.toString());
    }
}
