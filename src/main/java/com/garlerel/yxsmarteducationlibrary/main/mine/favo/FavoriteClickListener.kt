/*
 * Callbacks for taps on a favorite; edit and delete also receive its position.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.favo

interface FavoriteClickListener {
    fun onEditClick(fb: FavoriteBean, pos: Int)

    fun onContextClick(fb: FavoriteBean)

    fun onDeleteClick(fb: FavoriteBean, pos: Int)
}
