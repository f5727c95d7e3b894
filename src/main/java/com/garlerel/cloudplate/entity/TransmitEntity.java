/*
 * Serializable snapshot of a Download row, passed as the "transmitEntity" extra when a finished
 * download opens in the preview screen.
 */
package com.garlerel.cloudplate.entity;

import com.garlerel.cloudplate.db.entity.Download;

import java.io.Serializable;

/**
 * A row of the transfer list, handed to the preview screen of a downloaded file.
 */
public class TransmitEntity implements Serializable {
    private String transmitId;
    private String fileName;
    private String saveDirPath;

    /**
     * Copies only the id, file name and save folder. Sizes and status are not carried over, and
     * only the file name can be changed afterwards.
     */
    public static TransmitEntity parse(Download download) {
        TransmitEntity entity = new TransmitEntity();
        entity.transmitId = download.getDownloadId();
        entity.fileName = download.getFileName();
        entity.saveDirPath = download.getSaveDirPath();
        return entity;
    }

    public String getTransmitId() {
        return transmitId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }
}
