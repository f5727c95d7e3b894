/*
 * Holds the selector list and answers selection queries over it. Only entries whose type is 1
 * count toward the all-selected check, the selected count and the returned selection, while
 * selectAll and noSelectAll change every entry.
 */
package com.garlerel.selector.mvp

import com.garlerel.selector.mvp.bean.SelectorBean

class DataManager {
    lateinit var data: List<SelectorBean>
    private var maxNum = -1

    init {
        data = ArrayList<SelectorBean>()
    }

    /**
     * An empty list is reported as not all selected. Entries of other types are skipped, so a
     * non-empty list with no type-1 entries returns true.
     */
    fun isSelectAll(): Boolean {
        if (data.isEmpty()) {
            return false
        }
        for (selectorBean in data) {
            if (selectorBean.type == 1) {
                if (!selectorBean.select) {
                    return false
                }
            }
        }
        return true
    }

    val selectNum: Int
        get() {
            var i = 0
            for (selectorBean in data) {
                if (selectorBean.type == 1) {
                    if (selectorBean.select) {
                        i++
                    }
                }
            }
            return i
        }

    fun selectAll() {
        for (selectorBean in data) {
            selectorBean.select = true
        }
    }

    fun noSelectAll() {
        for (selectorBean in data) {
            selectorBean.select = false
        }
    }

    /**
     * Builds a new list on each call, so later changes to data don't alter it; the beans inside
     * are the same objects.
     */
    fun getSelectData(): List<SelectorBean> {
        val selectorBeans = ArrayList<SelectorBean>()
        for (selectorBean in data) {
            if (selectorBean.type == 1) {
                if (selectorBean.select) {
                    selectorBeans.add(selectorBean)
                }
            }
        }
        return selectorBeans
    }
}
