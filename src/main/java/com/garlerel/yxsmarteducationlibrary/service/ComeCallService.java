package com.garlerel.yxsmarteducationlibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.utils.NotificationUtil;

/**
 * Foreground service kept running while a call is in progress (started and stopped through
 * YxOaApplication on the "call" event), so the process is not killed during the call.
 */
public class ComeCallService extends Service {
    private static final int NOTIFICATION_ID = 259;

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(NOTIFICATION_ID, NotificationUtil.getServiceNotification(this,
                getString(R.string.app_name), getString(R.string.come_call_running)));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
