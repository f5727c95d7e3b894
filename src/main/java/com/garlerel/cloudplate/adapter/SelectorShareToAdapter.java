/*
 * Binds cloud file rows into item_plate_file views from its own copy of the list; callers swap the
 * contents with updateDataListView, which redraws everything. Check marks come from a selection
 * list held by reference and matched by file id, so the owner changes that list and then calls an
 * update to refresh. Clicks and long clicks report the holder's current position.
 */
package com.garlerel.cloudplate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.yxsmarteducation.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of cloud files and folders: icon, name, and size, date and remark. Rows in the selected
 * list show a check mark.
 */
public class SelectorShareToAdapter extends RecyclerView.Adapter<SelectorShareToAdapter.ViewHolder> {
    /**
     * Private copy: the list passed in is copied, so later changes to it show only after
     * updateDataListView.
     */
    private final List<PlateEntity> data = new ArrayList<>();
    /**
     * Held by reference, not copied; null means no row is checked.
     */
    private List<PlateEntity> selectedList;
    private OnItemClickListener onItemClickListener;
    private OnItemClickListener onItemLongClickListener;
    /**
     * Shared by all rows; SimpleDateFormat is not thread-safe, so it is used only from binding.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);

    public SelectorShareToAdapter(List<PlateEntity> data) {
        this.data.addAll(data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setSelectedList(List<PlateEntity> selectedList) {
        this.selectedList = selectedList;
    }

    public void updateDataListView(List<PlateEntity> list) {
        data.clear();
        data.addAll(list);
        // Redraws every row, since no diff of old and new items is made.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plate_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        PlateEntity entity = data.get(position);
        holder.icon.setImageResource(PlateCommonUtil.setFileRes(entity.getFileType(), entity.getFileName()));
        holder.name.setText(entity.getFileName());
        StringBuilder info = new StringBuilder();
        // Size is shown for files only, and only when it is known.
        if (!PlateCommonUtil.isFolder(entity) && entity.getFileSize() != null) {
            info.append(PlateCommonUtil.formatSize(entity.getFileSize())).append("  ");
        }
        if (entity.getUpdateDate() != null) {
            // Each part ends with two spaces, and the trim below removes the trailing ones; e.g. a
            // folder with a date and no remark gives just the date.
            info.append(dateFormat.format(entity.getUpdateDate())).append("  ");
        }
        if (entity.getRemark() != null) {
            info.append(entity.getRemark());
        }
        holder.info.setText(info.toString().trim());
        // Hidden when no part applied; the test uses the untrimmed builder, which is empty only in
        // that case.
        holder.info.setVisibility(info.length() == 0 ? View.GONE : View.VISIBLE);
        holder.check.setVisibility(isSelected(entity) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // getAdapterPosition is read at click time rather than the bound position, so rows
            // that moved report where they are now; it can be NO_POSITION during a change.
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder.getAdapterPosition());
        });
        holder.itemView.setOnLongClickListener(v -> {
            // With no listener, returning false leaves the long press unhandled.
            if (onItemLongClickListener == null) return false;
            onItemLongClickListener.onItemClick(v, holder.getAdapterPosition());
            return true;
        });
    }

    private boolean isSelected(PlateEntity entity) {
        if (selectedList != null) {
            for (PlateEntity selected : selectedList) {
                if (selected.getFileId() == entity.getFileId()) return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView info;
        final ImageView check;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.file_icon);
            name = itemView.findViewById(R.id.file_name);
            info = itemView.findViewById(R.id.file_info);
            check = itemView.findViewById(R.id.file_check);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
