/*
 * Dialog that asks for a share title, starting from the file name, and a target, then hands both
 * to the caller through OnShareListener. Each target button closes the dialog before it calls
 * back; cancel only closes it.
 */
package com.garlerel.cloudplate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.EditText;

import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.yxsmarteducation.R;

/**
 * Asks for a share title and a target: 5 in the app (colleagues), 2 WeChat, 1 QQ, 3 SMS, 4 e-mail.
 */
public class ShareFileDialog extends Dialog {

    public ShareFileDialog(Activity activity, final PlateEntity entity, final OnShareListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_file);
        final EditText titleEdit = findViewById(R.id.share_title_edit);
        titleEdit.setText(entity.getFileName());
        int[] ids = {R.id.share_qq, R.id.share_wechat, R.id.share_sms, R.id.share_email, R.id.share_app};
        for (int i = 0; i < ids.length; i++) {
            // The target code is the button's index plus one. The share_sms button is at index 2,
            // so it sends 3.
            final int shareType = i + 1;
            findViewById(ids[i]).setOnClickListener(v -> {
                String title = titleEdit.getText().toString().trim();
                // Closed first, so the listener may open its own screen or dialog without this one
                // still showing.
                dismiss();
                // A blank or whitespace-only title falls back to the file name.
                listener.onShare(entity, shareType, title.isEmpty() ? entity.getFileName() : title);
            });
        }
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
    }

    public interface OnShareListener {
        void onShare(PlateEntity entity, int shareType, String shareTitle);
    }
}
