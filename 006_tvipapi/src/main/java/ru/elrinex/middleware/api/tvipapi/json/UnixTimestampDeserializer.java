/*
 * Jackson deserializer for Date fields sent as unix seconds.
 */
package ru.elrinex.middleware.api.tvipapi.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.util.Date;

/**
 * Reads a date from unix time in seconds.
 */
public class UnixTimestampDeserializer extends StdDeserializer<Date> {
    public UnixTimestampDeserializer() {
        super(Date.class);
    }

    @Override
    public Date deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        // The factor of 1000 turns seconds into the milliseconds Date expects, in long arithmetic:
        // e.g. 90 gives 90000 ms.
        return new Date(parser.getLongValue() * 1000L);
    }
}
