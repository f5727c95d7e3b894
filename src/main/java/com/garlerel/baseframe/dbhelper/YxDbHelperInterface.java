package com.garlerel.baseframe.dbhelper;

import android.content.Context;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * @Description: 数据库操作接口
 */

public interface YxDbHelperInterface {

    /**
     * 该方法需在数据库建立后执行
     *  或者在数据库更新后执行，否则需写入的表无法在数据库中
     */
    void open(Context context);

    <T> void insertOrUpdate(T data);

    <T> long insert(T data);

    <T> void update(T data);

    <T> void delete(T data);

    <T, K> boolean exist(T data, K key);

    <T> long totalCount(T t);

    <T, K> T findById(T data, K key);

    <T> List findALL(T data);

    <T> void insertOrupdateAll(List<T> listdata);

    <T> void insertAll(List<T> listdata);

    <T> void updateAll(List<T> listdata);

    <T> void deleteAll(T data);

    <T> QueryBuilder<T> queryBuilder(T t);

}
