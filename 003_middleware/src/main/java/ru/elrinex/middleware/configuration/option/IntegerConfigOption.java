/*
 * Integer setting stored as decimal text.
 */
package ru.elrinex.middleware.configuration.option;

import ru.elrinex.middleware.repository.ConfigItemRepository;

public class IntegerConfigOption extends AbstractConfigOption<Integer> {
    public IntegerConfigOption(ConfigItemRepository configItemRepository, String key, Integer defaultValue) {
        super(configItemRepository, key, defaultValue);
    }

    @Override
    protected Integer convertFromString(String stringValue) {
        // Stored text that is not a decimal int, such as "12.5" or "abc", makes parseInt throw
        // NumberFormatException, and that exception comes out of getValue.
        return Integer.parseInt(stringValue);
    }

    @Override
    protected String convertToString(Integer value) {
        return value.toString();
    }
}
