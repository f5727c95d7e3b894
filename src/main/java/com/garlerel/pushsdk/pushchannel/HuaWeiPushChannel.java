/*
 * Fetches a device token from Huawei's push service for the app id held in string resources and
 * hands it to YxPushManager, which saves it under the Huawei channel. Registration and deletion
 * each run on a newly started thread, so register returns before any token exists. Any failure
 * while fetching the token switches the app to the Umeng channel. Lookups go through the stored
 * record in PushMessageTokenHelper, not the in-memory field.
 */
package com.garlerel.pushsdk.pushchannel;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.common.ApiException;
import com.garlerel.pushsdk.R;
import com.garlerel.pushsdk.YxPushManager;
import com.garlerel.pushsdk.database.helper.PushMessageTokenHelper;
import com.garlerel.pushsdk.database.module.PushMessageDeviceToken;

import timber.log.Timber;

/**
 * @Description: 华为推送
 */
public class HuaWeiPushChannel implements PushChannel {
    private HuaweiApiClient client;
    private final String TAG = this.getClass().getName();
    private  String token;
    @Override
    public void init(Context context, boolean debug) {

    }

    @Override
    public void register(Context context, boolean debug) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Timber.e("HuaWeiPushChannel appid %s", context.getString(R.string.huawei_appid));
                    token = HmsInstanceId.getInstance(context).getToken(context.getString(R.string.huawei_appid), "HCM");
                    // An empty or null token is neither saved nor treated as a failure, so nothing
                    // changes until register is called again.
                    if (!TextUtils.isEmpty(token)) {
                        Timber.e("HuaWeiPushChannel  token register = %s",token);
                        YxPushManager.getInstance().saveChannelAndUpdateToken(YxPushManager.HUA_WEI,token);

                    }
                } catch (Exception e) {
                    Timber.e("HuaWeiPushChannel  token Exception = %s",e.toString());
                    Timber.e(e);
                    // Any exception, not only ApiException, falls back to Umeng. The debug flag
                    // passed to register is dropped here and false is used instead.
                    YxPushManager.getInstance().init(context, YxPushManager.UMENG, false);
                }
            }

        }.start();
    }

    @Override
    public String getDeviceToken(Context context) {
        PushMessageDeviceToken pushMessageDeviceToken = PushMessageTokenHelper.getInstance().queryTokenBy(YxPushManager.HUA_WEI);
        // Returns "" rather than null when no Huawei token has been stored yet.
        return pushMessageDeviceToken==null?"":pushMessageDeviceToken.getToken();
    }

    @Override
    public void unRegister(Context context) {
        deleteToken(context);
    }

    @Override
    public void onAppStart() {

    }

    private void deleteToken(Context context) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HmsInstanceId.getInstance(context).deleteToken(context.getString(R.string.huawei_appid), "HCM");
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
