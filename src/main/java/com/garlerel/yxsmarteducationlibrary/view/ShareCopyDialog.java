/*
 * Title-less dialog with copy and share buttons, placed near the top of the window at an offset
 * the caller gives. It is built completely in the constructor, so its views and setItemClick can
 * be used before show. A button tap only calls the listener; the dialog closes on a touch outside
 * it or when the caller closes it.
 */
package com.garlerel.yxsmarteducationlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.garlerel.yxsmarteducation.R;

/**
 * Small copy / share bubble shown at a vertical offset from the top of the window (above the
 * pressed row).
 */
public class ShareCopyDialog extends Dialog {
    private OnItemClick itemClick;

    public ShareCopyDialog(Context context, int y) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_copy);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // A negative offset is clamped to 0. With TOP gravity, y is measured down from the top
            // of the window, and a dim amount of 0 leaves the rest of the screen undarkened.
            params.y = Math.max(0, y);
            params.dimAmount = 0f;
            window.setAttributes(params);
        }
        findViewById(R.id.copy_txt).setOnClickListener(v -> {
            if (itemClick != null) itemClick.copyClick();
        });
        findViewById(R.id.share_txt).setOnClickListener(v -> {
            if (itemClick != null) itemClick.shareClick();
        });
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface OnItemClick {
        void copyClick();

        void shareClick();
    }
}
