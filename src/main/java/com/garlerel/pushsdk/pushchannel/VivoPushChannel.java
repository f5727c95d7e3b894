/*
 * Drives vivo push through PushClient. init obtains and initializes the client; register then
 * turns push on and, on success, saves the client's registration id under the vivo channel through
 * YxPushManager. Both register and unRegister use the pushClient assigned in init, so init must be
 * called first on the same instance. getDeviceToken reads the saved value back from
 * PushMessageTokenHelper.
 */
package com.garlerel.pushsdk.pushchannel;

import android.content.Context;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.ups.VUpsManager;
import com.garlerel.pushsdk.R;
import com.garlerel.pushsdk.YxPushManager;
import com.garlerel.pushsdk.database.helper.PushMessageTokenHelper;
import com.garlerel.pushsdk.database.module.PushMessageDeviceToken;

import timber.log.Timber;

/**
 * @Description: vivo 手机推送
 */
public class VivoPushChannel implements PushChannel {

    PushClient pushClient ;
    private String token;
    @Override
    public void init(Context context, boolean debug) {
        pushClient = PushClient.getInstance(context);
        pushClient.initialize();
    }

    @Override
    public void register(Context context, boolean debug) {
        Timber.e("vivo注册register ");
        // The callback runs later, so register returns before the registration id is known.
        pushClient.turnOnPush(returnCode -> {
            Timber.e("vivo注册 返回值 %s",returnCode);
            Timber.e("vivo register %s",context.getString(R.string.vivo_appid));
            // Codes 0 and 1 are both treated as success. Code 1003 is passed over without logging.
            // Any other code, for example 2, only logs a failure and does not fall back to another
            // channel.
            if (returnCode == 0||returnCode == 1) {
                // 此时可进行Regid查询等操作。
                YxPushManager.getInstance().saveChannelAndUpdateToken(YxPushManager.VIVO,pushClient.getRegId());
            } else if (returnCode == 1003) {
                // 1003 不记录失败日志
            }else{
                Timber.e("vivo注册失败");
            }
        });
    }

    @Override
    public String getDeviceToken(Context context) {

        // Returns "" when no vivo record has been stored yet.
        PushMessageDeviceToken pushMessageDeviceToken = PushMessageTokenHelper.getInstance().queryTokenBy(YxPushManager.VIVO);

        return pushMessageDeviceToken==null?"":pushMessageDeviceToken.getToken();
    }

    @Override
    public void unRegister(Context context) {
        pushClient.turnOffPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int code) {
                // The code is only logged; unRegister does not remove any saved token.
                Timber.e("vivo注册  注销状态 %s",code);
            }
        });
    }

    @Override
    public void onAppStart() {

    }


    private void openPush(Context context) {
        VUpsManager.getInstance().turnOnPush(context, result -> {
            if (result.getReturnCode() == 0) {
                reg(context);
            } else {

            }
        });

    }

    private void reg(Context context) {
        Timber.e("vivo reg  %s",context.getString(R.string.vivo_appid));
        VUpsManager.getInstance().registerToken(context,context.getString(R.string.vivo_appid),context.getString(R.string.vivo_appkey),context.getString(R.string.vivo_appsecret),
               result -> {
                   if (result.getReturnCode() == 0) {
                       token = result.getToken();

                   } else {

                   }
               });


    }


}
