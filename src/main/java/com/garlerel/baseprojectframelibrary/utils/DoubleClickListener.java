/*
 * Forwards a click to onClicks only when more than 800 ms have passed since the last forwarded
 * one.
 */
package com.garlerel.baseprojectframelibrary.utils;

import android.view.View;

import java.util.Calendar;

/**
 * @describe View防快速点击
 */
public abstract class DoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 800;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        //800毫秒内不允许重复操作
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Measured from the last accepted click with a strict comparison: clicks at 1000, 1800 and
        // 1900 ms pass, drop (exactly 800) and pass (900). A start value of 0 lets the first click
        // through.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onClicks(v);
        }
    }

    public abstract void onClicks(View v);
}
