/*
 * Holds the relative directory names of the app's storage layout. Each name ends in the "/"
 * divider, so names join by plain string concatenation; StorageUtils puts subdirectory names after
 * the resolved path of ROOT_DIRECTORY_NAME.
 */
package com.garlerel.baseframe.storagecard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DirConfig {
    /**
     * 字节基数
     */
    private static final long BYTES_PER_KB = 1024;
    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    private static final long BYTES_PER_MB = BYTES_PER_KB * 1024;
    /**
     * 目录分隔符
     */
    public static final String DIRECTORY_DIVIDER = "/";
    /**
     * 跟目录地址
     */
    public static String ROOT_DIRECTORY_NAME = "YueXunOa" + DIRECTORY_DIVIDER;
    /**
     * 日志地址
     */
    public static  final String LOG_DIRECTORY_NAME = "log" + DIRECTORY_DIVIDER;
    /**
     * 图片地址
     */
    public static final String IMAGE_DIRECTORY_NAME = "image" + DIRECTORY_DIVIDER;
    /**
     * 数据地址
     */
    public static final String DATA_DIRECTORY_NAME = "data" + DIRECTORY_DIVIDER;
    /**
     * APK  存储地址
     */
    public static final String APK_DIRECTORY_NAME = "apk" + DIRECTORY_DIVIDER;
    /**
     * 二维码地址
     */
    public static String QRCODE_NAME = "qrcode"+DIRECTORY_DIVIDER;

    /**
     * 下载地址
     */
    public static String DOWNLOD_NAME = "download"+DIRECTORY_DIVIDER;

    /**
     * 导出图片保存路径
     */
    public static String EXPORT_DIRECTORY_IMAGE = "exportImg" + DIRECTORY_DIVIDER;


    /**
     * Seeded with six of the subdirectory names, but EXPORT_DIRECTORY_IMAGE is not among them.
     * Copying into an ArrayList makes the list resizable, unlike the fixed-size Arrays.asList
     * view.
     */
    public static List<String> dirList=new ArrayList<>(Arrays.asList(LOG_DIRECTORY_NAME,IMAGE_DIRECTORY_NAME, DATA_DIRECTORY_NAME, APK_DIRECTORY_NAME, QRCODE_NAME,DOWNLOD_NAME));

}
