/*
 * Lays out a contact list as one flat run of positions: an optional search row, then departments,
 * then contacts, with each row's type and list index derived from the two list sizes. Subclasses
 * decide what a click does and switch optional parts (tick, call icon, head, position) through
 * small hooks. The adapter keeps the caller's list references, so callers change those lists and
 * then call notifyDataSetChanged. Contact rows compare sort letters with the previous contact to
 * decide where a letter header goes.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows shared by the contact lists: [search row] + department rows + contact rows. Contacts are
 * expected sorted by pinyin and get a letter header where the letter changes; when units
 * (tenants) are listed instead, contacts show as units without letters or positions.
 */
abstract class BaseContactAdapter extends RecyclerView.Adapter<BaseContactAdapter.Holder> {
    static final int TYPE_SEARCH = 0;
    static final int TYPE_DEPARTMENT = 1;
    static final int TYPE_CONTACT = 2;

    protected List<DepartmentEntity> departments;
    /**
     * Untyped so subclasses can pass their own lists. Each element is cast to ContactEntity when
     * read, so every element must be one.
     */
    protected List<?> contacts;
    protected boolean showSearch;
    protected boolean isSelectingTenant;

    BaseContactAdapter(List<DepartmentEntity> departments, List<?> contacts, boolean showSearch) {
        // Null lists become empty ones so counts and lookups never see null.
        this.departments = departments == null ? new ArrayList<DepartmentEntity>() : departments;
        this.contacts = contacts == null ? new ArrayList<>() : contacts;
        this.showSearch = showSearch;
    }

    /** A search row is the only row above the departments. */
    public int getTopItem() {
        return showSearch ? 1 : 0;
    }

    /**
     * Rebinds every row, since the flag changes how each contact row looks.
     */
    public void setIsSelectingTenant(boolean isSelectingTenant) {
        this.isSelectingTenant = isSelectingTenant;
        notifyDataSetChanged();
    }

    /** Contact index of the first contact under the section letter, or -1. */
    public int getPositionForSection(char section) {
        // Returns the first contact whose sort letters start with the section character after
        // upper-casing; for example "b" matches 'B'.
        for (int i = 0; i < contacts.size(); i++) {
            if (Character.toUpperCase(contact(i).getSortLetters().charAt(0)) == section) return i;
        }
        return -1;
    }

    public String getSortLettersForPosition(int position) {
        // Out-of-range positions give an empty string instead of failing.
        return position >= 0 && position < contacts.size() ? contact(position).getSortLetters() : "";
    }

    protected ContactEntity contact(int index) {
        return (ContactEntity) contacts.get(index);
    }

    @Override
    public int getItemCount() {
        // For example, a search row, 2 departments and 5 contacts give 8 rows.
        return getTopItem() + departments.size() + contacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With a search row and 2 departments: position 0 is search, 1 and 2 are departments, 3
        // and on are contacts.
        if (position < getTopItem()) return TYPE_SEARCH;
        return position < getTopItem() + departments.size() ? TYPE_DEPARTMENT : TYPE_CONTACT;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_SEARCH ? R.layout.item_selector_search
                : viewType == TYPE_DEPARTMENT ? R.layout.item_selector_department : R.layout.item_selector_contact;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        int type = getItemViewType(position);
        // The listener reads the holder's current position at click time, because the bound
        // position can be stale after list changes.
        holder.itemView.setOnClickListener(v -> onRowClick(v, holder.getAdapterPosition(), type));
        if (type == TYPE_DEPARTMENT) {
            DepartmentEntity d = departments.get(position - getTopItem());
            holder.name.setText(d.getName());
            // A count of zero shows no number.
            holder.count.setText(d.getCount() > 0 ? String.valueOf(d.getCount()) : "");
            holder.selector.setVisibility(departmentSelectable() ? View.VISIBLE : View.GONE);
            holder.selector.setImageResource(d.isSelected() ? R.drawable.icon_selector_selected : R.drawable.icon_selector_nomal);
            holder.selector.setOnClickListener(v -> onSelectorClick(holder.getAdapterPosition()));
        } else if (type == TYPE_CONTACT) {
            int index = position - getTopItem() - departments.size();
            ContactEntity c = contact(index);
            // A decorated name shows as the name followed by the decoration in brackets.
            holder.name.setText(TextUtils.isEmpty(c.getDecorateName()) ? c.getName() : c.getName() + " (" + c.getDecorateName() + ")");
            // A header goes above the first contact and wherever the sort letters differ from the
            // previous contact's. For example, A, A, B puts headers on the first and third rows.
            // Unit lists never get headers.
            boolean header = !isSelectingTenant && (index == 0 || !contact(index - 1).getSortLetters().equals(c.getSortLetters()));
            holder.catalog.setVisibility(header ? View.VISIBLE : View.GONE);
            holder.catalog.setText(c.getSortLetters());
            holder.position.setText(c.getPosition());
            holder.position.setVisibility(isSelectingTenant || TextUtils.isEmpty(c.getPosition()) || hidePosition() ? View.GONE : View.VISIBLE);
            holder.head.setVisibility(hideHead() ? View.GONE : View.VISIBLE);
            if (isSelectingTenant) {
                holder.head.setImageResource(R.drawable.ic_my_company);
            } else if (TextUtils.isEmpty(c.getHeadImgUrl())) {
                holder.head.setImageResource(R.drawable.icon_head_default_round);
            } else {
                ImageLoaderUtil.displayHead(holder.head, RequestConfig.buildHeadImgUrl(c.getHeadImgUrl()), 360);
            }
            holder.selector.setVisibility(showSelector() ? View.VISIBLE : View.GONE);
            holder.selector.setImageResource(c.isSelector() ? R.drawable.icon_selector_selected : R.drawable.icon_selector_nomal);
            // The mobile is preferred and the landline is used only when the mobile is empty. The
            // icon shows only if one is set and the subclass enables phones.
            String phone = TextUtils.isEmpty(c.getMobile()) ? c.getTelephone() : c.getMobile();
            holder.call.setVisibility(showPhone() && !TextUtils.isEmpty(phone) ? View.VISIBLE : View.GONE);
            // The number is captured at bind time, so a change needs a rebind.
            holder.call.setOnClickListener(v -> onCallClick(phone));
        }
    }

    /**
     * position is the absolute adapter position, search row included; type tells which list it
     * falls in.
     */
    protected abstract void onRowClick(View view, int position, int type);

    /**
     * Empty by default; subclasses override this and onCallClick to react.
     */
    protected void onSelectorClick(int position) {
    }

    protected void onCallClick(String phone) {
    }

    /** With the search row, or while picking units, departments are links without a tick. */
    protected boolean departmentSelectable() {
        return !showSearch && !isSelectingTenant;
    }

    protected boolean showSelector() {
        return true;
    }

    protected boolean showPhone() {
        return false;
    }

    protected boolean hideHead() {
        return false;
    }

    protected boolean hidePosition() {
        return false;
    }

    /**
     * One holder type serves all three layouts; each bind branch only touches the views its row
     * type uses.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;
        final TextView catalog;
        final TextView position;
        final ImageView head;
        final ImageView selector;
        final View call;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_txt);
            count = itemView.findViewById(R.id.right_count);
            catalog = itemView.findViewById(R.id.catalog);
            position = itemView.findViewById(R.id.position_txt);
            head = itemView.findViewById(R.id.head_img);
            selector = itemView.findViewById(R.id.selector_img);
            call = itemView.findViewById(R.id.callphone);
        }
    }
}
