/*
 * A LitePal row that links an uploaded file's UUID to its local path. fileUuid can be set but not
 * read through this class.
 */
package com.garlerel.h5frame.network;

import org.litepal.crud.DataSupport;

/**
 * 已上传文件的fileUuid与本地路径
 */
public class UploadFileMapBean extends DataSupport {
    private String fileUuid;
    private String path;

    public void setFileUuid(String fileUuid) {
        this.fileUuid = fileUuid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
