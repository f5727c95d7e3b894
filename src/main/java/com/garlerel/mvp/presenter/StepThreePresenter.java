/*
 * Base presenter for the new-password step: it holds the verification code and mobile that a
 * subclass loads, hides the progress bar on start, and leaves the Complete action to subclasses.
 */
package com.garlerel.mvp.presenter;

import android.text.TextUtils;
import android.view.View;

import com.garlerel.mvp.contract.StepThreeContract;
import com.garlerel.mvpbase.RxPresenter;
import com.garlerel.yxsmarteducation.R;

public abstract class StepThreePresenter extends RxPresenter<StepThreeContract.View> implements StepThreeContract.Presenter  {
    protected String mVerifyCode;
    protected String mMobile;

    @Override
    public void start() {
        mView.setProgressBarVisible(View.GONE);
    }

    @Override
    public abstract void onClickComplete();

    /**
     * Both fields must be non-empty and equal; an empty field gives the set-password hint, a
     * mismatch gives the difference hint, and success leaves the hint untouched.
     */
    protected boolean isPwdValid() {
        String pwd1 = mView.getPwd1();
        String pwd2 = mView.getPwd2();
        if (!TextUtils.isEmpty(pwd1) && !TextUtils.isEmpty(pwd2)) {
            if (pwd1.equals(pwd2)) {
                return true;
            } else {
                mView.setHint(mView.getString(R.string.hint_pwd_difference));
                return false;
            }
        } else {
            mView.setHint(mView.getString(R.string.hint_set_pwd));
            return false;
        }
    }

    public String getErrorInfo(Throwable e) {
        String msg = e.getMessage() != null ? e.getMessage() : e.toString();
        return msg.contains("connect") ? "服务器连接失败" : msg;
    }
}
