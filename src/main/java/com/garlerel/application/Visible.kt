/*
 * Shows the view, or hides it with GONE so it also gives up its layout space.
 */
package com.garlerel.application

import android.view.View

/**
 * 显示或隐藏（GONE）
 */
fun View.visible(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}
