/*
 * Orders PlateEntity items by update date, newest first, for sorting lists.
 */
package com.garlerel.cloudplate.utils;

import com.garlerel.cloudplate.entity.PlateEntity;

import java.util.Comparator;

/**
 * 按照更新的时间排序
 *
 */
public class DateComparator implements Comparator<PlateEntity> {
    @Override
    public int compare(PlateEntity lhs, PlateEntity rhs) {
        // An older lhs sorts after rhs: lhs from day 1 against rhs from day 5 returns 1. A null
        // update date throws here.
        if (lhs.getUpdateDate().before(rhs.getUpdateDate())) {
            return 1;
        }
        if (lhs.getUpdateDate().compareTo(rhs.getUpdateDate()) == 0) {
            return 0;
        }
        return -1;
    }
}
