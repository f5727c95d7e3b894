/*
 * Shows a permission prompt with a title, a read-only text body and two buttons whose clicks go to
 * an OnItemClick callback. Neither button closes the dialog, so the callback owner decides when to
 * dismiss it; here only the back key cancels it. The view fields are set in onCreate, so the
 * setters work only once the dialog has been created, for example after show().
 */
package com.garlerel.baseprojectframelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garlerel.baseprojectframelibrary.R;

/**
 * 设置权限弹窗
 */
public class SettingPermissionDialog  extends Dialog {

    private EditText contentETxt;
    private TextView titleTxt,okBtn,cancelBtn;

    private OnItemClick onItemClick;

    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_ok) {
                if (onItemClick != null) {
                    // Only calls back; the dialog stays visible, and without a callback the button
                    // does nothing.
                    onItemClick.okClick();
                }
            }else if(view.getId() == R.id.btn_cancel){
                if (onItemClick != null) {
                    onItemClick.cancelClick();
                }
            }
        }
    };

    public  SettingPermissionDialog(Context context) {
        super(context, R.style.no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI looks up its views.
        setContentView(R.layout.dialog_permission_alarm);
        initUI();
        customParams();
        initData();
    }

    private void initUI() {
        contentETxt = (EditText) findViewById(R.id.content);
        okBtn = (TextView) findViewById(R.id.btn_ok);
        cancelBtn = (TextView) findViewById(R.id.btn_cancel);
        titleTxt = (TextView) findViewById(R.id.title);

        okBtn.setOnClickListener(click);
        cancelBtn.setOnClickListener(click);
    }

    private void customParams() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width comes in pixels from a dimension resource, with the fraction dropped by the cast,
        // and the window is centered.
        params.width = (int) getContext().getResources().getDimension(R.dimen.dialog_permission_alarm_width);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // cancel also dismisses the dialog; returning false leaves the key event unconsumed.
            cancel();
        }
        return false;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * 设置提示信息内容
     *
     * @param content
     */
    public void setContent(String content) {
        contentETxt.setText(content);
        // Places the cursor after the last character, for example at position 5 for a 5-character
        // text.
        Editable etext = contentETxt.getText();
        Selection.setSelection(etext, etext.length());
        // Made non-focusable, so the EditText cannot take input or the keyboard and serves as
        // display text.
        contentETxt.setFocusable(false);
    }

    /**
     * 设置提示信息标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Overloads rather than overrides Dialog's setTitle(CharSequence), so a String argument
        // writes into the layout's title view, not the window title.
        titleTxt.setText(title);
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

    /**
     * 设置左边的按钮
     * @param left
     */
    public void setLeftTxt(String left){
        // The left button is okBtn, so this text labels the action reported by okClick.
        okBtn.setText(left);
    }

    /**
     * 设置右边的按钮
     * @param right
     */
    public void setRightTxt(String right){
        // The right button is cancelBtn, whose clicks are reported by cancelClick.
        cancelBtn.setText(right);
    }


    public interface OnItemClick {
        /**
         * ok
         */
        public void okClick(); // 成功

        void cancelClick();    //取消
    }

    private void initData() {
    }


}
