/*
 * A Jackson module, registered as a Spring bean so that Spring Boot's Jackson setup can pick it
 * up. It attaches a mix-in to PagingListResponse so that ItemSerializer writes each element of
 * getData on its own.
 */
package ru.elrinex.middleware.api.admin;

import java.io.IOException;
import java.util.List;

import org.springframework.stereotype.Component;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.module.SimpleModule;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;

/**
 * Writes each item of a list page as a value of its own class. The page's items are otherwise
 * written as plain objects, so an entity with type information (the "@class" of DVR servers, media
 * servers and commands) lost it in lists, and the admin client cannot read such a list without it.
 */
@Component
public class PagingListResponseJsonModule extends SimpleModule {

    public PagingListResponseJsonModule() {
        setMixInAnnotation(PagingListResponse.class, PagingListResponseMixin.class);
    }

    abstract static class PagingListResponseMixin {
        /**
         * contentUsing applies to each element rather than to the list itself. The getter here
         * must keep the name and signature of PagingListResponse's getData, or the annotation does
         * not apply.
         */
        @JsonSerialize(contentUsing = ItemSerializer.class)
        abstract List<?> getData();
    }

    static class ItemSerializer extends JsonSerializer<Object> {
        @Override
        public void serialize(Object value, JsonGenerator gen, SerializerProvider provider) throws IOException {
            // Passing true asks for the runtime class's serializer wrapped with its type
            // serializer, so an element whose class declares type information gets its "@class"
            // property.
            provider.findTypedValueSerializer(value.getClass(), true, null).serialize(value, gen, provider);
        }
    }
}
