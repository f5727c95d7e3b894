/*
 * Holds one entry of a day's attendance schedule, filled from JSON by SAManager. SAManager
 * compares the two time strings with the current time: canPunchCardDt opens the check-in window
 * and shouldPunchCardDt closes it, both ends inclusive.
 */
package com.garlerel.h5frame.attendance;

import java.io.Serializable;

public class ArrangeDailyResult implements Serializable {

    /**
     * SAManager uploads Wi-Fi data only for entries where this is 0.
     */
    int tadModeType;
    /**
     * 1－上学，2－放学
     */
    int tadType;
    /**
     * 上学打卡时间：tadType=1
     * <p>
     * 放学打卡时间：tadType=2
     */
    String shouldPunchCardDt;
    /**
     * Start of the check-in window. SAManager skips entries where this is empty.
     */
    String canPunchCardDt;

    public int getTadModeType() {
        return tadModeType;
    }

    public void setTadModeType(int tadModeType) {
        this.tadModeType = tadModeType;
    }

    public int getTadType() {
        return tadType;
    }

    public void setTadType(int tadType) {
        this.tadType = tadType;
    }

    public String getShouldPunchCardDt() {
        return shouldPunchCardDt;
    }

    public void setShouldPunchCardDt(String shouldPunchCardDt) {
        this.shouldPunchCardDt = shouldPunchCardDt;
    }

    public String getCanPunchCardDt() {
        return canPunchCardDt;
    }

    public void setCanPunchCardDt(String canPunchCardDt) {
        this.canPunchCardDt = canPunchCardDt;
    }
}
