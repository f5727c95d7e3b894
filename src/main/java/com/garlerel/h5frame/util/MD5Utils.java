/*
 * Computes MD5 strings. getPwd passes a string to StringUtils.getMD5, while getFileMD5 streams a
 * file through MessageDigest so the file is never held in memory whole.
 */
package com.garlerel.h5frame.util;

import com.garlerel.baseframe.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5（32 位小写十六进制）
 */
public class MD5Utils {

    public static String getPwd(String pwd) {
        return StringUtils.getMD5(pwd);
    }

    /**
     * null when the file cannot be read.
     */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reads 8 KB at a time. Each chunk goes to the digest with its real length, because
            // the last read is usually shorter.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns the signed byte into 0..255; for example, -1 becomes 255 and
                // prints as "ff", and 10 prints as "0a". The 16 digest bytes therefore give 32
                // lowercase hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
