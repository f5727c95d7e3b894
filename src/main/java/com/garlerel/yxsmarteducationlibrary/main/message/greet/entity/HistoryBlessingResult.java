/*
 * Plain data holder for one blessing history record, with a getter and setter per field, no
 * validation, and Java's defaults when a field is never set: null for the strings and 0 for
 * signType.
 */
package com.garlerel.yxsmarteducationlibrary.main.message.greet.entity;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime derives one from the
 * class shape. Adding, removing or retyping a field changes that value, and instances serialized
 * before the change then fail to deserialize.
 */
public class HistoryBlessingResult implements Serializable {

    private String sendDate;// 发送日期
    private String sign;// 自定义签名
    /**
     * An int rather than a String, so an unset value reads as 0 instead of null and cannot be told
     * apart from an explicit 0.
     */
    private int signType;// 签名类型
    private String gratitudeBackContent;// 回复内容
    private String cardVoiceUuid;// 音频uuid
    private String cardContent;// 文本内容
    private String cardStyleUuid;// 卡片模板uuid
    private String employeeName;// 收信人名字
    private String blessingHistoryUuid ;// 反谢主键uuid
    /**
     * Kept as a String next to the uuid, so no numeric parsing or range check happens here; any
     * text is stored exactly as given.
     */
    private String blessingHistoryId ;// 反谢记录id
    


    public String getBlessingHistoryId() {
		return blessingHistoryId;
	}

	public void setBlessingHistoryId(String blessingHistoryId) {
		this.blessingHistoryId = blessingHistoryId;
	}

	public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public String getGratitudeBackContent() {
        return gratitudeBackContent;
    }

    public void setGratitudeBackContent(String gratitudeBackContent) {
        this.gratitudeBackContent = gratitudeBackContent;
    }

    public String getCardVoiceUuid() {
        return cardVoiceUuid;
    }

    public void setCardVoiceUuid(String cardVoiceUuid) {
        this.cardVoiceUuid = cardVoiceUuid;
    }

    public String getCardContent() {
        return cardContent;
    }

    public void setCardContent(String cardContent) {
        this.cardContent = cardContent;
    }

    public String getCardStyleUuid() {
        return cardStyleUuid;
    }

    public void setCardStyleUuid(String cardStyleUuid) {
        this.cardStyleUuid = cardStyleUuid;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getBlessingHistoryUuid() {
        return blessingHistoryUuid;
    }

    public void setBlessingHistoryUuid(String blessingHistoryUuid) {
        this.blessingHistoryUuid = blessingHistoryUuid;
    }

    /**
     * Prints all ten fields, quoting the string ones; a null string shows as 'null' inside its
     * quotes, and signType appears unquoted.
     */
    @Override
    public String toString() {
        return "HistoryBlessingResult{" +
                "sendDate='" + sendDate + '\'' +
                ", sign='" + sign + '\'' +
                ", signType=" + signType +
                ", gratitudeBackContent='" + gratitudeBackContent + '\'' +
                ", cardVoiceUuid='" + cardVoiceUuid + '\'' +
                ", cardContent='" + cardContent + '\'' +
                ", cardStyleUuid='" + cardStyleUuid + '\'' +
                ", employeeName='" + employeeName + '\'' +
                ", blessingHistoryUuid='" + blessingHistoryUuid + '\'' +
                ", blessingHistoryId='" + blessingHistoryId + '\'' +
                '}';
    }
}
