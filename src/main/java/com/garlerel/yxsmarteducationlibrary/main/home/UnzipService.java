/*
 * A foreground IntentService that, for each intent, lists the bundled zip files, asks
 * BundleManager for each bundle's path by name, and then copies the h5 component records into the
 * PluginDb table. The Observable is created and subscribed without schedulers, so the whole chain
 * runs synchronously on the service's worker thread inside onHandleIntent. The foreground
 * notification is raised in onCreate and removed in onDestroy.
 */
package com.garlerel.yxsmarteducationlibrary.main.home;

import android.app.IntentService;
import android.content.Intent;

import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.persist.Component;
import com.garlerel.h5frame.storage.DbHelper;
import com.garlerel.yxsmarteducationlibrary.db.entity.PluginDb;
import com.garlerel.yxsmarteducationlibrary.utils.NotificationUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.List;

import org.litepal.crud.DataSupport;

public class UnzipService extends IntentService {


    /**
     * Assigned at the start of each onHandleIntent and read later in onComplete on the same
     * thread.
     */
    DbHelper dbHelper;

    public UnzipService(String name) {
        super(name);
    }

    public UnzipService() {
        // The system creates services through a public no-argument constructor; this one gives the
        // worker thread an empty name.
        super("");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 258 is the notification id passed to startForeground.
        startForeground(258, NotificationUtil.getServiceNotification(this, "示例平台", "service"));
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        dbHelper = DbHelper.getInstanceThread(this);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

                List<String> zipfiles = ResourceUtil.getBundleChildList(getApplicationContext());
                BundleManager mBundleManager = new BundleManager(getApplicationContext());
                for (String fileName : zipfiles) {
                    try {
                        // The app name is the text before ".zip", e.g. "news.zip" gives "news".
                        int index=fileName.indexOf(".zip");
                        String appName=fileName.substring(0,index);
                        // The returned path is not used. An IOException here skips only this file,
                        // and the loop goes on to the next one.
                        mBundleManager.getBundlePath(appName);
                        e.onNext(appName);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                e.onComplete();
            }
        }).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Rebuild the plugin table when more components exist than stored plugins
                List<Component> list = dbHelper.getWriteSession().getComponentDao().loadAll();
                // With 5 components and 3 stored rows, the table is cleared and all 5 are
                // rewritten. With equal or fewer components, it is left untouched.
                if(list.size() > DataSupport.count(PluginDb.class)) {
                    DataSupport.deleteAll(PluginDb.class);
                    for (Component component : list) {
                        PluginDb pluginDb = new PluginDb();
                        pluginDb.setVersion(component.getVersion());
                        pluginDb.setType(component.getType());
                        pluginDb.setStorage(component.getStorage());
                        pluginDb.setPath(component.getPath());
                        pluginDb.setAppkey(component.getAppkey());
                        // Rows are keyed on appkey, so components sharing an appkey end up as a
                        // single row holding the last one's values.
                        pluginDb.saveOrUpdate("appkey = ?", component.getAppkey());
                    }
                }
            }
        });
    }
}
