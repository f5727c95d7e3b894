/*
 * Hashes a string with MD5 and writes the 16-byte digest as a base-36 number, for use as a short
 * text key.
 */
package com.garlerel.cloudplate.remoteservice;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5生成工具类
 *
 */
public class Md5Generator {
    private static final int    RADIX          = 36;
    private static final String HASH_ALGORITHM = "MD5";
    
    /**
     * Generate a 36-base unique string. The string will like "194gg45cf7r0x6wv1ostxb8m"
     * 
     * @param source
     * @return
     */
    public static String generate(String source) {
        // getBytes uses the platform default charset, so the same text gives different bytes, and
        // a different hash, where that charset differs.
        byte[] hash = getMD5(source.getBytes());
        // The digest is read as a signed number and abs drops the sign, so the text never starts
        // with '-'; leading zeros are not kept, so its length varies.
        return new BigInteger(hash).abs().toString(RADIX);
    }
    
    
    /**
     * Get MD5 of bytes
     */
    private static byte[] getMD5(byte[] data) {
        byte[] hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance(HASH_ALGORITHM);
            md.update(data);
            hash = md.digest();
        } catch (NoSuchAlgorithmException e) {
        }
        // Null is returned only when the MD5 lookup throws.
        return hash;
    }
}
