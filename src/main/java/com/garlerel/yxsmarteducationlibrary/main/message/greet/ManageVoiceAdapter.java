/*
 * Binds a list of ItemVoiceBless entries to item_manage_voice rows, showing each entry's name. A
 * tap on the row goes to the inherited item listener, and taps on the play, edit and delete icons
 * go to a separate OnClickListener. Both listeners are read only when a row is bound, so they must
 * be set before rows bind, or the list refreshed afterwards, for taps to reach them. A row bound
 * while a listener is null keeps whatever click handler its recycled views already carried.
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
 * 声音管理Adapter
 */
public class ManageVoiceAdapter extends CommonRecyclerAdapter<ItemVoiceBless, ManageVoiceAdapter.ManageVoiceViewHolder> {

    private OnClickListener onClickListener;

    public ManageVoiceAdapter(List data) {
        super(data, R.layout.item_manage_voice);
    }

    @Override
    public ManageVoiceViewHolder onCreateViewHolder(View itemLayout, int viewType) {
        return new ManageVoiceViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(final ManageVoiceViewHolder holder, ItemVoiceBless data, final int position) {
        if (null != onItemClickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getPosition();
                    // Passes the position captured when this row was last bound, not a value read
                    // at click time.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        // The icon callbacks are wired only when a listener is present; each one receives the
        // tapped icon view rather than the whole row.
        if(null!=onClickListener){
            holder.imgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getPosition();
                    onClickListener.onPlayClick(holder.imgPlay, position);
                }
            });
            holder.imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getPosition();
                    onClickListener.onEditClick(holder.imgEdit, position);
                }
            });
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getPosition();
                    onClickListener.onDeleteClick(holder.imgDelete, position);
                }
            });
        }
        holder.nameTxt.setText(data.getName());
    }

    /**
     * Stores the given list reference itself, not a copy, and rebinds every row, which also
     * re-reads whichever listeners are set at that moment.
     */
    public void updateDataChanged(List<ItemVoiceBless> datas) {
        this.data = datas;
        notifyDataSetChanged();
    }


    /**
     * Affects only rows bound after this call; rows already on screen pick it up after a refresh
     * such as updateDataChanged.
     */
    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }


    /**
     * Looks up the four child views once per inflated row, so binding does not repeat findViewById
     * for every item.
     */
    class ManageVoiceViewHolder extends RecyclerView.ViewHolder {

        ImageView imgPlay;
        ImageView imgEdit;
        ImageView imgDelete;
        TextView nameTxt;

        public ManageVoiceViewHolder(View inflate) {
            super(inflate);
            imgPlay = (ImageView) inflate.findViewById(R.id.img_play);
            imgEdit = (ImageView) inflate.findViewById(R.id.img_edit);
            imgDelete = (ImageView) inflate.findViewById(R.id.img_delete);
            nameTxt = (TextView) inflate.findViewById(R.id.name_txt);
        }
    }

    /**
     * Row action callbacks: view is the icon that was tapped and position is the row's bind-time
     * adapter position.
     */
    public interface OnClickListener{

        void onPlayClick(View view, int position);

        void onEditClick(View view,int position);

        void onDeleteClick(View view,int position);
    }

}
