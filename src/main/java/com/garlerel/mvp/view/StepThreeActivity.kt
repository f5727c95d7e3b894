/*
 * Shared new-password screen. The Complete button only calls the presenter, which reads both
 * fields and drives the progress bar, button, hint, dialog and finishThis through the View
 * methods. showDialogHint shows a dialog that cannot be cancelled and carries the subclass's done
 * message. Its button brings LoginActivity forward, then posts a bundle event with the username
 * and password.
 */
package com.garlerel.mvp.view

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.mvp.contract.StepThreeContract
import com.garlerel.mvpbase.BaseMvpAct
import com.garlerel.yxsmarteducation.R

/**
 * Last step of register and find password: the new password twice. On success the dialog logs in
 * with the number and password (event_start_login on the login screen, brought back to the top).
 */
abstract class StepThreeActivity : BaseMvpAct<StepThreeContract.Presenter>(), StepThreeContract.View {
    private lateinit var pwd1Edit: EditText
    private lateinit var pwd2Edit: EditText
    private lateinit var hintTxt: TextView
    private lateinit var completeBtn: TextView
    private lateinit var progressBar: ProgressBar

    protected abstract fun getTitleRes(): Int

    protected abstract fun getDoneRes(): Int

    override fun initDataAndView() {
        initTitle(getString(getTitleRes()))
        pwd1Edit = findViewById(R.id.et_pwd1)!!
        pwd2Edit = findViewById(R.id.et_pwd2)!!
        hintTxt = findViewById(R.id.tv_hint)!!
        completeBtn = findViewById(R.id.btn_complete)!!
        progressBar = findViewById(R.id.progress_bar)!!
        completeBtn.setOnClickListener { mPresenter.onClickComplete() }
    }

    /**
     * The passwords are returned untrimmed, unlike the number and code in the other steps, so
     * leading and trailing spaces count.
     */
    override fun getPwd1(): String = pwd1Edit.text.toString()

    override fun getPwd2(): String = pwd2Edit.text.toString()

    override fun setCompleteClickable(clickable: Boolean) {
        // Toggling clickability makes the button ignore taps without changing its look.
        completeBtn.isClickable = clickable
    }

    override fun setProgressBarVisible(visibility: Int) {
        progressBar.visibility = visibility
    }

    override fun finishThis() {
        finish()
    }

    /**
     * Called with the mobile number and the new password.
     */
    override fun showDialogHint(title: String, hint: String) {
        // With setCancelable(false), the positive button is the only way out. The dialog shows
        // only getDoneRes(), not the two strings it is passed.
        AlertDialog.Builder(this).setMessage(getDoneRes()).setCancelable(false)
                .setPositiveButton(R.string.step_login_now) { _, _ ->
                    startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    // With FLAG_ACTIVITY_CLEAR_TOP, an existing LoginActivity in the task is
                    // brought to the top and the activities above it, this one included, are
                    // finished. The event is posted after that start.
                    val bundle = Bundle()
                    bundle.putString("key_event", "event_start_login")
                    bundle.putString("key_event_start_login_username", title)
                    bundle.putString("key_event_start_login_password", hint)
                    MyEventBusUtil.post(MyEventBusUtil.MyEvent(bundle))
                }.show()
    }

    override fun setHint(s: String?) {
        hintTxt.text = s
    }

    override fun getLayout(): Int = R.layout.act_step_three
}
