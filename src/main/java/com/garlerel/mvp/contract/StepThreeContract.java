/*
 * Sets the password in the final step of the flow. The View returns two password entries and can
 * show a titled hint dialog. Each model sends one password together with a verification code and
 * the account name.
 */
package com.garlerel.mvp.contract;

import android.content.Intent;

import com.garlerel.callback.YxResponse;
import com.garlerel.mvpbase.BasePresenter;
import com.garlerel.mvpbase.BaseView;

import io.reactivex.Observable;

import java.util.List;

public interface StepThreeContract {
    public interface View extends BaseView {
        String getPwd1();

        /**
         * getPwd1 and getPwd2 return separate entries, but both model methods take only a single
         * pwd1.
         */
        String getPwd2();

        void setCompleteClickable(boolean clickable);

        void setProgressBarVisible(int visibility);

        Intent getIntent();

        void finishThis();

        void showDialogHint(String title, String hint);

        void setHint(String s);
    }

    public interface Presenter extends BasePresenter<View> {
        void onClickComplete();
    }

    public interface RegisterModel {
        Observable<YxResponse<List<String>>> registerResetPasswordGlobal(String pwd1, String code, String accountName);
    }

    public interface FindModel {
        Observable<YxResponse<List<String>>> forgetPasswordByMobileResetAccount(String pwd1, String code, String accountName);
    }
}
