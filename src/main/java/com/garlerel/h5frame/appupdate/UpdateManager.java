/*
 * Keeps the installed-component registry, storing each component twice: as a Component row through
 * DbHelper and as a litepal PluginDb row, both keyed by appkey. Lookups read only the Component
 * table, and checkUpdateSync delegates the online check to CheckUpdateOnLineWithExTask.
 */
package com.garlerel.h5frame.appupdate;

import android.content.Context;

import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.persist.Component;
import com.garlerel.h5frame.persist.ComponentDao;
import com.garlerel.h5frame.storage.DbHelper;
import com.garlerel.yxsmarteducationlibrary.db.entity.PluginDb;

import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class UpdateManager {
    public final static int STORAGE_ASSET=0;
    public final static int STORAGE_SDCARD=1;

    public final static int TYPE_ANDROID=2;
    public final static int TYPE_HYBRID=5;

    DbHelper dbHelper;
    Context context;
    PathConfigure pathConfigure;
    public UpdateManager(Context context){
        this.context=context;
        dbHelper = DbHelper.getInstanceThread(context);
        pathConfigure=new PathConfigure(context);
    }



    /**
     * Inserts or overwrites the component for appkey, keeping its creation date when it already
     * exists, and marks it state 1. The same path, storage, type and version are then saved to the
     * PluginDb row for that appkey. Type 2 (TYPE_ANDROID) later selects an .apk download.
     */
    public void createOrUpdateAppversion(String appkey,String version,int storage,String path,int type){
        ComponentDao componentDao = dbHelper.getWriteSession().getComponentDao();
        List<Component> lstComponent = componentDao.
                queryRaw("where  Appkey=?", appkey);

        Component component;
        if(lstComponent.isEmpty()) {
            component=new Component();
            component.setAppkey(appkey);
            component.setCreate_dt(new Date());
        }else{
            component=lstComponent.get(0);
        }
        component.setPath(path);
        component.setStorage(storage);
        component.setState(1);
        component.setUpdate_dt(new Date());
        component.setVersion(version);
        component.setType(type);
        componentDao.insertOrReplace(component);

        PluginDb pluginDb = DataSupport.where("appkey = ?", appkey).findFirst(PluginDb.class);
        if(pluginDb==null) {
            pluginDb = new PluginDb();
            pluginDb.setAppkey(appkey);
        }
        pluginDb.setPath(path);
        pluginDb.setStorage(storage);
        pluginDb.setType(type);
        pluginDb.setVersion(version);
        pluginDb.saveOrUpdate("appkey = ?", appkey);

    }
    /**
     * Returns the first row for appKey, or null when none exists.
     */
    public  Component inquireApp(String appKey){
        List<Component> lstComponent =dbHelper.getReadSession().getComponentDao().
                queryRaw("where  Appkey=?", appKey);
        if(lstComponent.isEmpty())
            return null;
        return lstComponent.get(0);
    }
    public List<Component> inquireComponentList(){
        // An empty raw clause returns every component row.
        return dbHelper.getReadSession().getComponentDao().queryRaw("");
    }

    /**
     * Blocks on the network inside doCheckSync.
     */
    public boolean checkUpdateSync(String appKey) {
        return new CheckUpdateOnLineWithExTask(context).doCheckSync(appKey);
    }

    public void checkUpdate(){
    }

}
