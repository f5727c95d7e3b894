/*
 * Serializable bundle of five public strings, one for each setting feature: about, app update,
 * feedback, help and settings.
 */
package com.garlerel.setting.entity;

import java.io.Serializable;

public class SettingInterfaceParams implements Serializable {

    public String aboutActInterface;//  关于
    public String appsUpdateInterface; //应用更新
    public String feedBackActInterface; //反馈
    public String helperActInterface;  //帮助中心
    public String settingActInterface;  //设置
}
