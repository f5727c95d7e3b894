/*
 * Contract for the about screen: it supplies the about URL and dials a customer-service number,
 * given a Context.
 */
package com.garlerel.setting.extrainterface;

import android.content.Context;

public interface AboutActInterface extends SettingBaseInterface {

    /**
     * 获取关于本产品
     */
    String getUrl();

    // 拨打客服电话
    String dialTel(Context context, String telNumber);

}
