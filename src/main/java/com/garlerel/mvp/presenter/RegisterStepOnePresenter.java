/*
 * Handles the first registration step. Once the phone number passes the base class check, it
 * requests a registration SMS and moves the view to the next step when a response arrives.
 */
package com.garlerel.mvp.presenter;

import android.view.View;

import com.garlerel.callback.NetObserver;
import com.garlerel.callback.YxResponse;
import com.garlerel.mvp.model.RegisterModel;
import com.garlerel.yxsmarteducation.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RegisterStepOnePresenter extends StepOnePresenter {
    private RegisterModel mModel;

    @Override
    public void start() {
        // Calls the base start before creating the model that onClickNext needs.
        super.start();
        mModel = new RegisterModel();
    }

    @Override
    public void onClickNext() {
        // isPhoneNumberValid receives the hint to show; if it fails, no request is made.
        if (!isPhoneNumberValid(mView.getString(R.string.hint_input_register_phone_number))) {
            return;
        }
        // The progress bar shows and next stays disabled until the request ends or fails.
        mView.setProgressBarVisible(View.VISIBLE);
        mView.setNextClickable(false);

        // The request is signed with getSignature and getTimestamp from the base class.
        mModel.registerSendSmsGlobal(getSignature(), getTimestamp(), mView.getAccount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<YxResponse<List<String>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<String>> response) {
                        // The step advances on the response; the progress bar and button are reset
                        // in onComplete.
                        mView.next();
                    }

                    @Override
                    public void onErrors(Throwable e) {
                        // On failure the step stays where it is and next is re-enabled so the user
                        // can retry.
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
