/*
 * Generic RecyclerView adapter that inflates one layout for every row and leaves holder creation
 * and binding to subclasses through abstract overloads. The framework's onCreateViewHolder
 * inflates layoutId and hands the view to the subclass overload. onBindViewHolder fetches the item
 * at the position, calls the subclass bind, then installs click and long-click handlers for
 * whichever listeners are set.
 */
package com.garlerel.application;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Description: 封装一些RecyclerView的adapter通用的用法。
 */

public abstract class CommonRecyclerAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    /**
     * 数据
     */
    protected List<T> data;

    /**
     * 条目点击监听
     */
    protected OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * 条目layout文件id
     */
    private int layoutId;

    /**
     * The list is kept by reference, so a caller that changes it must notify the adapter itself.
     */
    public CommonRecyclerAdapter(List<T> data, int layoutId) {
        this.data = data;
        this.layoutId = layoutId;
    }

    /**
     * 条目点击监听接口
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View v, int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent only
        // supplies layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
        return onCreateViewHolder(view, viewType);
    }

    public abstract V onCreateViewHolder(View view, int viewType);

    @Override
    public int getItemViewType(int position) {
        // Returns the default type 0 for every position unless a subclass overrides it, so
        // subclasses receive 0 as viewType.
        return super.getItemViewType(position);

    }

    public abstract void onBindViewHolder(V holder, T data, int position);

    @Override
    public void onBindViewHolder(final V holder, int position) {
        onBindViewHolder(holder, this.data.get(position), position);
        // A listener set after a row is bound takes effect only when that row is bound again.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time, so it follows moves
                    // since binding; it can be -1 while the row is being removed.
                    onItemClickListener.onItemClick(holder.itemView, holder.getPosition());
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The returned boolean tells the view whether the long click was consumed.
                    return onItemLongClickListener.onItemLongClick(holder.itemView, holder.getPosition());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is created or bound.
        return data == null ? 0 : data.size();
    }

}
