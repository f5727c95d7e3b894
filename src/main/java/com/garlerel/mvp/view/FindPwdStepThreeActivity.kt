/*
 * Find-password last step: StepThreeActivity with the find-password title, the find_pwd_done
 * dialog message and the matching presenter.
 */
package com.garlerel.mvp.view

import com.garlerel.mvp.contract.StepThreeContract
import com.garlerel.mvp.presenter.FindPwdStepThreePresenter
import com.garlerel.yxsmarteducation.R

class FindPwdStepThreeActivity : StepThreeActivity() {
    override fun getTitleRes(): Int = R.string.find_pwd_title

    override fun getDoneRes(): Int = R.string.find_pwd_done

    override fun getPresenter(): StepThreeContract.Presenter = FindPwdStepThreePresenter()
}
