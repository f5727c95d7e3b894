/*
 * Registers with Xiaomi push using an app id and key read from manifest meta-data, but only when
 * running in the app's main process. shouldInit decides this by finding the running process whose
 * pid is the current one and requiring its name to equal the package name. Token handling is not
 * done here; getDeviceToken returns whatever YxPushManager has stored under the Xiaomi channel, or
 * "".
 */
package com.garlerel.pushsdk.pushchannel;

import android.app.ActivityManager;
import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.garlerel.pushsdk.YxPushManager;
import com.garlerel.pushsdk.database.helper.PushMessageTokenHelper;
import com.garlerel.pushsdk.database.module.PushMessageDeviceToken;
import com.garlerel.baseframe.utils.ManifestConfig;

import java.util.List;

/**
 * 小米推送
 **/
public class XiaoMiPushChannel implements PushChannel {
    @Override
    public void init(Context context, boolean isDebug) {

    }

    @Override
    public void register(Context context, boolean isDebug) {
        // 只在主进程中注册push服务
        if (shouldInit(context)) {
            MiPushClient.registerPush(context, ManifestConfig.getStringMetaValue(context, "XIAOMI_APPID"), ManifestConfig.getStringMetaValue(context, "XIAOMI_APPKEY"));
        }
    }

    @Override
    public String getDeviceToken(Context context) {

        PushMessageDeviceToken pushMessageDeviceToken = PushMessageTokenHelper.getInstance().queryTokenBy(YxPushManager.XIAO_MI);

        return pushMessageDeviceToken == null ? "" : pushMessageDeviceToken.getToken();
    }

    @Override
    public void unRegister(Context context) {
        MiPushClient.unregisterPush(context);
    }

    @Override
    public void onAppStart() {

    }

    private boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Both checks must hold. A process with this pid but a name such as the package name
            // plus ":push" fails the name check, so register skips Xiaomi registration there.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
