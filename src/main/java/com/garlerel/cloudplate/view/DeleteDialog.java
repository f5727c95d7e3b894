/*
 * A title-less dialog whose ok and cancel buttons only forward to the OnItemClick listener.
 * Neither button dismisses the dialog here, so the listener must do that.
 */
package com.garlerel.cloudplate.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.garlerel.yxsmarteducation.R;

/**
 * Asks before deleting the named file.
 */
public class DeleteDialog extends Dialog {
    private final TextView contentTxt;
    private OnItemClick itemClick;

    public DeleteDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_plate_delete);
        contentTxt = findViewById(R.id.dialog_content);
        findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            if (itemClick != null) itemClick.okClick();
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
            if (itemClick != null) itemClick.cancelClick();
        });
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * The file name is the format argument of the confirmation string resource.
     */
    public void setContent(String fileName) {
        contentTxt.setText(getContext().getString(R.string.plate_delete_confirm, fileName));
    }

    public interface OnItemClick {
        void okClick();

        void cancelClick();
    }
}
