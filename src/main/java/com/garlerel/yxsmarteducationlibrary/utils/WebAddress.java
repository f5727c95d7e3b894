/*
 * One regex match over the trimmed input yields all five parts. The constructor then fills
 * defaults in a fixed order: first the path, then the scheme from the port, then the port from the
 * scheme.
 */
package com.garlerel.yxsmarteducationlibrary.utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a web address into scheme, user info, host, port and path, filling in http and the
 * default port when they are missing; toString gives the normalised address.
 * Throws IllegalArgumentException for an address it cannot parse.
 */
public class WebAddress {
    /**
     * Groups: 1 is the scheme, 2 is the user info before @, 3 is the host name or a bracketed IPv6
     * literal, 4 is the port digits (possibly empty), and 5 is the rest starting at /, ? or #.
     */
    private static final Pattern ADDRESS = Pattern.compile(
            "(?:([a-zA-Z][a-zA-Z0-9+.-]*)://)?(?:([^:@/?#]+(?::[^@/?#]*)?)@)?([-\\w.~%]+|\\[[0-9a-fA-F:.]+\\])(?::(\\d*))?([/?#].*)?");
    private String scheme;
    private final String authInfo;
    private final String host;
    private int port;
    private String path;

    public WebAddress(String address) {
        Matcher m = ADDRESS.matcher(address.trim());
        if (!m.matches()) {
            throw new IllegalArgumentException("Bad address: " + address);
        }
        scheme = m.group(1) == null ? "" : m.group(1).toLowerCase(Locale.ROOT);
        authInfo = m.group(2) == null ? "" : m.group(2);
        host = m.group(3);
        String portStr = m.group(4);
        try {
            // An empty port after a colon counts as absent. A digit string too large for an int
            // becomes an IllegalArgumentException.
            port = portStr == null || portStr.isEmpty() ? -1 : Integer.parseInt(portStr);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Bad port: " + address);
        }
        path = m.group(5) == null ? "/" : m.group(5);
        // A path that starts with ? or # gets a leading slash, so "host?q=1" gives the path
        // "/?q=1".
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        if (scheme.isEmpty()) {
            // The scheme is decided before the default port, so "host:443" becomes https while
            // "host" becomes http on port 80.
            scheme = port == 443 ? "https" : "http";
        }
        if (port == -1) {
            port = "https".equals(scheme) ? 443 : 80;
        }
    }

    @Override
    public String toString() {
        boolean defaultPort = (port == 443 && "https".equals(scheme)) || (port == 80 && "http".equals(scheme));
        return scheme + "://" + (authInfo.isEmpty() ? "" : authInfo + "@") + host
                + (defaultPort ? "" : ":" + port) + path;
    }
}
