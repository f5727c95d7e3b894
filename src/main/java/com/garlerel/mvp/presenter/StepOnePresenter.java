/*
 * Base presenter for the phone-number entry step, shared by subclasses that supply the Next
 * action. It offers phone validation that writes its result into the hint line, a signature built
 * from the account and a cached timestamp, and a translation of request errors into hint text.
 */
package com.garlerel.mvp.presenter;

import android.text.TextUtils;
import android.view.View;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.mvp.contract.StepOneContract;
import com.garlerel.mvpbase.RxPresenter;
import com.garlerel.yxsmarteducation.R;

/**
 * 注册和修改密码第一个步骤
 * 输入手机号，获取验证码
 */
public abstract class StepOnePresenter extends RxPresenter<StepOneContract.View> implements StepOneContract.Presenter {
    private Long timeMillis;
    private StringBuffer timestamp;

    @Override
    public void start() {
        mView.setProgressBarVisible(View.GONE);
    }

    @Override
    public abstract void onClickNext();

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {

    }

    /**
     * Hashes account plus timestamp with MD5, e.g. account "A" and time 12345 give the MD5 of
     * "A12345"; call it before getTimestamp so both use the same cached time.
     */
    protected String getSignature() {
        timeMillis = null;
        timestamp = new StringBuffer(mView.getAccount());
        timestamp.append(getTimestamp());
        return StringUtils.getMD5(timestamp.toString());
    }

    protected String getTimestamp() {
        if (timeMillis == null) {
            timeMillis = System.currentTimeMillis();
        }
        return timeMillis.toString();
    }

    public String getErrorInfo(Throwable e) {
        // Falls back to toString when there is no message; the case-sensitive "connect" match
        // swaps in a fixed connection-failure message.
        String msg = e.getMessage() != null ? e.getMessage() : e.toString();
        return msg.contains("connect") ? "服务器连接失败" : msg;
    }

    protected boolean isPhoneNumberValid(String hint) {
        if (TextUtils.isEmpty(mView.getAccount())) {
            mView.setHint(hint);
            return false;
        } else if (!StringUtils.isTelephoneNumber(mView.getAccount())) {
            mView.setHint(mView.getString(R.string.hint_error_phone_number));
            return false;
        } else {
            mView.setHint("");
            return true;
        }
    }
}
