/*
 * Holds one cloud's display name and id. ChannelDialogFragment shows the name in each list row and
 * passes the id to its ChannelClickListener when that row is tapped.
 */
package com.garlerel.yxsmarteducationlibrary.launch.login.model;

public class CloudResultBean {
    private String cloudName;
    private String cloudId;


    @Override
    public String toString() {
        return "CloudResultBean{" +
                "cloudName='" + cloudName + '\'' +
                ", cloudId='" + cloudId + '\'' +
                '}';
    }

    public String getCloudName() {
        return cloudName;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    /**
     * The id is a String, and that string is what onChannelSelected receives.
     */
    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }
}
