package com.garlerel.mvp.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.mvp.contract.StepTwoContract;
import com.garlerel.mvpbase.RxPresenter;
import com.garlerel.yxsmarteducation.R;

import timber.log.Timber;

public abstract class StepTwoPresenter extends RxPresenter<StepTwoContract.View> implements StepTwoContract.Presenter {
    protected String mMobile;
    private TimeCount timeCount;
    private Long timeMillis;
    private StringBuffer timestamp;

    @Override
    public void start() {
        mView.setProgressBarVisible(View.GONE);
        mView.setAccount(mMobile);
        long time = SharePreferencesManagers.INSTANCE.getSendSmsTime();
        long nowTime = System.currentTimeMillis();
        long pastTime = nowTime - time;
        Timber.e("======%s", pastTime);

        timeCount = new TimeCount(60 * 1000 - pastTime, 1000);

        startTimeCount();
    }

    @Override
    public abstract void onClickNext();

    @Override
    public abstract void onClickReGetCode();

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {

    }

    protected void startTimeCount() {
        timeCount.start();
    }

    protected boolean isVerifyCodeValid() {
        if (TextUtils.isEmpty(mView.getCode())) {
            mView.setHint(mView.getString(R.string.input_the_verification_code));
            return false;
        } else {
            mView.setHint("");
            return true;
        }
    }

    public String getErrorInfo(Throwable e) {
        return e.getMessage().contains("connect") ? "服务器连接失败" : e.getMessage();
    }

    public String getSignature() {
        timestamp = new StringBuffer(mView.getAccount());
        timestamp.append(getTimestamp());
        return StringUtils.getMD5(timestamp.toString());
    }

    public String getTimestamp() {
        if (timeMillis == null) {
            timeMillis = System.currentTimeMillis();
        }
        return timeMillis.toString();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mView != null) {
                mView.setTime(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            if (mView != null) {
                mView.setTimeVisible(View.GONE);
                mView.setReGetCodeVisible(View.VISIBLE);
            }
        }
    }
}
