/*
 * Drives the registration verification-code step: start reads the mobile number from the launching
 * intent before the base start shows it and starts the resend countdown. onClickNext checks the
 * typed code with the server and, on success, moves on with the account and code. onClickReGetCode
 * asks the server for a new SMS, signed from the account and a timestamp, and restarts the
 * countdown on success. Both requests run on an IO thread, report on the main thread, and lock the
 * Next button while in flight.
 */
package com.garlerel.mvp.presenter;

import android.view.View;

import com.garlerel.callback.NetObserver;
import com.garlerel.callback.YxResponse;
import com.garlerel.mvp.model.RegisterModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RegisterStepTwoPresenter extends StepTwoPresenter {
    private RegisterModel mModel;

    @Override
    public void start() {
        // Both fields must be set before super.start, which puts mMobile into the account field
        // and starts the 60-second countdown.
        mModel = new RegisterModel();
        mMobile = mView.getIntent().getStringExtra("PARAM_ACT_REGISTER_MOBILE");
        super.start();
    }

    @Override
    public void onClickNext() {
        if (!isVerifyCodeValid()) return;
        mView.setProgressBarVisible(View.VISIBLE);
        mView.setNextClickable(false);

        // Sends the code typed and the account shown on screen, not the stored mMobile, so an
        // edited account field is what gets checked.
        mModel.registerCheckVerifyCodeGlobal(mView.getCode(), mView.getAccount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<YxResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onNext(YxResponse<List<String>> response) {
                        mView.next(mView.getAccount(), mView.getCode());
                    }

                    @Override
                    public void onErrors(Throwable e) {
                        mView.setHint(getErrorInfo(e));
                        mView.setProgressBarVisible(View.GONE);
                        mView.setNextClickable(true);
                    }

                    @Override
                    public void onComplete() {
                        mView.setProgressBarVisible(View.GONE);
                        mView.setNextClickable(true);
                    }
                });
    }

    @Override
    public void onClickReGetCode() {
        mView.setProgressBarVisible(View.VISIBLE);
        mView.setNextClickable(false);
        // Arguments are evaluated left to right: getSignature clears the cached time and caches a
        // fresh one, and getTimestamp then returns that same value, so the signature and timestamp
        // sent always match.
        mModel.registerSendSmsGlobal(getSignature(), getTimestamp(), mView.getAccount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YxResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onNext(YxResponse<List<String>> response) {
                        startTimeCount();
                        mView.setTimeVisible(View.VISIBLE);
                        mView.setReGetCodeVisible(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.setHint(getErrorInfo(e));
                        mView.setProgressBarVisible(View.GONE);
                        mView.setNextClickable(true);
                    }

                    @Override
                    public void onComplete() {
                        mView.setProgressBarVisible(View.GONE);
                        mView.setNextClickable(true);
                    }
                });
    }
}
