package com.garlerel.yxsmarteducationlibrary.main.homepage.scan;

/**
 * A test-plugin QR code (JSON with "PLUGIN_TEST"): the page to open and the API and file-service
 * bases it should use.
 */
public class TestPluginBean {
    private String url;
    private String apiPath;
    private String fsapi;

    public String getUrl() {
        return url;
    }

    public String getApiPath() {
        return apiPath;
    }

    public String getFsapi() {
        return fsapi;
    }
}
