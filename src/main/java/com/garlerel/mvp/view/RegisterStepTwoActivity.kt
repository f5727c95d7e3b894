/*
 * Register second step: when next runs, it opens RegisterStepThreeActivity with the number and
 * code, under the same extra keys the find-password flow uses. This screen stays open below the
 * next one.
 */
package com.garlerel.mvp.view

import android.content.Intent
import com.garlerel.mvp.contract.StepTwoContract
import com.garlerel.mvp.presenter.RegisterStepTwoPresenter
import com.garlerel.yxsmarteducation.R

class RegisterStepTwoActivity : StepTwoActivity() {
    override fun getTitleRes(): Int = R.string.register_title

    override fun next(account: String, code: String) {
        startActivity(Intent(this, RegisterStepThreeActivity::class.java)
                .putExtra("PARAM_ACT_REGISTER_MOBILE", account)
                .putExtra("PARAM_ACT_REGISTER_VERIFICATION_CODE", code))
    }

    override fun getPresenter(): StepTwoContract.Presenter = RegisterStepTwoPresenter()
}
