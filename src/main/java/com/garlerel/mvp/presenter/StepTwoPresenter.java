/*
 * Base presenter for the verification-code step: start fills the account field from mMobile, which
 * a subclass must set first, and starts a countdown measured from getSendSmsTime. While the
 * countdown runs, the remaining seconds are shown; when it ends, the time label is hidden and the
 * re-get-code link is shown. Subclasses supply the Next and re-get actions and reuse the code
 * check, error text and signed timestamp helpers.
 */
package com.garlerel.mvp.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.mvp.contract.StepTwoContract;
import com.garlerel.mvpbase.RxPresenter;
import com.garlerel.yxsmarteducation.R;

public abstract class StepTwoPresenter extends RxPresenter<StepTwoContract.View> implements StepTwoContract.Presenter {
    protected String mMobile;
    /**
     * Only one countdown is live at a time; each new start cancels the previous timer.
     */
    private TimeCount timeCount;
    private Long timeMillis;
    private StringBuffer timestamp;

    @Override
    public void start() {
        mView.setProgressBarVisible(View.GONE);
        mView.setAccount(mMobile);
        startTimeCount(getSendSmsTime());
    }

    /**
     * When the code was sent. Register and change-mobile open this step right after sending;
     * find-password overrides it with the stored send time.
     */
    protected long getSendSmsTime() {
        return System.currentTimeMillis();
    }

    @Override
    public abstract void onClickNext();

    @Override
    public abstract void onClickReGetCode();

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {

    }

    protected void startTimeCount() {
        startTimeCount(System.currentTimeMillis());
    }

    /**
     * Counts down what is left of 60 seconds since sendTime: a send 15000 ms ago gives 45000 ms. A
     * non-positive remainder makes the timer finish at once, showing the re-get link.
     */
    private void startTimeCount(long sendTime) {
        if (timeCount != null) {
            timeCount.cancel();
        }
        timeCount = new TimeCount(60 * 1000 - (System.currentTimeMillis() - sendTime), 1000);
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
        String msg = e.getMessage() != null ? e.getMessage() : e.toString();
        return msg.contains("connect") ? "服务器连接失败" : msg;
    }

    /**
     * Clears the cached time so each signature uses a new one, which getTimestamp then keeps
     * returning until the next signature.
     */
    public String getSignature() {
        timeMillis = null;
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
                // Whole seconds, rounded down: 44999 ms shows "44s".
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
