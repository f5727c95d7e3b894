package com.garlerel.yxsmarteducationlibrary.main.message.greet.entity;

/**
 * One blessing voice of inquireVoiceBlessListTenant's datas (read with Gson); selected is the
 * tick of the voice picker and never comes from the server.
 */
public class ItemVoiceBless {
    private Long voiceBlessId;
    private String name;
    private transient boolean selected;

    public Long getVoiceBlessId() {
        return voiceBlessId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
