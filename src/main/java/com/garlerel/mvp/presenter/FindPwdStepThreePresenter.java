/*
 * Drives the final step of password recovery. It reads the verification code and mobile number
 * from the launching intent, validates the new password, and sends password, code and mobile to
 * the model to reset the password. Success shows a dialog with the mobile and the new password; an
 * error shows a hint. It also listens for an event-bus event and closes the view when the event
 * carries the find-password finish key.
 */
package com.garlerel.mvp.presenter;

import android.view.View;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.callback.NetObserver;
import com.garlerel.callback.YxResponse;
import com.garlerel.mvp.model.FindPwdModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FindPwdStepThreePresenter extends StepThreePresenter {


    private FindPwdModel mModel;

    @Override
    public void start() {
        super.start();

        mModel = new FindPwdModel();

        // Both values are read after super.start() and are reused unchanged by every reset
        // request.
        mVerifyCode = mView.getIntent().getStringExtra("PARAM_ACT_REGISTER_VERIFICATION_CODE");
        mMobile = mView.getIntent().getStringExtra("PARAM_ACT_REGISTER_MOBILE");
    }

    @Override
    public void onClickComplete() {
        if (!isPwdValid())
            return;

        mView.setProgressBarVisible(View.VISIBLE);
        mView.setCompleteClickable(false);
        // Progress stays shown and the Complete button stays locked until onComplete or onErrors
        // restores them.
        mModel.forgetPasswordByMobileResetAccount(mView.getPwd1(), mVerifyCode, mMobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<YxResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<String>> value) {
                        mView.showDialogHint(mMobile,mView.getPwd1());
                    }

                    @Override
                    public void onErrors(Throwable e) {
                        mView.setHint(getErrorInfo(e));
                        mView.setProgressBarVisible(View.GONE);
                        mView.setCompleteClickable(true);
                    }

                    @Override
                    public void onComplete() {
                        mView.setProgressBarVisible(View.GONE);
                        mView.setCompleteClickable(true);
                    }
                });
    }


    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        // Any other key leaves the view open.
        String key = event.getBundle().getString("key_event");
        if (key.equals("event_finish_act_find_pwd")) {
            mView.finishThis();
        }
    }
}
