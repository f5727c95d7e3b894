/*
 * Feeds BaseContactAdapter for a unit picker: the first list becomes link rows and the units
 * become ticked rows, with the header and position display set by flags fixed at construction. Row
 * taps go to the search listener for the search row and otherwise to the item listener. Tick taps
 * go to onImageSeletorClick with their position. Afterwards only the units list can be replaced,
 * through updateContactListView. The link rows stay as given.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import android.view.View;

import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;

import java.util.List;

/**
 * Unit picker list: [search row] + link rows + unit rows with a selection tick.
 */
public class UnitSelectorAdapter extends BaseContactAdapter {
    private final boolean hideHead;
    private final boolean hidePosition;
    private OnItemClickListener onItemClickListener;
    private SearchTextClickListener searchTextClickListener;

    /**
     * The first list arrives untyped and is cast without a check. Its elements must really be
     * DepartmentEntity, or the error surfaces only when the base class reads an element, not here.
     */
    @SuppressWarnings("unchecked")
    public UnitSelectorAdapter(List<?> departments, List<ContactEntity> units, boolean hideHead, boolean hidePosition, boolean showSearch) {
        super((List<DepartmentEntity>) departments, units, showSearch);
        this.hideHead = hideHead;
        this.hidePosition = hidePosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSearchTextClickListener(SearchTextClickListener searchTextClickListener) {
        this.searchTextClickListener = searchTextClickListener;
    }

    /**
     * Replaces only the units. Link rows keep whatever list was passed to the constructor.
     */
    public void updateContactListView(List<ContactEntity> units) {
        this.contacts = units;
        notifyDataSetChanged();
    }

    @Override
    protected void onRowClick(View view, int position, int type) {
        // Without a search listener, a search-row tap reaches the item listener like any other
        // row.
        if (type == TYPE_SEARCH && searchTextClickListener != null) {
            searchTextClickListener.txtClick();
        } else if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position);
        }
    }

    @Override
    protected void onSelectorClick(int position) {
        // A tick tap is reported only by position. The screen must map it back to its own lists.
        if (onItemClickListener != null) onItemClickListener.onImageSeletorClick(position);
    }

    @Override
    protected boolean hideHead() {
        return hideHead;
    }

    @Override
    protected boolean hidePosition() {
        return hidePosition;
    }

    public interface OnItemClickListener {
        void onImageSeletorClick(int position);

        void onItemClick(View view, int position);
    }

    public interface SearchTextClickListener {
        void txtClick();
    }
}
