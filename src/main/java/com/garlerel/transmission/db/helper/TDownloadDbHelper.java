/*
 * Wraps the download-table DAO behind the shared record interface as a single lazily created
 * instance. Every method fetches the DAO again from TransmitDbHelper, which returns null until
 * that helper's open has run. Each call checks for that null first and then falls back to a
 * neutral result: -1 from insert, null from a lookup, an empty list, false, zero, or no action.
 * Entities passed to insert or update are cast to TDownload, so any other type throws
 * ClassCastException.
 */
package com.garlerel.transmission.db.helper;

import com.garlerel.transmission.db.dao.TDownloadDao;
import com.garlerel.transmission.db.entity.TDownload;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载表数据库操作
 */

public class TDownloadDbHelper implements YxTransmitDbInterface {


    private static TDownloadDbHelper instance;

    private TDownloadDbHelper(){

    }

    public static TDownloadDbHelper getInstance(){
        if(instance == null){
            instance = new TDownloadDbHelper();
        }
        return instance;
    }


    /**
     * Looked up on every call rather than cached, so it follows whichever user database the last
     * open call selected.
     */
    public TDownloadDao getTDownloadDao(){
        return TransmitDbHelper.getInstance().getTDownloadDao();
    }


    @Override
    public <T> long insert(T entity) {
        if(getTDownloadDao() != null){
            // insertOrReplace overwrites a row with the same key instead of failing, and returns
            // the row id.
            return getTDownloadDao().insertOrReplace((TDownload)entity);
        }
        return -1;
    }

    @Override
    public <T> void update(T entity) {
       if(getTDownloadDao() != null){
           getTDownloadDao().update((TDownload)entity);
       }
    }

    @Override
    public void delete(String id) {
        if(getTDownloadDao() != null){
            getTDownloadDao().deleteByKey(id);
        }
    }

    @Override
    public TDownload getDataById(String id) {
        if(getTDownloadDao() != null){
            return getTDownloadDao().load(id);
        }
        return null;
    }

    @Override
    public List getAllData() {
        if(getTDownloadDao() != null){
            return getTDownloadDao().loadAll();
        }
        return new ArrayList<>();
    }

    @Override
    public boolean exist(String id) {
        if(getTDownloadDao() == null){
            return false;
        }
        // getDataById repeats the null check, and a missing id loads null, giving false.
        return getDataById(id)!=null ? true:false;
    }

    @Override
    public long getTotalCount() {
        if(getTDownloadDao() != null){
            return getTDownloadDao().count();
        }
        return 0;
    }

    @Override
    public void deleteAll() {
        if(getTDownloadDao() != null){
            getTDownloadDao().deleteAll();
        }
    }
}
