/*
 * Holds shared date-time pattern strings; fields in an interface are implicitly public, static and
 * final.
 */
package ru.elrinex.middleware.util;

public interface DateFormats {

    /**
     * XXX writes the offset with a colon, such as +03:00, while ZZZ below writes it without one,
     * such as +0300.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";
    public static final String NO_COLON_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZ";
    public static final String NO_TIMEZONE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String INVERTED_DOTTED_DATE_FORMAT = "dd.MM.yyyy'T'HH:mm:ss";
    public static final String EPG_REQUEST_DATE_FORMAT = "yyyy-MM-dd";
    public static final String DD_MM_YYYY_HH_mm_ss_SSS = "dd.MM.yyyy HH:mm:ss.SSS";
	
}
