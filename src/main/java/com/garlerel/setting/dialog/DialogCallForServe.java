/*
 * Shows a centered confirm dialog with a message and two buttons, OK and Cancel. onCreate inflates
 * the layout, binds both buttons to one shared click listener, then sets the window width and
 * gravity. The listener tells the buttons apart by view id and calls call() or cancel() on the
 * OnItemClick callback. Neither button closes the dialog on its own. Back cancels the dialog
 * through the overridden cancel().
 */
package com.garlerel.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garlerel.xiangchengjiaotou.R;

public class DialogCallForServe extends Dialog {

    private Button okBtn,cancelBtn ;
    private TextView contentETxt;
    private DialogCallForServe.OnItemClick onItemClick;


    public DialogCallForServe(Context context) {
        super(context, com.garlerel.yxsmarteducation.R.style.no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.garlerel.yxsmarteducation.R.layout.dialog_call_for_serve);
        initUI();
        customParams();
        initData();
    }

    private void initUI() {
        contentETxt = findViewById(com.garlerel.yxsmarteducation.R.id.content_txt);
        okBtn = findViewById(R.id.btn_ok);
        cancelBtn = findViewById(R.id.btn_cancel);
        okBtn.setOnClickListener(click);
        cancelBtn.setOnClickListener(click);
    }

    private void customParams() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) getContext().getResources()
                .getDimension(com.garlerel.yxsmarteducation.R.dimen.dialog_login_alarm_width);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    /**
     * One listener serves both buttons. A click on any other id does nothing, and so does any
     * click while no callback is set.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.btn_ok){
                if (onItemClick != null) {
                    onItemClick.call();
                }
            }else if(v.getId()==R.id.btn_cancel){
                if(onItemClick!=null){
                    // This is the callback's cancel(), not the dialog's, so the dialog stays open
                    // unless the callback closes it.
                    onItemClick.cancel();
                }
            }

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //  返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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

    public void setContent(String content) {
        contentETxt.setText(content);
    }

    /**
     * Like setContent, this is only valid after onCreate has bound contentETxt; it returns the
     * text currently shown.
     */
    public String getContent(){
        return this.contentETxt.getText().toString();
    }

    public void setItemClick(DialogCallForServe.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * call() fires for OK and cancel() for Cancel; Back reaches neither method.
     */
    public interface OnItemClick {
        void call();
        void cancel();

    }

}
