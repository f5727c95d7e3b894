/*
 * Sets a view to gone, visible or invisible, calling setVisibility only when the current state
 * differs.
 */
package com.garlerel.baseprojectframelibrary.utils;

import android.view.View;

/**
 * 隐藏就VISBILITY_GONE
 * 不可见VISBILITY_INVISIBLE
 * 可见 VISBILITY_VISIBLE
 */
public class ViewUtils {
    public static void setGone(View view) {
        // The view must not be null; the check skips the call when the view is already in the
        // target state.
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setVisible(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setInvisible(View view) {
        if (view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
