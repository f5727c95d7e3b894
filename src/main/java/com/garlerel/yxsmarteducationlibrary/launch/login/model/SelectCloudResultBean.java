/*
 * Plain data holder for a selected cloud: its callback, protocol code, uri, verify API and ticket,
 * each set and read through its own accessor with no checks or conversion. cloudProtocolEnum is
 * kept as a raw int, and nothing here maps it to named values.
 */
package com.garlerel.yxsmarteducationlibrary.launch.login.model;

public class SelectCloudResultBean {
    private String cloudCallback;
    private int cloudProtocolEnum;
    private String cloudUri;
    private String cloudVerifyApi;
    private String ticket;

    public String getCloudCallback() {
        return cloudCallback;
    }

    public void setCloudCallback(String cloudCallback) {
        this.cloudCallback = cloudCallback;
    }

    public int getCloudProtocolEnum() {
        return cloudProtocolEnum;
    }

    public void setCloudProtocolEnum(int cloudProtocolEnum) {
        this.cloudProtocolEnum = cloudProtocolEnum;
    }

    public String getCloudUri() {
        return cloudUri;
    }

    public void setCloudUri(String cloudUri) {
        this.cloudUri = cloudUri;
    }

    public String getCloudVerifyApi() {
        return cloudVerifyApi;
    }

    public void setCloudVerifyApi(String cloudVerifyApi) {
        this.cloudVerifyApi = cloudVerifyApi;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public String toString() {
        // The label starts with a lowercase "s", unlike the class name, which matters when
        // searching logs for this output.
        return "selectCloudResultBean{" +
                "cloudCallback='" + cloudCallback + '\'' +
                ", cloudProtocolEnum=" + cloudProtocolEnum +
                ", cloudUri='" + cloudUri + '\'' +
                ", cloudVerifyApi='" + cloudVerifyApi + '\'' +
                ", ticket='" + ticket + '\'' +
                '}';
    }
}
