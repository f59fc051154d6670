/*
 * Formats Dates for the provider API in one pattern. It parses strings by trying several patterns
 * in turn and takes the first one that consumes the whole string. Null or empty input gives null.
 * Anything no pattern reads raises ProviderApiIncorrectSyntaxException, so callers get HTTP 400.
 */
package ru.elrinex.middleware.api.provider.mapper.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.provider.exception.ProviderApiIncorrectSyntaxException;
import ru.elrinex.middleware.util.DateFormats;

/**
 * Dates of the provider API are written as DateFormats.DATE_FORMAT; read in that form, without
 * the colon in the offset, without an offset (server time) or as a plain date.
 */
@Component
public class DateMapper {
    /**
     * The patterns are tried in this order, and the first full match wins.
     */
    private static final String[] INPUT_FORMATS = {DateFormats.DATE_FORMAT, DateFormats.NO_COLON_DATE_FORMAT,
            DateFormats.NO_TIMEZONE_DATE_FORMAT, DateFormats.EPG_REQUEST_DATE_FORMAT};

    public String convertToString(Date date) {
        return date == null ? null : new SimpleDateFormat(DateFormats.DATE_FORMAT).format(date);
    }

    public Date convertToDate(String date) {
        if (date == null || date.isEmpty()) {
            return null;
        }
        for (String format : INPUT_FORMATS) {
            // A new SimpleDateFormat is made on each attempt because the class isn't thread-safe
            // and this bean is shared.
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            dateFormat.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date result = dateFormat.parse(date, position);
            // The index check rejects trailing text that parse would otherwise ignore, such as
            // extra characters after a plain date.
            if (result != null && position.getIndex() == date.length()) {
                return result;
            }
        }
        throw new ProviderApiIncorrectSyntaxException("Unparsable date: " + date + ", expected " + DateFormats.DATE_FORMAT);
    }
}
