/*
 * Holds the voiceBlessId parsed from the page's JSON for selectBlessingVoice; a null id makes the
 * caller keep its -1000 default.
 */
package com.garlerel.h5frame.blessing;

import java.io.Serializable;

/**
 * 获取祝福语传递参数
 */
public class SelectVoiceDao implements Serializable {
    private Long voiceBlessId;

    public Long getVoiceBlessId() {
        return voiceBlessId;
    }

    public void setVoiceBlessId(Long voiceBlessId) {
        this.voiceBlessId = voiceBlessId;
    }

    @Override
    public String toString() {
        return "SelectVoiceDao{" +
                "voiceBlessId=" + voiceBlessId +
                '}';
    }
}
