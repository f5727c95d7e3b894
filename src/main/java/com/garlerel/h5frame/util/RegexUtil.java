/*
 * Returns one capture group from the first match of a regex in a string, or null.
 */
package com.garlerel.h5frame.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {
    /**
     * 返回第一次匹配的第group组，不匹配时返回null
     */
    public static String getGroup(String input, String regex, int group) {
        if (input == null) {
            return null;
        }
        // The pattern is compiled on every call. An invalid regex, or a group number above the
        // pattern's group count, throws instead of returning null.
        Matcher m = Pattern.compile(regex).matcher(input);
        return m.find() ? m.group(group) : null;
    }
}
