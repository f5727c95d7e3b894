/*
 * Settings contract for the help center, which only supplies a help URL.
 */
package com.garlerel.setting.extrainterface;

public interface HelperActInterface  extends SettingBaseInterface {

    /**
     * 获取帮助url
     */
   String getUrl();




}
