/*
 * Supplies the footer layout and the ids of its three state views to the adapter library's
 * LoadMoreView, which shows the view that matches loading, failure or end. Each id is looked up
 * inside view_load_more.
 */
package com.garlerel.yxsmarteducationlibrary.utils.loadmore;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.garlerel.yxsmarteducation.R;

/**
 * Footer of paged lists: loading, failed (tap to retry) and end states.
 */
public class CustomLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
