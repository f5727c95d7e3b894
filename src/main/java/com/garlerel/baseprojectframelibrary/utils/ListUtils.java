/*
 * Answers whether a list is non-null and has at least one element.
 */
package com.garlerel.baseprojectframelibrary.utils;

import java.util.List;

/**
 * @describe List相关工具类
 */
public class ListUtils {

    /**
     * 判断传入的List是否存在并有数据
     *
     * @return boolean
     */
    public static boolean containsData(List list) {
        // Null and empty lists both give false.
        if (list != null && !list.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }
}
