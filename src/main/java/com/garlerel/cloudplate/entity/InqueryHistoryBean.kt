/*
 * A search-history record that LitePal's DataSupport can persist and that the multi-type adapter
 * shows, with its layout picked from type through getItemType.
 */
package com.garlerel.cloudplate.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import org.litepal.crud.DataSupport

class InqueryHistoryBean(type: Int, key: String?) : DataSupport(), MultiItemEntity {
    var key: String? = key
    var type: Int = TYPE_BODY
        set(value) {
            field = value
        }

    init {
        this.type = type
    }

    override fun getItemType(): Int {
        return type
    }

    /**
     * These values match the three layouts registered in SearchHistoryAdapter.
     */
    companion object {
        val TYPE_HEAD = 0
        val TYPE_BODY = 1
        val TYPE_FOOT = 2
    }

    override fun toString(): String {
        return "InqueryHistoryBean{type=$type, key='$key'}"
    }
}
