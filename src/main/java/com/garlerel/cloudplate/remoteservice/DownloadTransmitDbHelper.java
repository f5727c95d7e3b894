/*
 * Connects the transmission library's database interface to the app's download table. Each call
 * converts between the library's DownloadEntity or DownloadTask and the app's Download row with
 * TransmitManager.parse, then hands the work to the DownloadDbHelper singleton.
 */
package com.garlerel.cloudplate.remoteservice;

import com.garlerel.cloudplate.db.entity.Download;
import com.garlerel.cloudplate.db.helper.DownloadDbHelper;
import com.garlerel.cloudplate.utils.TransmitManager;
import com.garlerel.transmission.db.helper.YxTransmitDbInterface;
import com.garlerel.transmission.download.DownloadTask;
import com.garlerel.transmission.entity.DownloadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载的数据库操作命令
 *
 */
public class DownloadTransmitDbHelper implements YxTransmitDbInterface {

    @Override
    public <T> long insert(T entity) {
        return 0;
    }

    @Override
    public <T> void update(T entity) {
        // entity must be a DownloadEntity; any other type makes this cast throw ClassCastException
        // before anything is written.
        DownloadEntity downloadEntity = (DownloadEntity) entity;
        DownloadDbHelper.getInstance().update(TransmitManager.parse(downloadEntity));
    }

    @Override
    public void delete(String downId) {
        // Download rows are found and removed by their download id.
        DownloadDbHelper.getInstance().delete(downId);
    }

    @Override
    public boolean exist(String transmitId) {
        return false;
    }

    @Override
    public DownloadTask getDataById(String transmitId) {
        // A null row means no download has this id, and null is then passed back, so callers must
        // check the result before use.
        Download download = DownloadDbHelper.getInstance().getDataById(transmitId);
        if (download != null)
            return TransmitManager.parse(download);
        else
            return null;
    }

    @Override
    public List<DownloadTask> getAllData() {
        final List<Download> allDownloads = DownloadDbHelper.getInstance().getAllData();
        List<DownloadTask> downloadEntities = new ArrayList<>();
        // Each stored row becomes one task, in the order getAllData returns them, so the list size
        // equals the row count.
        for (Download download : allDownloads) {
            DownloadTask     downloadEntity = TransmitManager.parse(download);
            downloadEntities.add(downloadEntity);
        }
        return downloadEntities;
    }

    @Override
    public long getTotalCount() {
        return 0;
    }

    @Override
    public void deleteAll() {

    }
}
