/*
 * Formats and parses dates with a pattern, building a new SimpleDateFormat in the default locale
 * on each call.
 */
package com.garlerel.baseframe.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    public static final String PATTERN_1 = "yyyy-MM-dd";
    public static final String PATTERN_2 = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTERN_3 = "yyyy-MM-dd HH:mm";
    /**
     * This pattern has no separators, so a four-digit year yields 14 digits in a row.
     */
    public static final String PATTERN_4 = "yyyyMMddHHmmss";

    public static String getTodayTime(String pattern) {
        return convertDate2Str(new Date(), pattern);
    }

    public static String getNowDateString() {
        return getTodayTime(PATTERN_1);
    }

    public static String convertDate2Str(Date date, String pattern) {
        // A fresh formatter per call means no instance is shared across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * null when the text is null or does not match the pattern.
     */
    public static Date strToDate(String str, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
        } catch (Exception e) {
            return null;
        }
    }
}
