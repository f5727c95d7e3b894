// Stand-in for BaseRecyclerViewAdapterHelper 2.x MultiItemEntity: the item type that picks a layout.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
