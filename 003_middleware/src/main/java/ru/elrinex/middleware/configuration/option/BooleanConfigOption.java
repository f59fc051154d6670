/*
 * Boolean setting that is stored as the text "1" or "0".
 */
package ru.elrinex.middleware.configuration.option;

import ru.elrinex.middleware.repository.ConfigItemRepository;

public class BooleanConfigOption extends AbstractConfigOption<Boolean> {
    public BooleanConfigOption(ConfigItemRepository configItemRepository, String key, Boolean defaultValue) {
        super(configItemRepository, key, defaultValue);
    }

    @Override
    protected Boolean convertFromString(String stringValue) {
        // The match is case-sensitive, so "1" and "true" give true, while "TRUE", "yes" or "0" all
        // give false.
        return stringValue.equals("1") || stringValue.equals("true");
    }

    @Override
    protected String convertToString(Boolean value) {
        // A value first stored as "true" is written back as "1" after the next save.
        return value ? "1" : "0";
    }
}
