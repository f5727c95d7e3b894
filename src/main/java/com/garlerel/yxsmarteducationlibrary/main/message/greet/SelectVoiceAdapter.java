/*
 * Shows ItemVoiceBless entries as item_select_voice rows, each with its name and a check icon when
 * the entry is marked selected. A row tap is forwarded to the inherited item listener with the
 * row's bind-time position. Selection is read from each entry only at bind time, so after changing
 * isSelected flags the caller must refresh the list for the icons to change.
 */
package com.garlerel.yxsmarteducationlibrary.main.message.greet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.CommonRecyclerAdapter;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.message.greet.entity.ItemVoiceBless;

import java.util.List;

/**
 * 声音选择Adapter
 */
public class SelectVoiceAdapter extends CommonRecyclerAdapter<ItemVoiceBless, SelectVoiceAdapter.SelectVoiceViewHolder> {

    public SelectVoiceAdapter(List data) {
        super(data, R.layout.item_select_voice);
    }

    @Override
    public SelectVoiceViewHolder onCreateViewHolder(View itemLayout, int viewType) {
        return new SelectVoiceViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(final SelectVoiceViewHolder holder, ItemVoiceBless data, final int position) {
        if (null != onItemClickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getPosition();
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        // Both branches set the icon because rows are recycled; without clearing it, a reused row
        // would keep the check mark of the entry it showed before.
        if(data.isSelected()){
            holder.imgSelected.setImageResource(R.drawable.greet_btn_voice_selected);
        }else{
            holder.imgSelected.setImageBitmap(null);
        }
        holder.nameTxt.setText(data.getName());
    }

    /**
     * Swaps in the given list reference and rebinds every row, which re-evaluates every selection
     * icon from the entries' current flags.
     */
    public void updateDataChanged(List<ItemVoiceBless> datas) {
        this.data = datas;
        notifyDataSetChanged();
    }


    class SelectVoiceViewHolder extends RecyclerView.ViewHolder {

        ImageView imgSelected;
        TextView nameTxt;

        public SelectVoiceViewHolder(View inflate) {
            super(inflate);
            imgSelected = (ImageView) inflate.findViewById(R.id.img_select);
            nameTxt = (TextView) inflate.findViewById(R.id.name_txt);
        }
    }


}
