package com.garlerel.yxsmarteducationlibrary.view.refreshview;

/**
 * Which pulls a SwipyRefreshLayout answers: down at the top (refresh), up at the bottom (load more),
 * or both.
 */
public enum SwipyRefreshLayoutDirection {
    TOP,
    BOTTOM,
    BOTH
}
