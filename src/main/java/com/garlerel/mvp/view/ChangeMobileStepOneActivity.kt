package com.garlerel.mvp.view

import com.garlerel.mvp.contract.StepOneContract
import com.garlerel.mvp.presenter.ChangeMobileStepOnePresenter
import com.garlerel.yxsmarteducation.R

/**
 * Change mobile, step one: the new number. It closes when step two opens.
 */
class ChangeMobileStepOneActivity : StepOneActivity() {
    override fun getTitleRes(): Int = R.string.change_mobile_title

    override fun getNextStep(): Class<*> = ChangeMobileStepTwoActivity::class.java

    override fun getPresenter(): StepOneContract.Presenter = ChangeMobileStepOnePresenter()

    override fun next() {
        super.next()
        finish()
    }
}
