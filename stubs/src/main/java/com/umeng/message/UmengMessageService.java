// Stand-in for Umeng push UmengMessageService: each intent handed to the service (message JSON in extra "body") reaches onMessage off the main thread.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends IntentService {
    public UmengMessageService() {
        super("UmengMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) onMessage(this, intent);
    }

    public abstract void onMessage(Context context, Intent intent);
}
