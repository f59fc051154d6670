/*
 * Jackson serializer that writes Date fields as unix seconds.
 */
package ru.elrinex.middleware.api.tvipapi.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.util.Date;

/**
 * Writes a date as unix time in seconds.
 */
public class UnixTimestampSerializer extends StdSerializer<Date> {
    public UnixTimestampSerializer() {
        super(Date.class);
    }

    @Override
    public void serialize(Date value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        // Integer division drops the milliseconds: 90999 ms is written as 90, so a write followed
        // by a read loses up to 999 ms.
        gen.writeNumber(value.getTime() / 1000L);
    }
}
