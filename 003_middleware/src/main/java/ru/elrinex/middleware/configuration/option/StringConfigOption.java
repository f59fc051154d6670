/*
 * String setting whose stored text is used unchanged in both directions.
 */
package ru.elrinex.middleware.configuration.option;

import ru.elrinex.middleware.repository.ConfigItemRepository;

public class StringConfigOption extends AbstractConfigOption<String> {
    public StringConfigOption(ConfigItemRepository configItemRepository, String key, String defaultValue) {
        super(configItemRepository, key, defaultValue);
    }

    @Override
    protected String convertFromString(String stringValue) {
        // Stored empty text is returned as is; only a missing row or a null value falls back to
        // the default.
        return stringValue;
    }

    @Override
    protected String convertToString(String value) {
        return value;
    }
}
