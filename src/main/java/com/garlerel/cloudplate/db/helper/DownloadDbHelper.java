/*
 * Singleton access layer for Download rows. Each call takes the current DownloadDao from
 * YunPanDbHelper and skips the work when there is none: it returns -1, null or 0, or does nothing.
 * The long-keyed methods of the shared helper interface convert the id with String.valueOf and
 * pass it to the String-keyed overloads.
 */
package com.garlerel.cloudplate.db.helper;

import com.garlerel.cloudplate.db.dao.DownloadDao;
import com.garlerel.cloudplate.db.entity.Download;

import java.util.List;

/**
 * Download rows are keyed by a String download id, not a long.
 */
public class DownloadDbHelper implements YunPanDbHelper.YpDaoHelperInterface {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DownloadDbHelper instance;

    private DownloadDbHelper() {
    }

    public static DownloadDbHelper getInstance() {
        if (null == instance) {
            instance = new DownloadDbHelper();
        }
        return instance;
    }

    /**
     * Fetched again on every call rather than cached, so each method sees whatever DAO
     * YunPanDbHelper holds at that moment.
     */
    public DownloadDao getDownloadDao() {
        return YunPanDbHelper.getInstance().getDownloadDao();
    }

    @Override
    public <T> long insert(T entity) {
        if (getDownloadDao() != null) {
            // insertOrReplace, so inserting a row whose downloadId already exists overwrites that
            // row.
            return getDownloadDao().insertOrReplace((Download) entity);
        }
        return -1;
    }

    @Override
    public <T> void update(T entity) {
        if (getDownloadDao() != null) {
            getDownloadDao().update((Download) entity);
        }
    }

    /**
     * 修改下载记录的文件名
     */
    public void update(String downloadId, String fileName) {
        // Reads the row, changes only its file name and writes it back. When the id is unknown
        // nothing is written.
        Download download = getDataById(downloadId);
        if (download != null) {
            download.setFileName(fileName);
            update(download);
        }
    }

    @Override
    public void delete(long id) {
        // The number becomes its decimal text, so 42 deletes the row keyed "42".
        delete(String.valueOf(id));
    }

    public void delete(String downloadId) {
        if (getDownloadDao() != null) {
            getDownloadDao().deleteByKey(downloadId);
        }
    }

    @Override
    public Download getDataById(long id) {
        return getDataById(String.valueOf(id));
    }

    public Download getDataById(String downloadId) {
        if (getDownloadDao() != null) {
            return getDownloadDao().load(downloadId);
        }
        return null;
    }

    @Override
    public List<Download> getAllData() {
        if (getDownloadDao() != null) {
            return getDownloadDao().loadAll();
        }
        // Returns null, not an empty list, when no DAO is available.
        return null;
    }

    @Override
    public boolean exist(long id) {
        return getDataById(id) != null;
    }

    @Override
    public long getTotalCount() {
        if (getDownloadDao() != null) {
            return getDownloadDao().count();
        }
        return 0;
    }

    @Override
    public void deleteAll() {
        if (getDownloadDao() != null) {
            getDownloadDao().deleteAll();
        }
    }
}
