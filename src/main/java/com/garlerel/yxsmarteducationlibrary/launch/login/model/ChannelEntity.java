package com.garlerel.yxsmarteducationlibrary.launch.login.model;

import org.litepal.crud.DataSupport;

public class ChannelEntity extends DataSupport {
    private String channelName;
    private int channelId;
    private String channelServer_address;
    private String checkUpdateapiPath;
    private String fsapi;
    private String apiPath;
    private int bbb;

    public int getBbb() {
        return bbb;
    }

    public void setBbb(int bbb) {
        this.bbb = bbb;
    }

    /**
     * Returns the same field as getCheckUpdateApiPath; the two differ only in the capital A.
     */
    public String getCheckUpdateapiPath() {
        return checkUpdateapiPath;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelServer_address() {
        return channelServer_address;
    }

    public void setChannelServer_address(String channelServer_address) {
        this.channelServer_address = channelServer_address;
    }

    public String getCheckUpdateApiPath() {
        return checkUpdateapiPath;
    }

    public void setCheckUpdateapiPath(String checkUpdateapiPath) {
        this.checkUpdateapiPath = checkUpdateapiPath;
    }

    public String getFsapi() {
        if (fsapi != null && !fsapi.startsWith("http")) {
            fsapi = "http://" + fsapi;
        }
        return fsapi;
    }

    public void setFsapi(String fsapi) {
        this.fsapi = fsapi;
    }

    public String getApiPath() {
        if (apiPath != null && !apiPath.startsWith("http")) {
            apiPath = "http://" + apiPath;
        }
        return apiPath;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    public ChannelEntity(String channelName, int channelId, String channelServer_address, String checkUpdateapiPath, String fsapi, String apiPath) {
        this.channelName = channelName;
        this.channelId = channelId;
        this.channelServer_address = channelServer_address;
        this.checkUpdateapiPath = checkUpdateapiPath;
        this.fsapi = fsapi;
        this.apiPath = apiPath;
    }

    @Override
    public String toString() {
        return "ChannelEntity{" +
                "channelName='" + channelName + '\'' +
                ", channelId=" + channelId +
                ", channelServer_address='" + channelServer_address + '\'' +
                ", checkUpdateapiPath='" + checkUpdateapiPath + '\'' +
                ", fsapi='" + fsapi + '\'' +
                ", apiPath='" + apiPath + '\'' +
                ", bbb=" + bbb +
                '}';
    }

    public static void saveData(String url) {
        ChannelEntity channelEntity1 = new ChannelEntity("channal", 1, url, url + "/store/api/", url + "/fs/api/", url + "/store/api/");
        channelEntity1.save();
    }

}
