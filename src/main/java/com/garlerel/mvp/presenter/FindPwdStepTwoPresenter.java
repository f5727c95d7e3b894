/*
 * Drives the second step of password recovery. Next sends the entered code and account to the
 * model for checking and, on success, hands both to the view's next step. Re-get resends the SMS
 * code and starts the countdown. The send time kept in shared preferences, which the first step
 * also writes, is exposed to the base class through getSendSmsTime and limits re-get to one send
 * per minute. Requests run on an IO thread and report on the main thread.
 */
package com.garlerel.mvp.presenter;

import android.view.View;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.callback.NetObserver;
import com.garlerel.callback.YxResponse;
import com.garlerel.mvp.model.FindPwdModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FindPwdStepTwoPresenter extends StepTwoPresenter {

    private FindPwdModel mModel;

    @Override
    public void start() {
        mModel = new FindPwdModel();
        // The mobile number and model are set before super.start(), so they are in place when the
        // base start runs.
        mMobile = mView.getIntent().getStringExtra("PARAM_ACT_REGISTER_MOBILE");
        super.start();
    }

    @Override
    protected long getSendSmsTime() {
        // Failed sends in this flow store 0, so after a failure this returns 0 until the next
        // success.
        return SharePreferencesManagers.INSTANCE.getSendSmsTime();
    }

    @Override
    public void onClickNext() {
        if (!isVerifyCodeValid())
            return;

        mView.setProgressBarVisible(View.VISIBLE);
        mView.setNextClickable(false);

        // The check call takes no signature or timestamp, unlike the send call below.
        mModel.forgetPasswordByMobileCheckAccount(mView.getCode(), mView.getAccount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<YxResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<String>> value) {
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
        // Ignore while an SMS sent less than a minute ago is still pending
        long sendSmsTime = SharePreferencesManagers.INSTANCE.getSendSmsTime();
        // Example: the last send was at T and the click comes at T+30000 ms; 30000 < 60000, so the
        // click is dropped with no message. At T+60000 the code is resent.
        if (sendSmsTime > 0 && System.currentTimeMillis() - sendSmsTime < 60 * 1000)
            return;
        mView.setProgressBarVisible(View.VISIBLE);
        mView.setNextClickable(false);

        mModel.forgetPasswordByMobileSendAccount(getSignature(), getTimestamp(), mView.getAccount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YxResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<String>> value) {
                        // The new time restarts the one-minute window here and is also what
                        // getSendSmsTime returns.
                        SharePreferencesManagers.INSTANCE.setSendSmsTime(System.currentTimeMillis());
                        startTimeCount();
                        mView.setTimeVisible(View.VISIBLE);
                        mView.setReGetCodeVisible(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Storing 0 lets the next re-get click send at once.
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
