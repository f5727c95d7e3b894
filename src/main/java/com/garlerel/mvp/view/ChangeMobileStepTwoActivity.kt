package com.garlerel.mvp.view

import com.garlerel.baseprojectframelibrary.utils.ToastUtil
import com.garlerel.mvp.contract.StepTwoContract
import com.garlerel.mvp.presenter.ChangeMobileStepTwoPresenter
import com.garlerel.yxsmarteducation.R

/**
 * Change mobile, step two: the checked code binds the new number, which ends the flow.
 */
class ChangeMobileStepTwoActivity : StepTwoActivity() {
    override fun getTitleRes(): Int = R.string.change_mobile_title

    override fun next(account: String, code: String) {
        ToastUtil.showShort(this, getString(R.string.change_mobile_success))
        finish()
    }

    override fun getPresenter(): StepTwoContract.Presenter = ChangeMobileStepTwoPresenter()
}
