/*
 * Drives a contact directory list on top of BaseContactAdapter: the base class builds the rows
 * from the departments and contacts lists, and this subclass only answers its display hooks and
 * passes taps on to whichever listeners the screen has set. A tap on the search row goes to the
 * search listener. Any other row tap goes to the item listener with its adapter position. A call
 * button tap goes to the right-click listener with the phone string. Departments never get a tick
 * and no selector is drawn. Phone display follows the flag fixed at construction.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import android.view.View;

import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;

import java.util.List;

/**
 * Directory list: [search row] + department links + people, each person with a call button when
 * showPhone and a number is known.
 */
public class DepartmentAdapter extends BaseContactAdapter {
    /**
     * Fixed for the adapter's lifetime and returned by showPhone(), so call buttons cannot be
     * switched on or off later without building a new adapter.
     */
    private final boolean showPhone;
    private OnItemClickListener onItemClickListener;
    private OnItemRightClickListener onItemRightClickListener;
    private SearchTextClickListener searchTextClickListener;

    public DepartmentAdapter(List<DepartmentEntity> departments, List<?> contacts, boolean showSearch, boolean showPhone) {
        super(departments, contacts, showSearch);
        this.showPhone = showPhone;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemRightClickListener(OnItemRightClickListener onItemRightClickListener) {
        this.onItemRightClickListener = onItemRightClickListener;
    }

    public void setSearchTextClickListener(SearchTextClickListener searchTextClickListener) {
        this.searchTextClickListener = searchTextClickListener;
    }

    /**
     * Both lists are swapped before a single notifyDataSetChanged, so the redraw never mixes new
     * departments with old contacts.
     */
    public void updateListView(List<DepartmentEntity> departments, List<?> contacts) {
        this.departments = departments;
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    protected void onRowClick(View view, int position, int type) {
        // When the search row is tapped but no search listener is set, the tap falls through to
        // the item listener with the search row's position instead of being dropped.
        if (type == TYPE_SEARCH && searchTextClickListener != null) {
            searchTextClickListener.txtClick();
        } else if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position);
        }
    }

    @Override
    protected void onCallClick(String phone) {
        // With no listener set, the tap is ignored and no call is started.
        if (onItemRightClickListener != null) onItemRightClickListener.onRithContentClick(phone);
    }

    @Override
    protected boolean departmentSelectable() {
        return false;
    }

    @Override
    protected boolean showSelector() {
        return false;
    }

    @Override
    protected boolean showPhone() {
        return showPhone;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemRightClickListener {
        void onRithContentClick(String phone);
    }

    public interface SearchTextClickListener {
        void txtClick();
    }
}
