// Stand-in for the maker's epgutils library: XMLTV times "YYYYMMDDhhmmss +zzzz" (trailing parts optional, UTC by default).
package ru.elrinex.epgutils.xmltv.util;

import java.io.IOException;
import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

public final class XmltvDate {
    private static final DateTimeFormatter DIGITS = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z");

    private XmltvDate() {
    }

    public static Date parse(String text) {
        String value = text.trim();
        int digits = 0;
        while (digits < value.length() && Character.isDigit(value.charAt(digits))) {
            digits++;
        }
        String time = value.substring(0, Math.min(digits, 14));
        time += "00000101000000".substring(time.length());
        String zone = value.substring(digits).trim();
        ZoneId zoneId = zone.isEmpty() ? ZoneOffset.UTC : zone.matches("[+-]\\d{4}") ? ZoneOffset.of(zone) : ZoneId.of(zone);
        return Date.from(LocalDateTime.parse(time, DIGITS).atZone(zoneId).toInstant());
    }

    public static String format(Date date) {
        return FORMAT.format(date.toInstant().atZone(ZoneId.systemDefault()));
    }

    public static class Deserializer extends JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            String text = parser.getValueAsString();
            if (text == null || text.isBlank()) {
                return null;
            }
            try {
                return parse(text);
            } catch (DateTimeException e) {
                return (Date) context.handleWeirdStringValue(Date.class, text, "not an XMLTV time");
            }
        }
    }

    public static class Serializer extends JsonSerializer<Date> {
        @Override
        public void serialize(Date date, JsonGenerator generator, SerializerProvider provider) throws IOException {
            generator.writeString(format(date));
        }
    }
}
