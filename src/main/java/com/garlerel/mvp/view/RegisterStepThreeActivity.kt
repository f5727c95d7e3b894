/*
 * Register last step: StepThreeActivity with the register title, the register_done dialog message
 * and the matching presenter.
 */
package com.garlerel.mvp.view

import com.garlerel.mvp.contract.StepThreeContract
import com.garlerel.mvp.presenter.RegisterStepThreePresenter
import com.garlerel.yxsmarteducation.R

class RegisterStepThreeActivity : StepThreeActivity() {
    override fun getTitleRes(): Int = R.string.register_title

    override fun getDoneRes(): Int = R.string.register_done

    override fun getPresenter(): StepThreeContract.Presenter = RegisterStepThreePresenter()
}
