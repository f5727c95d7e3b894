/*
 * Sends a verification code to the account in the first step of a multi-step flow. The View
 * supplies the account and toggles its Next button and progress bar, and the Presenter handles the
 * Next click. One model interface each covers registration, mobile change and password recovery.
 */
package com.garlerel.mvp.contract;

import com.garlerel.callback.YxResponse;
import com.garlerel.mvpbase.BasePresenter;
import com.garlerel.mvpbase.BaseView;

import io.reactivex.Observable;

import java.util.List;

public interface StepOneContract {
    public interface View extends BaseView {
        void next();

        String getAccount();

        void setProgressBarVisible(int visibility);

        void setNextClickable(boolean clickable);

        void setHint(String s);
    }

    public interface Presenter extends BasePresenter<View> {
        void onClickNext();
    }

    public interface RegisterModel {
        /**
         * sign and t come from the caller, and the model forwards them without computing either.
         */
        Observable<YxResponse<List<String>>> registerSendSmsGlobal(String sign, String t, String accountName);
    }

    public interface ChangeMobileModel {
        Observable<YxResponse<List<String>>> bindMobileSendVerifyCodeAccount(String mobile);
    }

    public interface FindModel {
        Observable<YxResponse<List<String>>> forgetPasswordByMobileSendAccount(String sign, String t, String accountName);
    }
}
