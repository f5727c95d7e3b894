/*
 * On each network broadcast while the user is logged in, and only when wifi is connected, records
 * the current wifi info with the SAManager singleton and then asks it for punch times. Other
 * states are ignored, and any exception is printed.
 */
package com.garlerel.yuexunoalibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garlerel.baseframe.utils.NetWorkUtils;
import com.garlerel.h5frame.attendance.SAManager;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import timber.log.Timber;

/**
 * 网络监听广播
 */

public class YxPunchCardNetWorkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "YxPunchCardNetWorkChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (!CommonUtils.isLogin()) {
                Timber.d(" YxNetWorkChangeReceiver:wifi " + "连接 " + " 未登录");
                return;
            }
            if (NetWorkUtils.isWifi(context) && NetWorkUtils.isConnected(context)) {
                Timber.d(" YxNetWorkChangeReceiver:wifi " + "连接");
                SAManager.getSaMangerInstant().recordWifiInfo(context);
                // Passes the application context rather than the receiver context, which is only
                // valid during onReceive.
                SAManager.getSaMangerInstant().getPunchTime(context.getApplicationContext(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
