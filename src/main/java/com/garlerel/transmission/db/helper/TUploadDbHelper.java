/*
 * Wraps the upload-table DAO behind the shared record interface as a single lazily created
 * instance. Each method takes the DAO from TransmitDbHelper, which is null before open, and then
 * returns -1, null, an empty list, false or zero, or does nothing. Entities given to insert or
 * update are cast to TUpload, so a download entity here throws ClassCastException.
 */
package com.garlerel.transmission.db.helper;

import com.garlerel.transmission.db.dao.TUploadDao;
import com.garlerel.transmission.db.entity.TUpload;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传表数据库操作
 */

public class TUploadDbHelper implements YxTransmitDbInterface {


    private static TUploadDbHelper instance;

    private TUploadDbHelper(){

    }

    public static TUploadDbHelper getInstance(){
        if(instance == null){
            instance = new TUploadDbHelper();
        }
        return instance;
    }


    /**
     * Not cached, so a later open for another user or tenant takes effect on the next call.
     */
    public TUploadDao getTUploadDao(){
        return TransmitDbHelper.getInstance().getTUploadDao();
    }

    @Override
    public <T> long insert(T entity) {
        if(getTUploadDao() != null){
            // A row with an existing key is replaced rather than rejected, and the row id comes
            // back.
            return getTUploadDao().insertOrReplace((TUpload) entity);
        }
        return -1;
    }

    @Override
    public <T> void update(T entity) {
        if(getTUploadDao() != null){
            getTUploadDao().update((TUpload) entity);
        }
    }

    @Override
    public void delete(String id) {
        if(getTUploadDao() != null){
            getTUploadDao().deleteByKey(id);
        }
    }

    @Override
    public TUpload getDataById(String id) {
        if(getTUploadDao() != null){
            return getTUploadDao().load(id);
        }
        return null;
    }

    @Override
    public List getAllData() {

        if(getTUploadDao() != null){
            return getTUploadDao().loadAll();
        }
        return new ArrayList<>();
    }

    @Override
    public boolean exist(String id) {
       if(getTUploadDao() == null){
           return false;
       }
       // True only when loading the id finds a row.
       return getDataById(id)!=null ? true:false;
    }

    @Override
    public long getTotalCount() {
        if(getTUploadDao() != null){
            return getTUploadDao().count();
        }
        return 0;
    }

    @Override
    public void deleteAll() {

        if(getTUploadDao() != null){
            getTUploadDao().deleteAll();
        }
    }
}
