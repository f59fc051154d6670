/*
 * Pulls parts of a stream address out of a line of text using a single regex with named groups.
 * The regex matches an optional leading word plus whitespace (format), then protocol, separator
 * and host (baseUrl), then an optional path; when the path ends in name/file.m3u8, name is
 * captured as textname. Each getter returns the requested group of the first match, or null when
 * nothing matches or the group took no part.
 */
package ru.elrinex.middleware.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class URLMatcher {
    private static final Logger logger = LogManager.getLogger();
    private final String URL_GROUP = "url";
    private final String BASE_URL_GROUP = "baseUrl";
    private final String FORMAT_GROUP = "format";
    private final String PROTOCOL_GROUP = "protocol";
    private final String HOST_GROUP = "host";
    private final String TEXT_NAME_GROUP = "textname";
    private final String TAIL_GROUP = "tail";
    private final String UNNAMED_GROUP = "unnamed";
    private final String URL_REGEXP = "(?:(?<" + FORMAT_GROUP + ">\\w+)\\s+)?"
            + "(?<" + URL_GROUP + ">"
            + "(?<" + BASE_URL_GROUP + ">"
            + "(?<" + PROTOCOL_GROUP + ">\\w{1,10}):" // protocol
            + "(?://|\\\\\\\\)" // "//" or "\\" after the protocol
            + "(?<" + HOST_GROUP + ">[^(//|\\\\\\\\)]*)" // host: everything up to the next separator
            + ")"
            + "((((?:/|\\\\)(?<" + UNNAMED_GROUP + ">[^(/|\\\\)]*))*(?:/|\\\\)(?<" + TEXT_NAME_GROUP + ">[^(/|\\\\)]*)(?:/|\\\\)(?<" + TAIL_GROUP + ">\\w+\\.m3u8$))|(.*))?"
            + ")";

    public String getUrl(String url) {
        return getGroup(url, URL_GROUP);
    }

    public String getBaseUrl(String url) {
        return getGroup(url, BASE_URL_GROUP);
    }

    public String getTextName(String url) {
        return getGroup(url, TEXT_NAME_GROUP);
    }

    private String getGroup(String url, String groupName) {
        Pattern pattern = Pattern.compile(URL_REGEXP);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(groupName);
        }
        return null;
    }
}
