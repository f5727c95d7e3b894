/*
 * Checks the received verification code in the middle step of the flow. The View returns the
 * account and the typed code. It toggles the countdown text (setTime, setTimeVisible) and the
 * re-get link. The Presenter handles Next and re-requesting a code, and each model checks the code
 * for registration, mobile change or recovery.
 */
package com.garlerel.mvp.contract;

import android.content.Intent;

import com.garlerel.callback.YxResponse;
import com.garlerel.mvpbase.BasePresenter;
import com.garlerel.mvpbase.BaseView;

import io.reactivex.Observable;

import java.util.List;

public interface StepTwoContract {
    public interface View extends BaseView {
        /**
         * Passes account and code together, the same pair that the step-three models need
         * alongside the password.
         */
        void next(String account, String code);

        String getAccount();

        String getCode();

        Intent getIntent();

        void setProgressBarVisible(int visibility);

        void setNextClickable(boolean clickable);

        void setAccount(String account);

        void setTime(String time);

        void setTimeVisible(int visibility);

        void setReGetCodeVisible(int visibility);

        void setHint(String s);
    }

    public interface Presenter extends BasePresenter<View> {
        void onClickNext();

        void onClickReGetCode();
    }

    public interface RegisterModel {
        Observable<YxResponse<List<String>>> registerCheckVerifyCodeGlobal(String code, String accountName);
    }

    public interface ChangeMobileModel {
        /**
         * The argument order is code then mobile, and ChangeMobileModel names the first argument
         * verifyCode.
         */
        Observable<YxResponse<List<String>>> bindMobileCheckVerifyCodeAccount(String code, String mobile);
    }

    public interface FindModel {
        Observable<YxResponse<List<String>>> forgetPasswordByMobileCheckAccount(String code, String accountName);
    }
}
