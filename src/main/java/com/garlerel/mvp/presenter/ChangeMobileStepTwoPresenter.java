/*
 * Drives the second step of changing the mobile number. Next sends the entered code and account to
 * the model for checking, and on success passes both to the view's next step. Re-get asks the
 * model to resend the code; on success it starts the countdown and swaps the re-get control for
 * the timer. Both requests run on an IO thread and report on the main thread, keeping Next
 * disabled and progress shown until they end.
 */
package com.garlerel.mvp.presenter;

import android.view.View;

import com.garlerel.callback.NetObserver;
import com.garlerel.callback.YxResponse;
import com.garlerel.mvp.model.ChangeMobileModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ChangeMobileStepTwoPresenter extends StepTwoPresenter {


    private ChangeMobileModel mModel;

    @Override
    public void start() {
        mModel = new ChangeMobileModel();
        // The mobile number comes from the launching intent and is stored before super.start()
        // runs.
        mMobile = mView.getIntent().getStringExtra("PARAM_ACT_REGISTER_MOBILE");
        super.start();
    }

    @Override
    public void onClickNext() {
        // A failed code check returns before any UI change or request.
        if (!isVerifyCodeValid())
            return;

        mView.setProgressBarVisible(View.VISIBLE);
        mView.setNextClickable(false);
        mModel.bindMobileCheckVerifyCodeAccount(mView.getCode(), mView.getAccount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<YxResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<String>> value) {
                        // The account and code are read from the view again here, at the moment
                        // the response arrives, not when Next was clicked.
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
                        // In RxJava, onComplete follows a successful onNext but is not called
                        // after an error, so both this and the error callback restore the progress
                        // bar and Next.
                        mView.setProgressBarVisible(View.GONE);
                        mView.setNextClickable(true);
                    }
                });
    }


    @Override
    public void onClickReGetCode() {
        mView.setProgressBarVisible(View.VISIBLE);
        mView.setNextClickable(false);
        mModel.bindMobileSendVerifyCodeAccount(mView.getAccount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YxResponse<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<String>> value) {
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
