/*
 * Classifies connectivity on each broadcast as wifi, mobile or none and reports it to the event
 * bus as a networkEnable flag. When an H5 page has registered through setWeb, it also calls that
 * page's _android_network_change JavaScript function with 1, 2 or 3. On a wifi connection it
 * starts the TransmitManager wifi hook and gives the access point BSSID to the registered clock-in
 * listener. Nothing happens while the user is not logged in.
 */
package com.garlerel.yuexunoalibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.NetWorkUtils;
import com.garlerel.cloudplate.utils.TransmitManager;
import com.garlerel.h5frame.WifiClockIn;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import timber.log.Timber;

/**
 * 网络监听广播
 */

public class YxNetWorkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "YxNetWorkChangeReceiver";
    /**
     * Static, so a page registered through setWeb is seen by every receiver instance, and null
     * means no page is listening.
     */
    private static WebView webView;
    private static WifiClockIn listener;

    /**
     * 参数值
     *              wifi: '1',
     *              mobile: '2',
     *              none: '3'
     *
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            if (!CommonUtils.isLogin()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("key_event", "event_net_work_state");
            // For example, connected wifi gives code 1 and networkEnable true, and connected
            // mobile gives 2 and true. Anything else, including wifi that is not connected, gives
            // 3 and false.
            if (NetWorkUtils.isWifi(context) && NetWorkUtils.isConnected(context)) {
                Timber.e(TAG + ":wifi " + "连接 %s", NetWorkUtils.getWifiInfo(context).getBSSID());
                TransmitManager.tansmitFromWifiConneted(context);
                if (webView != null) {
                    webView.loadUrl("javascript:_android_network_change(1)");
                    // The listener is reached only when a WebView is registered too, because this
                    // check sits inside that one.
                    if (listener != null){
                        listener.clockin(NetWorkUtils.getWifiInfo(context).getBSSID());
                    }
                }
                bundle.putBoolean("networkEnable" , true);
            } else if (!NetWorkUtils.isWifi(context) && NetWorkUtils.isConnected(context)) {
                Timber.e(TAG + ":mobile " + "连接");
                if (webView != null) {
                    webView.loadUrl("javascript:_android_network_change(2)");
                }
                bundle.putBoolean("networkEnable" , true);
            } else {
                if (webView != null) {
                    webView.loadUrl("javascript:_android_network_change(3)");
                }
                Timber.e(TAG + ":不连接");
                bundle.putBoolean("networkEnable" , false);
            }
            MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The resumed H5 page registers itself here and clears it on pause. Until then only the event
     * bus is notified.
     */
    public static void setWeb(WebView webView, WifiClockIn listener) {
        YxNetWorkChangeReceiver.webView = webView;
        YxNetWorkChangeReceiver.listener = listener;
    }
}
