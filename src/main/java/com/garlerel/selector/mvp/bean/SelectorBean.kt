/*
 * Wraps a supervision entry as a list row, or marks the row as a letter header through type.
 */
package com.garlerel.selector.mvp.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SelectorBean(
    var type: Int = TYPE_USER,
    var isFirst: Boolean = false,
    var isEnd: Boolean = false,
    var sortLetters: String = "#",
    var select: Boolean = false,
    var supervisionBean: SupervisionBean? = null
) : MultiItemEntity {

    /**
     * Returns type unchanged, so a multi-type adapter tells user rows from letter headers.
     */
    override fun getItemType(): Int {
        return type
    }

    companion object {
        const val TYPE_USER = 1
        const val TYPE_SORT_LETTERS = 2
    }
}
