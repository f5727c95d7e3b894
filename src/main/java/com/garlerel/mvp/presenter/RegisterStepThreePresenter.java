/*
 * Runs the final registration step: start reads the verification code and mobile number passed in
 * the launching intent. onClickComplete checks the two password fields, then submits the password,
 * code and mobile through RegisterModel off the main thread. Results come back on the main thread:
 * success shows a hint dialog with the mobile and password, and failure puts the error text in the
 * hint line. A finish-register event received through onEvent closes the screen.
 */
package com.garlerel.mvp.presenter;

import android.view.View;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.callback.NetObserver;
import com.garlerel.callback.YxResponse;
import com.garlerel.mvp.model.RegisterModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RegisterStepThreePresenter extends StepThreePresenter {
    /**
     * Created in start, so onClickComplete must not run before start.
     */
    private RegisterModel mModel;

    @Override
    public void start() {
        // The base start hides the progress bar; the intent values below then fill the code and
        // mobile fields that the base class holds for the request.
        super.start();
        mModel = new RegisterModel();
        mVerifyCode = mView.getIntent().getStringExtra("PARAM_ACT_REGISTER_VERIFICATION_CODE");
        mMobile = mView.getIntent().getStringExtra("PARAM_ACT_REGISTER_MOBILE");
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        if (event.getBundle().getString("key_event").equals("event_finish_act_register")) {
            mView.finishThis();
        }
    }

    @Override
    public void onClickComplete() {
        if (!isPwdValid()) return;
        // The button stays disabled until the request errors or completes, which blocks double
        // submits.
        mView.setProgressBarVisible(View.VISIBLE);
        mView.setCompleteClickable(false);

        mModel.registerResetPasswordGlobal(mView.getPwd1(), mVerifyCode, mMobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<YxResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onNext(YxResponse<List<String>> response) {
                        mView.showDialogHint(mMobile, mView.getPwd1());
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
}
