package com.garlerel.socialshare;

/**
 * A new value needs a case in both ShareManager converters.
 */
public enum SharePlatform {

    /**
     * 短信平台
     */
    SMS,

    /**
     * 邮件平台
     */
    EMAIL,

    /**
     * 微信好友
     */
    WEIXIN,

    /**
     * 微信圈子
     */
    WEIXIN_CIRCLE,

    /**
     * QQ好友
     */
    QQ,

    /**
     * QQ空间
     */
    QZONE

}
