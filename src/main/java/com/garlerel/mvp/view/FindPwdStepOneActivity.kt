/*
 * Find-password first step: StepOneActivity with the find-password title and presenter, opening
 * FindPwdStepTwoActivity when next() runs.
 */
package com.garlerel.mvp.view

import com.garlerel.mvp.contract.StepOneContract
import com.garlerel.mvp.presenter.FindPwdStepOnePresenter
import com.garlerel.yxsmarteducation.R

class FindPwdStepOneActivity : StepOneActivity() {
    override fun getTitleRes(): Int = R.string.find_pwd_title

    override fun getNextStep(): Class<*> = FindPwdStepTwoActivity::class.java

    override fun getPresenter(): StepOneContract.Presenter = FindPwdStepOnePresenter()
}
