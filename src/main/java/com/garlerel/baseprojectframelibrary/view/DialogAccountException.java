/*
 * Shows an account-problem message with a single confirm button and keeps at most one instance in
 * a static field. getInstance reuses the stored dialog for an equal context and otherwise cancels
 * it and builds a new one. dismiss clears the field, so the next getInstance call starts fresh.
 * The views exist only after onCreate, so setContent and getContent need the dialog created, for
 * example shown, first.
 */
package com.garlerel.baseprojectframelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garlerel.baseprojectframelibrary.R;

import timber.log.Timber;

/**
 * 帐号异常提示信息对话框
 *
 */
public class DialogAccountException  extends Dialog {
    /**
     * Cleared by dismiss, also when dismiss runs through cancel, the back key or the confirm
     * button.
     */
    private static DialogAccountException dialog;

    private TextView contentETxt, okBtn;

    private OnItemClick onItemClick;

    private Context ownerContext;

    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_ok) {
                // Without a registered OnItemClick the button does nothing and the dialog stays
                // open.
                if (onItemClick != null) {
                    if (isShowing()) {
                        try {
                            // Dismisses before the callback; an exception from dismiss is logged
                            // and the callback still runs.
                            dismiss();
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    }
                    onItemClick.ok();
                }
            }
        }
    };



    public static synchronized DialogAccountException getInstance(Context context) {
        if (dialog == null) {
            dialog = new DialogAccountException(context);
        }  else {
            // Reuse needs an equal context; a different one replaces the dialog.
            if (dialog.ownerContext.equals(context)){
                return dialog;
            } else {
                // cancel ends in dismiss, which nulls the field, so the new dialog must be
                // assigned afterwards; with the steps reversed the field would end up null.
                dialog.cancel();
                dialog = new DialogAccountException(context);
            }


        }
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dialog=null;
    }

    private DialogAccountException(Context context) {
        super(context, R.style.no_title_dialog);
        ownerContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI looks up its views.
        setContentView(R.layout.dialog_account_exception_alarm);
        initUI();
        customParams();
        initData();
    }

    private void initUI() {
        contentETxt = (TextView) findViewById(R.id.content_txt);
        okBtn = (TextView) findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(click);
    }

    private void customParams() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // getDimension yields pixels, and the cast drops any fraction.
        params.width = (int) getContext().getResources().getDimension(R.dimen.dialog_yx_alarm_width);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Dismisses this dialog, which also clears the tracked instance. Returning false
            // leaves the key event unconsumed.
            dismiss();
        }
        return false;
    }



    /**
     * 设置提示信息内容
     *
     * @param content
     */
    public void setContent(String content) {
        contentETxt.setText(content);
    }

    /**
     * 获取提示信息内容
     *
     */
    public String getContent() {
        return contentETxt.getText().toString();
    }

    public void setItemClick(OnItemClick item) {
        onItemClick = item;
    }

    public interface OnItemClick {
        /**
         * ok
         */
        public void ok(); // 成功
    }

    private void initData() {
    }


}
