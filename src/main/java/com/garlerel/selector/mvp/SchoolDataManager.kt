/*
 * Tracks selection over a list of school beans, counting every entry, and enforces a maximum set
 * through setMaxSelectNum. selectAll succeeds only when the whole list fits within that maximum,
 * and checkMax reports when the selected count equals it exactly.
 */
package com.garlerel.selector.mvp

import com.garlerel.selector.mvp.bean.SupervisionSchoolBean

class SchoolDataManager {
    lateinit var data: List<SupervisionSchoolBean>
    private var maxNum = -1

    init {
        data = ArrayList<SupervisionSchoolBean>()
    }

    fun isSelectAll(): Boolean {
        if (data.isEmpty()) {
            return false
        }
        for (selectorBean in data) {
            if (!selectorBean.select) {
                return false
            }
        }
        return true
    }

    val selectNum: Int
        get() {
            var i = 0
            for (selectorBean in data) {
                if (selectorBean.select) {
                    i++
                }
            }
            return i
        }

    /**
     * Until setMaxSelectNum runs, maxNum is -1, so every list size exceeds it and nothing is
     * selected. With a limit of 5, a 6-item list returns false and stays unchanged.
     */
    fun selectAll(): Boolean {
        if (data.size > maxNum) {
            return false
        }
        for (selectorBean in data) {
            selectorBean.select = true
        }
        return true
    }

    fun noSelectAll() {
        for (selectorBean in data) {
            selectorBean.select = false
        }
    }

    fun getSelectData(): List<SupervisionSchoolBean> {
        val selectorBeans = ArrayList<SupervisionSchoolBean>()
        for (selectorBean in data) {
            if (selectorBean.select) {
                selectorBeans.add(selectorBean)
            }
        }
        return selectorBeans
    }

    /**
     * A zero or negative limit means no limit, because it is stored as Integer.MAX_VALUE.
     */
    fun setMaxSelectNum(maxSelecteNum: Int) {
        this.maxNum = maxSelecteNum
        if (this.maxNum <= 0) {
            this.maxNum = Integer.MAX_VALUE
        }
    }

    fun checkMax(): Boolean {
        return selectNum == maxNum
    }
}
