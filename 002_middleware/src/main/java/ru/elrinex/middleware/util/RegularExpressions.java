/*
 * Shared regular expressions and their error messages, kept as string constants.
 */
package ru.elrinex.middleware.util;

public interface RegularExpressions {

    String PIN_CODE_REG_EXP_ERROR_MESSAGE_RU = "PIN-код должен состоять из 4-х цифр";
    String CHANNEL_NAME_REG_EXP_ERROR_MESSAGE = "Channel text name should match [a-zA-Z0-9_-.]";

    /**
     * Accepts four or more digits, so "12345" matches too.
     */
    String PIN_CODE_REG_EXP_PATTERN = "^[0-9]{4,}$";
    String CHANNEL_NAME_REG_EXP_PATTERN = "^[a-zA-Z0-9_.-]+$";
    String PATTERN_MULTICAST_REG_EXP = "^udp://(\\d+\\.\\d+\\.\\d+\\.\\d+):(\\d+)$";
    String HTTP_PREPEND_REG_EXP = "^https?:\\/{2}";
    /**
     * For "Film (16+)" the groups are "Film ", "(", "16", "+)".
     */
    String FIND_RATING_IN_TITLE_REG_EXP = "(.*?)(\\()([0-9]{1,2})(\\+\\))";
    String TVIP_DEVICE_TYPE_EXP = "^([sS])(\\d{3})(.*)";
    String VALID_URL_REG_EXP = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
    String HOST_REG_EXP = "(?:([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*(?:[A-Za-z0-9]+)";

}
