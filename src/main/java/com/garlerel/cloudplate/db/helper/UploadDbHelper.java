/*
 * Stores upload records in the current per-user database through UploadDao, with each record keyed
 * by a string upload id. The long-id methods required by the shared interface convert the id with
 * String.valueOf, while the string overloads pass the id straight through. Status and size updates
 * load the record, change its fields and write the whole row back. getUpLoadingCount reads the
 * UPLOAD table directly with raw SQL.
 */
package com.garlerel.cloudplate.db.helper;

import android.database.Cursor;

import com.garlerel.cloudplate.db.dao.UploadDao;
import com.garlerel.cloudplate.db.entity.Upload;

import java.util.List;

public class UploadDbHelper implements YunPanDbHelper.YpDaoHelperInterface {

    private static UploadDbHelper instance;

    private UploadDbHelper() {
    }

    public static UploadDbHelper getInstance() {
        if (null == instance) {
            instance = new UploadDbHelper();
        }
        return instance;
    }

    public UploadDao getUploadDao() {
        return YunPanDbHelper.getInstance().getUploadDao();
    }

    @Override
    public <T> long insert(T entity) {
        if (getUploadDao() != null) {
            // insertOrReplace overwrites a record with the same upload id instead of failing.
            // Returns -1 when there is no DAO.
            return getUploadDao().insertOrReplace((Upload) entity);
        }
        return -1;
    }

    @Override
    public <T> void update(T entity) {
        if (getUploadDao() != null) {
            getUploadDao().update((Upload) entity);
        }
    }

    @Override
    public void delete(long id) {
        if (getUploadDao() != null) {
            // The number becomes its decimal text, so 42 matches only the key "42".
            getUploadDao().deleteByKey(String.valueOf(id));
        }
    }

    public void delete(String uploadId) {
        if (getUploadDao() != null) {
            getUploadDao().deleteByKey(uploadId);
        }
    }

    @Override
    public Upload getDataById(long id) {
        if (getUploadDao() != null) {
            return getUploadDao().load(String.valueOf(id));
        }
        return null;
    }

    public Upload getDataById(String uploadId) {
        if (getUploadDao() != null) {
            return getUploadDao().load(uploadId);
        }
        return null;
    }

    @Override
    public List getAllData() {
        if (getUploadDao() != null) {
            return getUploadDao().loadAll();
        }
        // Returns null, not an empty list, when there is no DAO.
        return null;
    }

    @Override
    public boolean exist(long id) {
        boolean exist = false;
        if (getUploadDao() == null) {
            return false;
        }
        // Existence is decided by a full load by key, using the same id conversion as
        // delete(long).
        Upload upload = getDataById(id);
        return (upload != null) ? true : exist;
    }

    @Override
    public long getTotalCount() {
        if (getUploadDao() != null) {
            return getUploadDao().count();
        }
        return 0;
    }

    @Override
    public void deleteAll() {
        if (getUploadDao() != null) {
            getUploadDao().deleteAll();
        }
    }

    public void updateStatusByUploadId(String uploadId, int status) {
        if (getUploadDao() != null) {
            // Load, modify, then write: the stored record is fetched, its status field is set, and
            // update writes the row back.
            Upload upload = getDataById(uploadId);
            upload.setDownloadStatus(status);
            update(upload);
        }
    }

    public void updateSizeByUploadId(String uploadId, long totalSize, long completeSize) {
        if (getUploadDao() != null) {
            Upload upload = getDataById(uploadId);
            upload.setTotalSize(totalSize);
            upload.setCompletedSize(completeSize);
            update(upload);
        }
    }

    public long getUpLoadingCount() {
        if (getUploadDao() != null) {
            // Counts in-progress records. For example, 40 of 100 is counted, and so is 0 of 0 with
            // both sizes zero, but 100 of 100 is not.
            Cursor cursor = getUploadDao().getDatabase().rawQuery(
                    "select * from UPLOAD where COMPLETED_SIZE < TOTAL_SIZE or (COMPLETED_SIZE = 0 and TOTAL_SIZE = 0)", null);
            try {
                return cursor.getCount();
            } finally {
                cursor.close();
            }
        }
        return 0;
    }
}
