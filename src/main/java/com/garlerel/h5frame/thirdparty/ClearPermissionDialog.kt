/*
 * Shows a titleless confirmation dialog for clearing an authorization. Texts passed to setInfo are
 * parsed as HTML and applied to the message and both buttons when the dialog is created, and
 * button clicks go to the registered OnItemClick. The Back key cancels the dialog.
 */
package com.garlerel.h5frame.thirdparty

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.garlerel.xiangchengjiaotou.R

/**
 * 清除授权对话框
 */
class ClearPermissionDialog(context: Context) :Dialog(context,
    com.garlerel.yxsmarteducation.R.style.no_title_dialog){
    /**
     * These stay null until setInfo runs, and initUI then falls back to default texts.
     */
    private var btn_okTv:Spanned?=null;
    private var btn_cancelTv:Spanned?=null;
    private var contentTv:Spanned?=null;
    private var onItemClick: OnItemClick?=null

    /**
     * If no listener is registered, both buttons do nothing.
     */
    interface OnItemClick{
        fun onClickOk()
        fun onClickCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.garlerel.yxsmarteducation.R.layout.clear_permission_dialog)
        initUI();
        initData()
    }

    private fun initData(){

    }
    private fun initUI(){
        // One listener serves both buttons and picks the callback by view id; it does not dismiss
        // the dialog, so the callback must.
        val click = View.OnClickListener { v: View ->
            if (v.id==R.id.btn_cancel){
                if (onItemClick!=null){
                    onItemClick!!.onClickCancel()
                }
            }else if (v.id==R.id.btn_ok){
                if (onItemClick!=null){
                    onItemClick!!.onClickOk()
                }
            }
        }

        findViewById<TextView>(com.garlerel.yxsmarteducation.R.id.btn_cancel).setOnClickListener (click);
        findViewById<TextView>(com.garlerel.yxsmarteducation.R.id.btn_ok).setOnClickListener (click);
        findViewById<TextView>(com.garlerel.yxsmarteducation.R.id.content).text = contentTv?:"";
        findViewById<TextView>(com.garlerel.yxsmarteducation.R.id.btn_cancel).text = btn_cancelTv?:"取消";
        findViewById<TextView>(com.garlerel.yxsmarteducation.R.id.btn_ok).text = btn_okTv?:"确定";
    }

    /**
     * initUI reads these fields only once, in onCreate, so call this before the dialog is first
     * shown.
     */
    fun setInfo(content:String,cancelText:String,okText:String) {
        contentTv=Html.fromHtml(content)
        btn_cancelTv=Html.fromHtml(cancelText)
        btn_okTv=Html.fromHtml(okText)
    }


    /**
     * Back cancels the dialog; false is returned for every key, so the event is reported as not
     * consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel()
        }
        return false
    }

    fun setItemClick(onItemClick: OnItemClick){
        this.onItemClick=onItemClick
    }
}
