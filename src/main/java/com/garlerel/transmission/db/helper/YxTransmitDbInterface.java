/*
 * Common record operations shared by the upload and download table helpers, with every record
 * keyed by a String id.
 */
package com.garlerel.transmission.db.helper;

import java.util.List;

/**
 * 上传和下载表数据库操作接口类
 */

public interface YxTransmitDbInterface {


    <T> long insert(T entity);


    <T> void  update(T entity);


    void delete(String id);


    <T> T getDataById(String id);


    List getAllData();

    boolean exist(String id);

    long getTotalCount();

    void deleteAll();
}
