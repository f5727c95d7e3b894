// Stand-in for BaseRecyclerViewAdapterHelper 2.x AbstractExpandableItem: an item with sub items at a tree level.
package com.chad.library.adapter.base.entity;

public abstract class AbstractExpandableItem<T> {
    public abstract int getLevel();
}
