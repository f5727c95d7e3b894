/*
 * A drag-and-swipe callback whose onMove returns true for every drag, so a dragged item may land
 * on any target. It also stores a HomeAdapter through a getter and setter, and onMove does not
 * read it.
 */
package com.garlerel.yxsmarteducationlibrary.main.home;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

public class DragClassBack extends ItemDragAndSwipeCallback {
    private HomeAdapter homeAdapter;

    public DragClassBack(BaseItemDraggableAdapter adapter) {
        super(adapter);
    }

    public HomeAdapter getHomeAdapter() {
        return homeAdapter;
    }

    public void setHomeAdapter(HomeAdapter homeAdapter) {
        this.homeAdapter = homeAdapter;
    }
    private boolean flag;

    /**
     * Returning true here means no target is rejected, whatever its view type.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return true;

    }
}
