package com.garlerel.h5frame.hybird;

/**
 * 记录了服务在文件系统或者其它非临时性存储区上面的分布以及需要存放的信息
 */
public class LocalStorageService {
}
