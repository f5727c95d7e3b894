/*
 * Shared phone-number screen. initDataAndView binds the views, and the Next button only forwards
 * to the presenter. The presenter reads the number through getAccount and drives the progress bar,
 * Next clickability and hint through the setters; when it calls next, the class from getNextStep
 * is started.
 */
package com.garlerel.mvp.view

import android.content.Intent
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.garlerel.mvp.contract.StepOneContract
import com.garlerel.mvpbase.BaseMvpAct
import com.garlerel.yxsmarteducation.R

/**
 * First step of register, find password and change mobile: the phone number. After the code is
 * sent the next step opens with the number as PARAM_ACT_REGISTER_MOBILE.
 */
abstract class StepOneActivity : BaseMvpAct<StepOneContract.Presenter>(), StepOneContract.View {
    private lateinit var accountEdit: EditText
    private lateinit var hintTxt: TextView
    private lateinit var nextBtn: TextView
    private lateinit var progressBar: ProgressBar

    protected abstract fun getTitleRes(): Int

    protected abstract fun getNextStep(): Class<*>

    override fun initDataAndView() {
        initTitle(getString(getTitleRes()))
        // The !! fails at once if the layout lacks a view. The lateinit fields are set only here,
        // so no View method may run before initDataAndView.
        accountEdit = findViewById(R.id.et_account)!!
        hintTxt = findViewById(R.id.tv_hint)!!
        nextBtn = findViewById(R.id.btn_next)!!
        progressBar = findViewById(R.id.progress_bar)!!
        nextBtn.setOnClickListener { mPresenter.onClickNext() }
    }

    override fun next() {
        // account is the Kotlin property for getAccount(), so the number is read from the field
        // again at this moment.
        startActivity(Intent(this, getNextStep()).putExtra("PARAM_ACT_REGISTER_MOBILE", account))
    }

    /**
     * Surrounding spaces are trimmed, and an empty field gives an empty string, never null.
     */
    override fun getAccount(): String = accountEdit.text.toString().trim()

    override fun setProgressBarVisible(visibility: Int) {
        progressBar.visibility = visibility
    }

    override fun setNextClickable(clickable: Boolean) {
        // Only clickability changes, not the enabled state, so the button keeps its look while it
        // ignores taps.
        nextBtn.isClickable = clickable
    }

    override fun setHint(s: String?) {
        hintTxt.text = s
    }

    override fun getLayout(): Int = R.layout.act_step_one
}
