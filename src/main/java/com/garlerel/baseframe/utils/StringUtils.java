/*
 * Checks text for emptiness, phone-number form or URL form, hashes it with MD5, and formats
 * timestamps for lists by comparing them with the current date.
 */
package com.garlerel.baseframe.utils;

import android.content.Context;
import android.webkit.URLUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(CharSequence str) {
        // trim strips characters up to U+0020, so tabs and newlines count as blank, but a
        // full-width space does not.
        return str == null || str.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /**
     * 32 位小写十六进制 MD5（UTF-8）
     */
    public static String getMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking turns a byte such as -1 into 255, which prints as "ff" instead of a
                // sign-extended "ffffffff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 手机号
     */
    public static boolean isTelephoneNumber(String str) {
        // matches needs the whole string to fit: 11 digits, with a leading 1 and a second digit
        // from 3 to 9.
        return str != null && str.matches("1[3-9]\\d{9}");
    }

    /**
     * 小灵通（区号 + 号码）
     */
    public static boolean isLittleSmart(String str) {
        // The pattern is a 0, two or three more area digits, an optional hyphen, then 7 or 8
        // digits.
        return str != null && str.matches("0\\d{2,3}-?\\d{7,8}");
    }

    public static boolean isHttpUrl(String url) {
        return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }

    /**
     * 列表时间：今天 HH:mm，昨天 "昨天 HH:mm"，今年 MM-dd，更早 yyyy-MM-dd
     */
    public static String buildDisplayTime(Context context, long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        Date date = new Date(time);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return DateUtil.convertDate2Str(date, DateUtil.PATTERN_1);
        }
        // Only times in the current year reach this line, so the day-of-year difference is
        // meaningful. A later time gives a negative count and shows MM-dd. The last day of the
        // previous year, viewed on the first day of the year, has a different year and shows the
        // full date.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return DateUtil.convertDate2Str(date, "HH:mm");
        }
        return days == 1 ? "昨天 " + DateUtil.convertDate2Str(date, "HH:mm") : DateUtil.convertDate2Str(date, "MM-dd");
    }
}
