/*
 * Normalises device identifiers. A trimmed input of 12, 14 or 17 characters that parses as a MAC
 * address, written with no delimiter, with dots, or with colons or dashes, comes back as lowercase
 * colon-separated pairs. Any other input comes back trimmed and otherwise unchanged. convert picks
 * the allowed delimiters by length, and getMacFromString parses the text and rebuilds the colons.
 */
package ru.elrinex.middleware.util;

/**
 * Конвертер уникальных идентификаторов
 * (MAC-адрес приводится к виду xx:xx:xx:xx:xx:xx)
 */
public class UniqueIdConverter {

    /**
     * Both letter cases are listed so that uppercase digits are accepted; the result is lowercased
     * at the end.
     */
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Конвертация
     *
     * @param uniqueId уникальный идентификатор
     * @return сконвертированный идентификатор или тот же самый, если нет совпадений
     */
    public static String convert(String uniqueId) {
        // A null uniqueId throws here. Trimming before the length switch means surrounding spaces
        // do not affect which format is tried.
        uniqueId = uniqueId.trim();
        String mac = null;
        int length = uniqueId.length();

        switch (length) {
            // No delimiter is allowed, so any non-hex character gives null; "0014FD7BC7EA" becomes
            // "00:14:fd:7b:c7:ea".
            case 12 : {

                // should be hex string

                mac = getMacFromString(uniqueId);
                break;
            }
            // Dots are skipped wherever they are, so only the total of 12 hex digits plus 2 dots
            // is checked.
            case 14 : {

                // MAC format: 0014.fd7b.c7ea

                mac = getMacFromString(uniqueId, '.');
                break;
            }
            // A dash anywhere makes the colon pass return null, and the dash pass then parses the
            // text. Text that mixes colons and dashes fails both passes.
            case 17 : {

                // MAC format: 00:14:fd:7b:c7:ea

                mac = getMacFromString(uniqueId, ':');
                if (mac == null) {

                    // perhaps format is like this: 00-1a-24-2f-d2-c3

                    mac = getMacFromString(uniqueId, '-');
                }
                break;
            }
        }

        // An unmatched length or invalid content returns the trimmed input.
        return mac == null ? uniqueId : mac;
    }

    /**
     * Returns null at the first character that is neither a hex digit nor an allowed delimiter;
     * with no delimiters passed, only hex digits pass.
     */
    private static String getMacFromString(String text, char... allowedDelimiters) {
        int hexFoundCount = 0;
        StringBuilder b = new StringBuilder();

        for (char symbol : text.toCharArray()) {
            boolean isHexDigit = false;

            for (char hexDigit : HEX_DIGITS) {
                if (symbol == hexDigit) {
                    b.append(symbol);
                    hexFoundCount++;
                    isHexDigit = true;

                    // The colon goes after every second digit only while the text is under 17
                    // characters, so 12 digits give "00:14:fd:7b:c7:ea" (12 digits plus 5 colons)
                    // with no trailing colon.
                    if (hexFoundCount % 2 == 0 && b.length() < 17) {
                        b.append(':');
                    }

                    break;
                }
            }

            // Allowed delimiters are skipped wherever they appear; the colons are rebuilt from the
            // digit count.
            if (!isHexDigit) {
                boolean isValidDelimiter = false;
                for (char allowedDelimiter : allowedDelimiters) {
                    if (symbol == allowedDelimiter) {
                        isValidDelimiter = true;
                        break;
                    }
                }

                if (!isValidDelimiter) {
                    return null; // illegal symbol
                }
            }
        }

        String mac = b.toString();
        mac = mac.toLowerCase();
        // More or fewer than 12 hex digits give a length other than 17 and so null.
        return mac.length() == 17 ? mac : null; // MAC in format: xx:xx:xx:xx:xx:xx
    }
}
