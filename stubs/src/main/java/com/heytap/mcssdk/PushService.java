// Stand-in for OPPO/HeyTap push 2.x PushService: an intent handed to the service (extra "content") reaches processMessage as an AppMessage.
package com.heytap.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.mcssdk.mode.AppMessage;

public class PushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("content")) {
            AppMessage message = new AppMessage();
            message.setContent(intent.getStringExtra("content"));
            processMessage(getApplicationContext(), message);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void processMessage(Context context, AppMessage appMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
