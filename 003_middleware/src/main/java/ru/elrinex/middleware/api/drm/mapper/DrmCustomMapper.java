/*
 * Returns the text name unchanged as the content id, so mappers that use the GET_CONTENT_ID
 * qualifier copy the name as it is.
 */
package ru.elrinex.middleware.api.drm.mapper;

import org.mapstruct.Named;
import org.springframework.stereotype.Component;

/**
 * MapStruct qualifier methods of the DRM API mappers.
 */
@Component
public class DrmCustomMapper {

    /**
     * The key server knows a channel by its text name.
     */
    @Named("GET_CONTENT_ID")
    public String getContentId(String textName) {
        return textName;
    }
}
