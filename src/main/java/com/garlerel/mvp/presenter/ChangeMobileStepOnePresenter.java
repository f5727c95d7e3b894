/*
 * Drives the first step of changing the bound mobile number. It checks the entered number, asks
 * the model to send a verification code to it on an IO thread, and then, on the main thread,
 * either advances the view or shows the error. While the request runs, the progress bar is shown
 * and Next is disabled; the completion or error callback restores both.
 */
package com.garlerel.mvp.presenter;

import android.view.View;

import com.garlerel.callback.NetObserver;
import com.garlerel.callback.YxResponse;
import com.garlerel.mvp.model.ChangeMobileModel;
import com.garlerel.yxsmarteducation.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ChangeMobileStepOnePresenter extends StepOnePresenter {


    private ChangeMobileModel mModel;

    @Override
    public void start() {
        // The model is created before super.start(), so it already exists when the base start
        // runs.
        mModel = new ChangeMobileModel();
        super.start();
    }

    @Override
    public void onClickNext() {
        // The hint string is passed to the validity check. For an invalid number no request is
        // made and the UI is left as it was.
        if (!isPhoneNumberValid(mView.getString(R.string.hint_input_change_mobile_number)))
            return;

        mView.setProgressBarVisible(View.VISIBLE);
        mView.setNextClickable(false);

        mModel.bindMobileSendVerifyCodeAccount(mView.getAccount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<YxResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<String>> value) {
                        // Only this callback advances the view; the progress bar and the Next
                        // button are reset afterwards in onComplete.
                        mView.next();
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
}
