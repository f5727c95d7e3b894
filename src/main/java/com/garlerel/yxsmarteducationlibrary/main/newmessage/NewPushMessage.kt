/*
 * Holds one received push message as a LitePal record (it extends DataSupport) that is also
 * Serializable. NewPushMessageHandler fills its fields from a parsed push payload and saves it
 * keyed by messageId. It then reads the record back to build the notification and the event-bus
 * refresh.
 */
package com.garlerel.yxsmarteducationlibrary.main.newmessage

import java.io.Serializable
import java.util.Date

import org.litepal.crud.DataSupport

/**
 * 功能：
 *      全新的推送信息
 */
class NewPushMessage : DataSupport(), Serializable {

    /**
     * title, text and ticker are copied unchanged from the push MessageEntity when the handler
     * builds a record.
     */
    var title: String? = null
    var text: String? = null
    var ticker: String? = null
    /**
     * 所属用户id
     */
    var accountId: Long? = null
    /**
     * Set from the payload's messagePluginKey; it is the only field equals compares and it steers
     * which screen a notification opens.
     */
    var moduleName: String? = null
    /**
     * 推送消息Id
     */
    var messageId: Long? = null
    /**
     * 是否已读
     */
    var isRead: Boolean = false
    /**
     * 详细内容
     */
    var content: String? = null

    /**
     * 跳转用
     */
    var target: String? = null

    /**
     * h5 actionCode
     */
    var actionCode: String? = null

    /**
     * 摘要内容
     */
    var summary: String? = null
    /**
     * 来源名称
     */
    var sourceName: String? = null

    /**
     * 来源 头像
     */
    var sourceImgUuid: String? = null

    /**
     * 所属机构ID
     */
    var tenantId: Long? = null
    /**
     * 更新
     */
    var updateDatetime: Date? = null
    /**
     * 创建
     */
    var createDate: Date? = null
    /**
     * 备用2
     */
    var data2: String? = null
    /**
     * 备用1
     */
    var data1: String? = null
    /**
     * 消息未读数
     */
    var unreadCount: Int = 0
    /**
     * 显示名
     */
    var showNmae: String? = null
    /**
     * 显示图标
     */
    var showImage: String? = null
    /**
     * Filled from the cloud id stored in SharePreferencesManagers at the moment the message is
     * saved.
     */
    var cloudId: String? = null

    /**
     * 扩展字段
     */
    var extraJson: String? = null

    /**
     * 点击跳转行为（0：不跳转，继续走业务逻辑，1：跳转）
     */
    var clickAction: Int? = null

    /**
     * 推送消息UUID
     */
    var pushMessageUuid: String? = null


    /**
     * Two messages are equal whenever their moduleName values match, whatever their other fields
     * hold; two null moduleNames also count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is NewPushMessage) {
            this.moduleName == other.moduleName
        } else {
            false
        }
    }

    /**
     * Prints every declared field, including the nullable ones, which appear as "null".
     */
    override fun toString(): String {
        return "NewPushMessage(title=$title, text=$text, ticker=$ticker, accountId=$accountId, moduleName=$moduleName, messageId=$messageId, isRead=$isRead, content=$content, target=$target, actionCode=$actionCode, summary=$summary, sourceName=$sourceName, sourceImgUuid=$sourceImgUuid, tenantId=$tenantId, updateDatetime=$updateDatetime, createDate=$createDate, data2=$data2, data1=$data1, unreadCount=$unreadCount, showNmae=$showNmae, showImage=$showImage, cloudId=$cloudId, extraJson=$extraJson, clickAction=$clickAction, pushMessageUuid=$pushMessageUuid)"
    }


}
