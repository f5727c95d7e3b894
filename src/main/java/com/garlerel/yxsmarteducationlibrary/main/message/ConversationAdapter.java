/*
 * Binds the message tab's rows: each NewPushMessage becomes one item_conversation row with module
 * icon, display title, latest content, time and unread badge. The base CommonRecyclerAdapter holds
 * the list and drives onCreateViewHolder and onBindViewHolder, and updateDataChaged swaps in a new
 * list.
 */
package com.garlerel.yxsmarteducationlibrary.main.message;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.CommonRecyclerAdapter;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewPushMessage;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import java.util.Date;
import java.util.List;

/**
 * Message tab rows: one per module (its newest message), plus the "小悦助手" row that folds the
 * messages of other schools and unknown modules and carries their unread count.
 */
public class ConversationAdapter extends CommonRecyclerAdapter<NewPushMessage, ConversationAdapter.ConversationViewHolder> {

    public ConversationAdapter(List<NewPushMessage> data) {
        super(data, R.layout.item_conversation);
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(View view, int viewType) {
        return new ConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, NewPushMessage data, int position) {
        // Both branches set an image, so a recycled row never keeps the previous module's icon;
        // modules without a bitmap get the default app icon.
        Bitmap icon = CommonUtils.getModuleMessageIcon(data.getModuleName());
        if (icon != null) {
            holder.headImg.setImageBitmap(icon);
        } else {
            holder.headImg.setImageResource(R.drawable.ic_app_default);
        }
        String title = CommonUtils.moduleMessageTitle(data.getModuleName());
        holder.nameTxt.setText(StringUtils.isEmpty(title) ? data.getModuleName() : title);
        holder.contentTxt.setText(data.getContent());
        // The update time wins over the creation time; a row with only createDate shows that, and
        // one with neither gets empty time text.
        Date time = data.getUpdateDatetime() != null ? data.getUpdateDatetime() : data.getCreateDate();
        holder.timeTxt.setText(time == null ? "" : StringUtils.buildDisplayTime(holder.itemView.getContext(), time.getTime()));
        // The number appears only for a positive count. The badge stays visible but empty for an
        // unread message with count 0, and is hidden only when the message is read and the count
        // is 0.
        holder.unreadTxt.setText(data.getUnreadCount() > 0 ? String.valueOf(data.getUnreadCount()) : "");
        holder.unreadTxt.setVisibility(data.isRead() && data.getUnreadCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Assigns the caller's list itself, not a copy, then redraws every row because no per-item
     * change is tracked.
     */
    public void updateDataChaged(List<NewPushMessage> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    static class ConversationViewHolder extends RecyclerView.ViewHolder {
        ImageView headImg;
        TextView nameTxt;
        TextView contentTxt;
        TextView timeTxt;
        TextView unreadTxt;

        ConversationViewHolder(View itemView) {
            super(itemView);
            headImg = itemView.findViewById(R.id.head_img);
            nameTxt = itemView.findViewById(R.id.name_txt);
            contentTxt = itemView.findViewById(R.id.content_txt);
            timeTxt = itemView.findViewById(R.id.time_txt);
            unreadTxt = itemView.findViewById(R.id.unread_txt);
        }
    }
}
