// Stand-in for Umeng analytics MobclickAgent: page sessions are only logged (with UMConfigure's log on).
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public class MobclickAgent {
    public static void onResume(Context context) {
        if (UMConfigure.isDebugLog()) Log.i("MobclickAgent", "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        if (UMConfigure.isDebugLog()) Log.i("MobclickAgent", "onPause " + context.getClass().getName());
    }
}
