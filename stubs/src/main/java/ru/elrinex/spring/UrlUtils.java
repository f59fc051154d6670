// Stand-in for the maker's spring library: the root URL (scheme://host[:port][/context]) of the current request.
package ru.elrinex.spring;

import javax.servlet.http.HttpServletRequest;

public final class UrlUtils {

    private UrlUtils() {
    }

    public static String getRootUrl(HttpServletRequest request) {
        String scheme = request.getScheme();
        int port = request.getServerPort();
        boolean defaultPort = port <= 0 || ("http".equals(scheme) && port == 80) || ("https".equals(scheme) && port == 443);
        return scheme + "://" + request.getServerName() + (defaultPort ? "" : ":" + port) + request.getContextPath();
    }
}
