/*
 * Drives the first step of password recovery. After validating the phone number, it asks the
 * model, with a signature and timestamp, to send an SMS code, then advances the view. A send time
 * stored in shared preferences, together with the account last sent to, lets a repeated Next
 * within a minute skip the resend. Success records the time and account; failure clears the stored
 * time.
 */
package com.garlerel.mvp.presenter;

import android.view.View;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.callback.NetObserver;
import com.garlerel.callback.YxResponse;
import com.garlerel.mvp.model.FindPwdModel;
import com.garlerel.yxsmarteducation.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FindPwdStepOnePresenter extends StepOnePresenter {

    private FindPwdModel mModel;
    /**
     * Holds the account that the last successful send went to. It is null until then, so the first
     * Next on a new presenter always sends.
     */
    private String mSmsAccount;

    @Override
    public void start() {
        super.start();
        mModel = new FindPwdModel();
    }

    @Override
    public void onClickNext() {
        if (!isPhoneNumberValid(mView.getString(R.string.hint_input_find_pwd_phone_number)))
            return;


        // An SMS was sent to this number less than a minute ago: go on without sending another
        final String account = mView.getAccount();
        long sendSmsTime = SharePreferencesManagers.INSTANCE.getSendSmsTime();
        // Example: a code was sent at T and Next is clicked at T+45000 ms for the same account;
        // 45000 < 60000, so the send is skipped. At T+60000 a new code is sent. A stored time of 0
        // disables the skip.
        if (sendSmsTime > 0 && account != null && account.equals(mSmsAccount)
                && System.currentTimeMillis() - sendSmsTime < 60 * 1000) {
            mView.next();
            return;
        }

        mView.setProgressBarVisible(View.VISIBLE);
        mView.setNextClickable(false);
        mModel.forgetPasswordByMobileSendAccount(getSignature(), getTimestamp(), mView.getAccount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<YxResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<String>> value) {
                        SharePreferencesManagers.INSTANCE.setSendSmsTime(System.currentTimeMillis());
                        mSmsAccount = account;
                        mView.next();
                    }

                    @Override
                    public void onErrors(Throwable e) {
                        // Storing 0 makes both this step's skip check and the second step's re-get
                        // check treat the send as never having happened.
                        SharePreferencesManagers.INSTANCE.setSendSmsTime(0L);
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
