package com.garlerel.setting;

/**
 * 设置模块
 */

public class SettingConfig {
    /**
     * Forms the start of SETTING_ACT_PARAMS, giving the intent extra key
     * com.garlerel.setting.settinginterfaceparams. Changing it breaks any sender that builds the
     * key itself instead of using the constant.
     */
    private static String PAKAGE_NAME = "com.garlerel.setting";
    /**
     * 传递数据
     */
    public final static String SETTING_ACT_PARAMS = PAKAGE_NAME + ".settinginterfaceparams";
    /**
     * 监听已被设置成广播或EventBus的信号
     */
    public static final String KEY_EVENT = "key_event";
    //网络获取app
    public static final String SETTING_EVENT_GET_APP_FORM_NET = "setting_event_get_app_from_net";
    public static final String SETTING_KEY_GET_APP_FROM_NET = "setting_key_get_app_from_net";

    public static final String SETTING_EVENT_GET_APP_FORM_NET_START = "setting_event_get_app_from_net_start";
    public static final String SETTING_KEY_GET_APP_FROM_NET_START = "setting_key_get_app_from_net_start";

    public static final String SETTING_EVENT_GET_APP_FORM_NET_FINISH = "setting_event_get_app_from_net_finish";
    public static final String SETTING_KEY_GET_APP_FROM_NET_FINISH = "setting_key_get_app_from_net_finish";

    public static final String SETTING_EVENT_GET_APP_FORM_NET_ERROR = "setting_event_get_app_from_net_error";
    public static final String SETTING_KEY_GET_APP_FROM_NET_ERROR = "setting_key_get_app_from_net_error";
}
