/*
 * Plain holder pairing an appKey with its list of scan-code strings; both start null, and
 * setScanCode stores the given list itself rather than a copy.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.scan;

import java.util.List;

/**
 * The scan-code patterns of one app, as cached in ScanEntity.
 */
public class ScanReuslt {
    private String appKey;
    private List<String> scanCode;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public List<String> getScanCode() {
        return scanCode;
    }

    public void setScanCode(List<String> scanCode) {
        this.scanCode = scanCode;
    }
}
