/*
 * Register first step: StepOneActivity with the register title and presenter, opening
 * RegisterStepTwoActivity when next() runs.
 */
package com.garlerel.mvp.view

import com.garlerel.mvp.contract.StepOneContract
import com.garlerel.mvp.presenter.RegisterStepOnePresenter
import com.garlerel.yxsmarteducation.R

class RegisterStepOneActivity : StepOneActivity() {
    override fun getTitleRes(): Int = R.string.register_title

    override fun getNextStep(): Class<*> = RegisterStepTwoActivity::class.java

    override fun getPresenter(): StepOneContract.Presenter = RegisterStepOnePresenter()
}
