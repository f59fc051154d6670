package ru.elrinex.middleware.api.system;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

/**
 * Writes the system API's own response objects as JSON, ahead of the other converters.
 */
public class SystemApiMessageConverter extends MappingJackson2HttpMessageConverter {

    @Override
    protected boolean supports(Class<?> clazz) {
        return clazz.getName().startsWith(SystemApiMessageConverter.class.getPackage().getName() + ".");
    }
}
