/*
 * Connects the transmission library's database interface to the app's upload table. Each call
 * converts between the library's UploadEntity or UploadTask and the app's Upload row with
 * TransmitManager.parse, then hands the work to the UploadDbHelper singleton.
 */
package com.garlerel.cloudplate.remoteservice;

import com.garlerel.cloudplate.db.entity.Upload;
import com.garlerel.cloudplate.db.helper.UploadDbHelper;
import com.garlerel.cloudplate.utils.TransmitManager;
import com.garlerel.transmission.db.helper.YxTransmitDbInterface;
import com.garlerel.transmission.entity.UploadEntity;
import com.garlerel.transmission.upload.UploadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传的数据库操作
 *
 */
public class UploadTransmitDbHelper implements YxTransmitDbInterface {

    @Override
    public <T> long insert(T entity) {
        return 0;
    }

    @Override
    public <T> void update(T entity) {
        // entity must be an UploadEntity; any other type makes this cast throw ClassCastException.
        UploadEntity uploadEntity = (UploadEntity) entity;
        UploadDbHelper.getInstance().update(TransmitManager.parse(uploadEntity));
    }

    @Override
    public void delete(String filePath) {
        // Upload rows are keyed by the local file path, not by a separate transfer id.
        UploadDbHelper.getInstance().delete(filePath);
    }

    @Override
    public boolean exist(String transmitId) {
        return false;
    }

    @Override
    public UploadTask getDataById(String filePath) {
        // Null when no upload row exists for this path, and the caller then gets null.
        Upload upload = UploadDbHelper.getInstance().getDataById(filePath);
        if (upload != null)
            return TransmitManager.parse(upload);
        else
            return null;
    }

    @Override
    public List<UploadTask> getAllData() {
        final List<Upload> allUploads = UploadDbHelper.getInstance().getAllData();
        List<UploadTask> uploadEntities = new ArrayList<>();
        // Each stored row becomes one task, in the order getAllData returns them.
        for (Upload upload : allUploads) {
            UploadTask uploadEntity = TransmitManager.parse(upload);
            uploadEntities.add(uploadEntity);
        }
        return uploadEntities;
    }

    @Override
    public long getTotalCount() {
        return 0;
    }

    @Override
    public void deleteAll() {

    }
}
