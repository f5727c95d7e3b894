/*
 * A dialog with a title, one text field, a progress bar and OK and cancel buttons, built from the
 * dialog_plate_input layout. Button clicks only go to the OnItemClick listener set by the caller.
 * The dialog never reads, checks or dismisses anything on its own.
 */
package com.garlerel.cloudplate.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlerel.yxsmarteducation.R;

/**
 * Dialog with one input line, OK and cancel. The caller checks the text and closes the dialog.
 */
public class RenameDialog extends Dialog {
    /**
     * Custom title view. The window's own title bar is removed in the constructor.
     */
    private final TextView titleTxt;
    private final EditText contentEdit;
    private final ProgressBar progressBar;
    private OnItemClick itemClick;

    public RenameDialog(Activity activity) {
        super(activity);
        // Must come before setContentView. Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_plate_input);
        titleTxt = findViewById(R.id.dialog_title);
        contentEdit = findViewById(R.id.dialog_edit);
        progressBar = findViewById(R.id.dialog_progress);
        // Clicks before setItemClick do nothing because of the null check. The dialog stays open
        // either way.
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

    public String getContent() {
        return contentEdit.getText().toString();
    }

    public void setContent(String content) {
        contentEdit.setText(content);
        // Moves the cursor to the end of the new text, so the user can keep typing after a
        // prefilled name.
        contentEdit.setSelection(contentEdit.getText().length());
    }

    public void setProgressVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Overridden so the text goes into the layout's title view, since FEATURE_NO_TITLE removed the
     * default title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleTxt.setText(title);
    }

    public interface OnItemClick {
        void okClick();

        void cancelClick();
    }
}
