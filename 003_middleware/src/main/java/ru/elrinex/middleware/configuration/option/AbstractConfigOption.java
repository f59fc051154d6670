package ru.elrinex.middleware.configuration.option;

import ru.elrinex.middleware.model.ConfigItem;
import ru.elrinex.middleware.repository.ConfigItemRepository;

/**
 * Typed setting stored as text in the ConfigItem row named by key. The stored value is read on
 * every getValue, so a row changed elsewhere (e.g. through the admin API) takes effect at once.
 */
public abstract class AbstractConfigOption<T> {
    private String key;
    private T value;
    private T defaultValue;
    private ConfigItemRepository configItemRepository;

    public AbstractConfigOption(final ConfigItemRepository configItemRepository, final String key, final T defaultValue) {
        this.configItemRepository = configItemRepository;
        this.key = key;
        this.value = defaultValue;
        this.defaultValue = defaultValue;
        // This runs before subclass fields are initialised, so convertFromString must not depend
        // on subclass state.
        load();
    }

    public String getKey() {
        return this.key;
    }

    public T getValue() {
        load();
        return this.value;
    }

    public void setValue(final T value) {
        // Null resets to the default, and the default is then written to the row; the row is never
        // deleted.
        this.value = (value == null) ? defaultValue : value;
        save();
    }

    private void load() {
        final ConfigItem configItem = configItemRepository.findByName(key);
        // A missing row or null text gives the default. Text that fails conversion throws out of
        // the constructor.
        this.value = (configItem != null && configItem.getValue() != null) ? convertFromString(configItem.getValue()) : defaultValue;
    }

    private void save() {
        final String stringValue = convertToString(value);
        ConfigItem configItem = configItemRepository.findByName(key);

        // The row is created on the first save.
        if (configItem == null) {
            configItem = new ConfigItem(key, stringValue);
        } else {
            configItem.setValue(stringValue);
        }

        configItemRepository.save(configItem);
    }

    protected abstract T convertFromString(final String stringValue);

    protected abstract String convertToString(final T value);

}
