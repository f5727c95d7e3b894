/*
 * Shows a centered, untitled dialog with a message and one OK control, driven through setContent
 * and setItemClick. onCreate inflates its layout, binds the views and recentres the window. Unlike
 * the other dialogs in this package, it does not set a window width, so the window keeps the width
 * given by its style and layout. OK only forwards to the callback without closing the dialog, and
 * Back cancels it.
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

public class ClearDialog extends Dialog {

    private TextView contentTxt;
    private TextView okBtn;

    /**
     * Stays null until setItemClick is called; OK clicks are ignored until then.
     */
    private ClearDialog.OnItemClick onItemClick;

    public ClearDialog(Context context) {
        super(context,R.style.no_title_dialog);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clear_alarm);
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
        // Only gravity is changed; the width set by the style and layout is kept.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    private View.OnClickListener click=new View.OnClickListener() {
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
            // Back cancels; false is still returned for every key.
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
     * Needs onCreate to have run, since that assigns contentTxt, so call it after show().
     */
    public void setContent(String content){
        contentTxt.setText(content);
    }

    public void setItemClick(ClearDialog.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick{

        void okClick();


    }

}
