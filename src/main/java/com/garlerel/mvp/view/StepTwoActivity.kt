/*
 * Shared SMS-code screen. initDataAndView binds the views, and Next and the re-send link only
 * forward to the presenter. The presenter reads the number and code and drives the shown number,
 * the countdown text, the visibility of the countdown and re-send link, the hint, the progress bar
 * and Next through the setters. Subclasses supply the title and what next does with the number and
 * code.
 */
package com.garlerel.mvp.view

import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.garlerel.mvp.contract.StepTwoContract
import com.garlerel.mvpbase.BaseMvpAct
import com.garlerel.yxsmarteducation.R

/**
 * Second step: the SMS code for the number of PARAM_ACT_REGISTER_MOBILE, with a countdown and a
 * re-send link once it ends.
 */
abstract class StepTwoActivity : BaseMvpAct<StepTwoContract.Presenter>(), StepTwoContract.View {
    private lateinit var accountTxt: TextView
    private lateinit var codeEdit: EditText
    private lateinit var timeTxt: TextView
    private lateinit var reGetCodeTxt: TextView
    private lateinit var hintTxt: TextView
    private lateinit var nextBtn: TextView
    private lateinit var progressBar: ProgressBar

    protected abstract fun getTitleRes(): Int

    override fun initDataAndView() {
        initTitle(getString(getTitleRes()))
        accountTxt = findViewById(R.id.tv_account)!!
        codeEdit = findViewById(R.id.et_code)!!
        timeTxt = findViewById(R.id.tv_time)!!
        reGetCodeTxt = findViewById(R.id.tv_re_get_code)!!
        hintTxt = findViewById(R.id.tv_hint)!!
        nextBtn = findViewById(R.id.btn_next)!!
        progressBar = findViewById(R.id.progress_bar)!!
        nextBtn.setOnClickListener { mPresenter.onClickNext() }
        reGetCodeTxt.setOnClickListener { mPresenter.onClickReGetCode() }
    }

    /**
     * The number comes from the displayed text, so it is empty until the presenter calls
     * setAccount.
     */
    override fun getAccount(): String = accountTxt.text.toString()

    /**
     * The code is trimmed, so spaces pasted around it do not count.
     */
    override fun getCode(): String = codeEdit.text.toString().trim()

    override fun setProgressBarVisible(visibility: Int) {
        progressBar.visibility = visibility
    }

    override fun setNextClickable(clickable: Boolean) {
        nextBtn.isClickable = clickable
    }

    override fun setAccount(account: String?) {
        accountTxt.text = account
    }

    override fun setTime(time: String?) {
        timeTxt.text = time
    }

    override fun setTimeVisible(visibility: Int) {
        // The countdown and the re-send link have separate visibility setters, so the presenter
        // can show one and hide the other as the countdown runs and ends.
        timeTxt.visibility = visibility
    }

    override fun setReGetCodeVisible(visibility: Int) {
        reGetCodeTxt.visibility = visibility
    }

    override fun setHint(s: String?) {
        hintTxt.text = s
    }

    override fun getLayout(): Int = R.layout.act_step_two
}
