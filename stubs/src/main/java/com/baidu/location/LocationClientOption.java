// Stand-in for Baidu LocSDK LocationClientOption: how often to locate and what to fill in.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean needAddress;
    boolean needPoiList;

    /** The setting's coordinates are reported as they are, whatever the type asked for. */
    public void setCoorType(String coorType) {
    }

    /** Interval between results in ms; below 1000 only one result is given per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }
}
