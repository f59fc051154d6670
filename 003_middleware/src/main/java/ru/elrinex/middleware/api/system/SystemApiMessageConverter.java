/*
 * A Jackson converter limited to classes in this converter's package and its subpackages. canRead
 * and canWrite both check that first and only then run the usual Jackson checks.
 */
package ru.elrinex.middleware.api.system;

import java.lang.reflect.Type;

import org.springframework.http.MediaType;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

/**
 * Writes the system API's own response objects as JSON, ahead of the other converters.
 */
public class SystemApiMessageConverter extends MappingJackson2HttpMessageConverter {

    @Override
    protected boolean supports(Class<?> clazz) {
        // The trailing dot keeps a sibling package that shares the prefix, such as one named
        // systemx, from matching.
        return clazz.getName().startsWith(SystemApiMessageConverter.class.getPackage().getName() + ".");
    }

    @Override
    public boolean canRead(Type type, Class<?> contextClass, MediaType mediaType) {
        return supports(getJavaType(type, contextClass).getRawClass()) && super.canRead(type, contextClass, mediaType);
    }

    @Override
    public boolean canWrite(Class<?> clazz, MediaType mediaType) {
        return supports(clazz) && super.canWrite(clazz, mediaType);
    }
}
