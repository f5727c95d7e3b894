/*
 * Public-field holder for the text fields act, msg, flag and version plus a list of
 * DownloadUuidData entries, each giving a file's size, uuid and name.
 */
package com.garlerel.cloudplate.entity;

import java.util.List;

public class UploadMidData {

    /**
     * act :
     * msg : 成功
     * flag :
     * data : [{"fileSize":8779,"fileUuid":"f4482b28-6158-11e8-9db4-1c1b0d89a1a2","fileName":"example.png"}]
     * version :
     */

    public String act;
    public String msg;  // "msg": "org.apache.xbean.classloader.MultiParentClassLoader$MultiParentClassLoaders@733029d0",
    public String flag;
    public String version;
    public List<DownloadUuidData> data;


}
