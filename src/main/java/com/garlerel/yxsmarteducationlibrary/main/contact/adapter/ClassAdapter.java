/*
 * A RecyclerView adapter for choosing parents by grade or by class. Position 0 is a "select all"
 * header. It is followed by one row per ClassBean, showing a name and a "selected/total" family
 * count. Row clicks and selector-icon clicks go to OnItemClickListener with the adapter position,
 * so data index = position - 1. The caller swaps in new data and the header state through
 * updateListView. Binding a row also rewrites that ClassBean's selected flag, and may rewrite its
 * selectCount, from its counts.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.YxOaApplication;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ClassBean;

import java.util.List;

public class ClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_GRADE makes rows show the grade name. Any other type value shows the class name.
     */
    public static final int TYPE_GRADE = 1;
    public static final int TYPE_CLASS = 2;

    private List<ClassBean> data;
    private OnItemClickListener onItemClickListener;

    /**
     * These are the view types returned by getItemViewType. Header rows are counted by N_TOP_ITEM.
     * ITEM_VIEW_TYPE shares the value 1 with TYPE_GRADE, but the two are unrelated.
     */
    public static final int ITEM_VIEW_TYPE_SELECT_ALL = 0;
    public static final int ITEM_VIEW_TYPE = 1;
    public static final int N_TOP_ITEM = 1;

    /**
     * Drives only the header's selector icon. It starts false and is changed only through
     * updateListView.
     */
    boolean isSelectAll;
    int     type;

    public ClassAdapter(List<ClassBean> data, int type) {
        this.data = data;
        this.type = type;
        isSelectAll = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 0, the header, gets the top layout. Every other type gets the normal row
        // layout.
        if (viewType == ITEM_VIEW_TYPE_SELECT_ALL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grade_class_parent_top, parent, false);
            return new TopViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grade_class_parent, parent, false);
            ItemViewHolder item = new ItemViewHolder(view);
            return item;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The listener is read at bind time. Rows already bound before setOnItemClickListener get
        // click handlers only when they are bound again.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        // 第一项为全选行
        if (position == 0) {
            TopViewHolder viewHolder = (TopViewHolder) holder;
            // The static type of viewHolder picks the TopViewHolder overload, not this override.
            onBindViewHolder(viewHolder, position);
            if (onItemClickListener != null) {
                viewHolder.selectorImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onSelectClick(((TopViewHolder) holder).selectorImg, position);
                    }
                });
            }
        } else {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            onBindViewHolder(viewHolder, position);
            if (onItemClickListener != null) {
                viewHolder.selectorImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onSelectClick(((ItemViewHolder) holder).selectorImg, position);

                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Empty data gives 0 rows, so the header is hidden too. For example, 3 classes give 4
        // rows: the header plus 3.
        return data.size() > 0 ? data.size() + N_TOP_ITEM : 0;
    }

    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // Positions are shifted by the header. Position 1 reads data[0].
        ClassBean mData = data.get(position - 1);
        // Only the first data row shows the top line and divider.
        if (position == 1) {
            holder.topLineLayout.setVisibility(View.VISIBLE);
            holder.topDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topLineLayout.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.GONE);
        }
        // The last row (position data.size()) has no left inset. Every other row is inset by the
        // space_16 dimension.
        if (position == (data.size() + N_TOP_ITEM - 1)) {
            holder.lineLayout.setPadding(0, 0, 0, 0);
        } else {
            holder.lineLayout.setPadding((int) YxOaApplication.getInstance().getResources().getDimension(com.garlerel.image.R.dimen.space_16), 0, 0, 0);
        }
        //更改家长
        if (mData.getSelectCount() == mData.getClassFamilyCount() && mData.getClassFamilyCount() > 0) {
            mData.setSelected(true);
        } else {
            mData.setSelected(false);
        }

        if (mData.isSelected()) {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_selected);
            mData.setSelectCount(mData.getClassFamilyCount());
        } else {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_unselected);
        }
        if (type == TYPE_GRADE) {
            holder.nameTxt.setText(mData.getGradeName());
        } else {
            holder.nameTxt.setText(mData.getClassName());
        }

        // The label reads selected over total, for example "3/5".
        if (mData.getSelectCount() == 0) {
            holder.txtRightContent.setText("0/" + mData.getClassFamilyCount());
        } else {
            holder.txtRightContent.setText(mData.getSelectCount() + "/" + mData.getClassFamilyCount());
        }
        if (mData.isSelected()) {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_selected);
        } else {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_unselected);
        }
    }

    public void onBindViewHolder(final TopViewHolder holder, final int position) {
        // The header icon reflects isSelectAll alone, not the rows' flags.
        if (isSelectAll) {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_selected);
        } else {
            holder.selectorImg.setImageResource(R.drawable.ic_parent_unselected);
        }
        holder.txtRightContent.setVisibility(View.VISIBLE);
        int classFamilyCount = 0;
        // The header total sums classFamilyCount over all rows. For example, classes with 5 and 7
        // families show 12 followed by the select_person_tip string.
        for (int i = 0; i < data.size(); i++) {
            classFamilyCount += data.get(i).getClassFamilyCount();
        }
        holder.txtRightContent.setText(classFamilyCount + YxOaApplication.getInstance().getString(R.string.select_person_tip));
        holder.nameTxt.setText(YxOaApplication.getInstance().getString(R.string.selected_all));
    }

    /**
     * Keeps the passed list itself, not a copy, then rebinds every row, including the header.
     */
    public void updateListView(List<ClassBean> data, boolean isSelectAll) {
        this.data = data;
        this.isSelectAll = isSelectAll;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below N_TOP_ITEM (only 0) are the header. All others are data rows.
        return (position < N_TOP_ITEM) ? ITEM_VIEW_TYPE_SELECT_ALL : ITEM_VIEW_TYPE;
    }

    /**
     * 内部类，继承ViewHolder
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder and reused on every rebind.
         */
        private ImageView selectorImg;
        private TextView  txtRightContent;
        TextView nameTxt;
        LinearLayout lineLayout;
        LinearLayout topLineLayout;
        View         topDivider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            selectorImg = (ImageView) itemView.findViewById(R.id.selector_img);
            txtRightContent = (TextView) itemView.findViewById(R.id.right_content);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            topDivider = itemView.findViewById(R.id.top_divider);
            topLineLayout = (LinearLayout) itemView.findViewById(R.id.top_line_layout);
            lineLayout = (LinearLayout) itemView.findViewById(R.id.line_layout);
        }

    }

    /**
     * The header holder has no divider or padding views, because its layout only shows the
     * selector, the name and the total.
     */
    class TopViewHolder extends RecyclerView.ViewHolder {
        private ImageView selectorImg;
        private TextView  txtRightContent;
        TextView nameTxt;

        public TopViewHolder(View itemView) {
            super(itemView);
            selectorImg = (ImageView) itemView.findViewById(R.id.selector_img);
            txtRightContent = (TextView) itemView.findViewById(R.id.right_content);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);

        }

    }

    /**
     * onItemClick fires for a tap on the whole row, and onSelectClick for a tap on the selector
     * icon. In both, pos is the adapter position, where 0 is the header.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);

        void onSelectClick(View view, int pos);
    }
}
