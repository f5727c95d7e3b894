/*
 * Binds SelectorShowEntity rows into a contact-style layout whose catalog header and call button
 * stay hidden. The constructor flags fix, for the whole adapter, whether the head image and the
 * tick column show. Each row's text, image and tick state come from its entity. Taps go to one
 * optional listener: a row tap calls onItemClick and a tick tap calls onImageSeletorClick, each
 * with the position at the moment of the click.
 */
package com.garlerel.selector.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.selector.entity.SelectorShowEntity;
import com.garlerel.yxsmarteducation.R;

import java.util.List;

/**
 * Plain picker rows (grades, classes, students, parents): head image, name, sub name and, when
 * showSelector, a selection tick. Rows without a head URL show their default image.
 */
public class SelectorAdapter extends RecyclerView.Adapter<SelectorAdapter.Holder> {
    /**
     * Replaced only by updateListView. A caller that mutates this same list in place must trigger
     * a notify itself.
     */
    private List<SelectorShowEntity> data;
    private final boolean hideHead;
    private final boolean showSelector;
    private OnItemClickListener onItemClickListener;

    public SelectorAdapter(List<SelectorShowEntity> data, boolean hideHead, boolean showSelector) {
        this.data = data;
        this.hideHead = hideHead;
        this.showSelector = showSelector;
    }

    public void updateListView(List<SelectorShowEntity> data) {
        this.data = data;
        // Swaps in the new list and rebinds every row.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** No rows sit above the data. */
    public int getTopItem() {
        return 0;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selector_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SelectorShowEntity item = data.get(position);
        holder.name.setText(item.getName());
        holder.sub.setText(item.getSubName());
        // An empty sub name hides the line, so grade rows built without one show only the name.
        holder.sub.setVisibility(TextUtils.isEmpty(item.getSubName()) ? View.GONE : View.VISIBLE);
        holder.head.setVisibility(hideHead ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(item.getHeadUrl())) {
            // A default of 0 means none was set, so the round default head is used.
            holder.head.setImageResource(item.getHeadImgDefault() != 0 ? item.getHeadImgDefault() : R.drawable.icon_head_default_round);
        } else {
            ImageLoaderUtil.displayHead(holder.head, item.getHeadUrl(), 360);
        }
        holder.selector.setVisibility(showSelector ? View.VISIBLE : View.GONE);
        holder.selector.setImageResource(item.isSelector() ? R.drawable.icon_selector_selected : R.drawable.icon_selector_nomal);
        // Listeners are set again on every bind. getAdapterPosition is read at click time so it
        // follows moves, and it can be RecyclerView.NO_POSITION (-1) while a layout change is
        // pending.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder.getAdapterPosition());
        });
        holder.selector.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onImageSeletorClick(holder.getAdapterPosition());
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView sub;
        final ImageView head;
        final ImageView selector;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_txt);
            sub = itemView.findViewById(R.id.position_txt);
            head = itemView.findViewById(R.id.head_img);
            selector = itemView.findViewById(R.id.selector_img);
            // Hidden once per holder, because this adapter never fills these views.
            itemView.findViewById(R.id.catalog).setVisibility(View.GONE);
            itemView.findViewById(R.id.callphone).setVisibility(View.GONE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onImageSeletorClick(int position);
    }
}
