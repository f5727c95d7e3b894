/*
 * Builds a full-width dialog pinned to the bottom of the window. One shared listener serves all
 * four rows: cancel always dismisses, while the other three rows forward to the OnItemClick set
 * through setItemClick and do nothing if none is set. Choosing an action does not by itself
 * dismiss the dialog.
 */
package com.garlerel.yxsmarteducationlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.garlerel.yxsmarteducation.R;

/**
 * Bottom sheet for a phone number: the number itself, call, send SMS (when showMessage) and cancel.
 */
public class DialMobileDilog extends Dialog {
    private OnItemClick itemClick;

    public DialMobileDilog(Context context, boolean showMessage, String phone) {
        super(context);
        // Must come before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dial_mobile);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Makes the dialog span the full screen width while its height follows the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView phoneTxt = findViewById(R.id.phone_num_txt);
        phoneTxt.setText(phone);
        // When hidden, the SMS row cannot be tapped, because a GONE view receives no clicks.
        findViewById(R.id.message_txt).setVisibility(showMessage ? View.VISIBLE : View.GONE);
        View.OnClickListener click = v -> {
            int id = v.getId();
            if (id == R.id.cancel_txt) {
                dismiss();
            } else if (itemClick == null) {
                return;
            } else if (id == R.id.phone_num_txt) {
                itemClick.phoneNum();
            } else if (id == R.id.dial_txt) {
                itemClick.dialPhone();
            } else if (id == R.id.message_txt) {
                itemClick.sendMessage();
            }
        };
        for (int id : new int[]{R.id.phone_num_txt, R.id.dial_txt, R.id.message_txt, R.id.cancel_txt}) {
            findViewById(id).setOnClickListener(click);
        }
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface OnItemClick {
        void dialPhone();

        void phoneNum();

        void sendMessage();
    }
}
