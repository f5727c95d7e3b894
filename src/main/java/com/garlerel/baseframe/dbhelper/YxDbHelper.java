/*
 * Keeps one helper per database name and passes every database operation to a delegate
 * YxDbHelperInterface built by reflection from a class name. getInstance looks up the static map
 * by dbName. On a miss it loads the class, calls its one-String constructor with dbName and caches
 * the wrapper. Each operation first checks the delegate; without one it does nothing or returns 0,
 * false, null or an empty list. The static onDestroy drops the map, and the next getInstance
 * builds a new one.
 */
package com.garlerel.baseframe.dbhelper;

import android.content.Context;

import de.greenrobot.dao.query.QueryBuilder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YxDbHelper implements YxDbHelperInterface {

    private static final String TAG = "YxDbHelper";

    /**
     * Cache keyed by database name; onDestroy sets it to null and getInstance rebuilds it on
     * demand.
     */
    private static HashMap <String,YxDbHelper>dbHelperHashMap =new HashMap<>();
    private String dbName;
    /**
     * Delegate that does the real work; it stays null for the life of this wrapper when loading
     * fails.
     */
    private YxDbHelperInterface yxDbHelperInterface;

    private YxDbHelper() {
    }

    /**
     * 如需添加自定义dbhelper
     * 必须完成YxDbHelperInterface所定义的方法
     * 且具备根据数据库名寻找数据库的能力（用于支持多用户登陆）
     *
     * @param className 继承完YxDbHelperInterface的类名（全路径）
     * @param dbName    数据库名（用来保证一个数据库有且唯一一个dbhelper实例并且不销毁）
     */
    public static YxDbHelper getInstance(String className, String dbName) {

        // Needed because onDestroy leaves the map null.
        if (dbHelperHashMap ==null) {
            dbHelperHashMap =new HashMap <>();
        }
        // className matters only on a miss: calling with dbName "a" and class X, then with "a" and
        // class Y, returns the wrapper around X both times.
        YxDbHelper yxDbHelper =dbHelperHashMap.get(dbName);

        if (yxDbHelper ==null){
            yxDbHelper =new YxDbHelper();
            // A failed load gives null here, yet the wrapper is still cached, so every later call
            // for this dbName gets a wrapper whose operations do nothing.
            yxDbHelper.yxDbHelperInterface= (YxDbHelperInterface) loaderClassForName(className, dbName);
            yxDbHelper.dbName=dbName;
            dbHelperHashMap.put(dbName,yxDbHelper);
        }

        return yxDbHelper;
    }

    /**
     * 该方法需在所用的数据库建立后执行
     *  或者在数据库更新后执行，否则需写入的表无法在数据库中
     *
     * @param context
     */
    @Override
    public void open(Context context) {
        if (isNotNullYxDbHelperInterface()) {
            yxDbHelperInterface.open(context);
        }
    }

    @Override
    public <T> void insertOrUpdate(T data) {
        if (isNotNullYxDbHelperInterface()) {
            yxDbHelperInterface.insertOrUpdate(data);
        }
    }

    @Override
    public <T> long insert(T data) {
        if (isNotNullYxDbHelperInterface()) {
            return yxDbHelperInterface.insert(data);
        }
        // 0 is what callers get when there is no delegate.
        return 0;
    }

    @Override
    public <T> void update(T data) {
        if (isNotNullYxDbHelperInterface()) {
            yxDbHelperInterface.update(data);
        }
    }

    @Override
    public <T> void delete(T data) {
        if (isNotNullYxDbHelperInterface()) {
            yxDbHelperInterface.delete(data);
        }
    }

    @Override
    public <T, K> boolean exist(T data, K key) {
        if (isNotNullYxDbHelperInterface()) {
            return yxDbHelperInterface.exist(data, key);
        }
        return false;
    }

    @Override
    public <T> long totalCount(T data) {
        if (isNotNullYxDbHelperInterface()) {
            return yxDbHelperInterface.totalCount(data);
        }
        return 0;

    }

    @Override
    public <T, K> T findById(T data, K key) {

        if (isNotNullYxDbHelperInterface()) {
            return yxDbHelperInterface.findById(data, key);
        }

        return null;
    }

    @Override
    public <T> List findALL(T data) {

        if (isNotNullYxDbHelperInterface()) {
            return yxDbHelperInterface.findALL(data);
        }
        // Without a delegate the caller gets a new empty list, not null, so it can iterate the
        // result straight away.
        return new ArrayList();
    }

    @Override
    public void insertOrupdateAll(List listdata) {
        if (isNotNullYxDbHelperInterface()) {
            yxDbHelperInterface.insertOrupdateAll(listdata);
        }
    }

    @Override
    public void insertAll(List listdata) {
        if (isNotNullYxDbHelperInterface()) {
            yxDbHelperInterface.insertAll(listdata);
        }
    }

    @Override
    public void updateAll(List listdata) {
        if (isNotNullYxDbHelperInterface()) {
            yxDbHelperInterface.updateAll(listdata);
        }
    }

    @Override
    public <T> void deleteAll(T data) {
        if (isNotNullYxDbHelperInterface()) {
            yxDbHelperInterface.deleteAll(data);
        }
    }

    @Override
    public <T> QueryBuilder queryBuilder(T data) {
        if (isNotNullYxDbHelperInterface()) {
           return yxDbHelperInterface.queryBuilder(data);
        }
        // Unlike findALL, this returns null when there is no delegate, so callers must check for
        // it.
        return null;
    }

    private boolean isNotNullYxDbHelperInterface(){
        return yxDbHelperInterface !=null;
    }

    /**
     * 根据类名和构造函数那的数据库名获得实例
     *
     * @param className 继承完YxDbHelperInterface的类名（全路径）
     * @param dbname    数据库名（用来保证一个数据库有且唯一一个dbhelper实例并且不销毁）
     */
    private static Object loaderClassForName(String className, String dbname) {
        Object object;
        try {
            Class dbhelperClass = Class.forName(className);
            // getConstructor finds only public constructors, so the class needs a public
            // constructor that takes a single String.
            Constructor constructor = dbhelperClass.getConstructor(String.class);
            object = constructor.newInstance(dbname);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing class, no matching constructor or a constructor that
            // throws, is printed and becomes null.
            object = null;
        }
        return object;
    }

    public static void onDestroy(){
        if (dbHelperHashMap !=null){
            // Only forgets the cached wrappers, so later calls to getInstance build new wrappers
            // and new delegates.
            dbHelperHashMap.clear();
            dbHelperHashMap =null;
        }
    }

}
