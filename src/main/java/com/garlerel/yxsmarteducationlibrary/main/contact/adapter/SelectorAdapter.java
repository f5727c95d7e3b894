package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import android.view.View;

import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;

import java.util.List;

/**
 * Picker list: [search row] + department rows + contact rows with a selection tick. With the
 * search row, or while picking units, departments are plain links; otherwise each department has
 * its own tick (onImageSeletorClick).
 *
 * @param <T> ContactEntity (an empty list of any type when only departments are shown)
 */
public class SelectorAdapter<T> extends BaseContactAdapter {
    private final boolean hideHead;
    private final boolean hidePosition;
    private OnItemClickListener onItemClickListener;
    private SearchTextClickListener searchTextClickListener;

    public SelectorAdapter(List<DepartmentEntity> departments, List<T> contacts, boolean showSearch, boolean hideHead, boolean hidePosition) {
        super(departments, contacts, showSearch);
        this.hideHead = hideHead;
        this.hidePosition = hidePosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSearchTextClickListener(SearchTextClickListener searchTextClickListener) {
        this.searchTextClickListener = searchTextClickListener;
    }

    public void updateContactListView(List<T> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    public void updateDepartmentListView(List<DepartmentEntity> departments) {
        this.departments = departments;
        notifyDataSetChanged();
    }

    @Override
    protected void onRowClick(View view, int position, int type) {
        if (type == TYPE_SEARCH && searchTextClickListener != null) {
            searchTextClickListener.txtClick();
        } else if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position);
        }
    }

    @Override
    protected void onSelectorClick(int position) {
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
        void onItemClick(View view, int position);

        void onImageSeletorClick(int position);
    }

    public interface SearchTextClickListener {
        void txtClick();
    }
}
