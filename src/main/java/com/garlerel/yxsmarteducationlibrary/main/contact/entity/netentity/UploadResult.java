/*
 * Groups an uploaded file's uuid, size and name in public fields with no accessors.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

import java.io.Serializable;

public class UploadResult implements Serializable {
    public String fileUuid;
    public long   fileSize;
    public String fileName;
}
