package com.garlerel.pushsdk.entity;

/**
 * A push message as broadcast inside the app (fastjson JSON). extras is the raw JSON text of the
 * channel's extra payload, parsed later as ExtraEntity.
 */
public class MessageEntity {
    private String title;
    private String text;
    private String ticker;
    private String extras;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }
}
