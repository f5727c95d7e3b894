/*
 * Shows a centered, untitled dialog with a message and a single OK control. onCreate inflates the
 * layout, binds the views, then sizes and centers the window. Callers set the text with setContent
 * and react to OK through setItemClick. Clicking OK only notifies the callback and does not close
 * the dialog, while Back cancels it.
 */
package com.garlerel.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garlerel.yxsmarteducation.R;

public class CheckUpdateDialog extends Dialog {

    private TextView contentTxt;
    private TextView okBtn;

    /**
     * Null until setItemClick is called; while it is null, OK clicks do nothing.
     */
    private CheckUpdateDialog.OnItemClick onItemClick;

    public CheckUpdateDialog(Context context) {
        super(context,R.style.no_title_dialog);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_alarm);
        initUI();
        customParams();
        initData();
    }

    private void initUI(){
        contentTxt=findViewById(R.id.content_txt);
        okBtn=findViewById(com.garlerel.xiangchengjiaotou.R.id.ok_txt);
        okBtn.setOnClickListener(click);
    }

    private void customParams(){
        // Runs after setContentView, so the window exists. The width comes from a dimension
        // resource, truncated to whole pixels by the int cast.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int)getContext().getResources().getDimension(R.dimen.dialog_login_alarm_width);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    private final View.OnClickListener click=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(onItemClick !=null){
                onItemClick.okClick();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
//        返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back cancels the dialog; false is returned for every key, Back included.
            cancel();
        }
        return false;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    private void initData() {

    }

    /**
     * contentTxt is assigned in onCreate, so call this only after the dialog has been shown.
     */
    public void setContent(String content){
        contentTxt.setText(content);
    }

    public void setItemClick(CheckUpdateDialog.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick{

        void okClick();


    }

}
