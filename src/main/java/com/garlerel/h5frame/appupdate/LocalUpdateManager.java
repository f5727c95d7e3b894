/*
 * Applies update packages already downloaded into the update folder. The constructor loads plugin
 * records for the current tenant, cloud and account. unzipUpdate then walks each file named
 * appkey_version.suffix and discards files with other names or whose MD5 differs from a non-blank
 * plugin hash. It skips versions already recorded for that appkey, deploys zip packages through
 * BundleManager and hands apk packages to the system installer. A non-blank value set through
 * setAppkey limits the pass to that one appkey.
 */
package com.garlerel.h5frame.appupdate;

import android.content.Context;
import android.content.Intent;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.bundle.FileUtil;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.persist.Component;
import com.garlerel.h5frame.storage.DbHelper;
import com.garlerel.h5frame.util.MD5Utils;
import com.garlerel.h5frame.util.RegexUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.PluginsBean;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LocalUpdateManager {
    DbHelper dbHelper;
    PathConfigure pathConfigure;
    Context context;
    String appkey;
    private final List<PluginsBean> mList;
    public  LocalUpdateManager(Context con){
        this.context =con;
        dbHelper = DbHelper.getInstanceThread(context);
        pathConfigure=new PathConfigure(con);
        mList = DataSupport.where("tenantId = ? and cloudId = ? and accountid = ?",
                SharePreferencesManagers.INSTANCE.getTenantId(),
                SharePreferencesManagers.INSTANCE.getCloudId(),
                String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId())).find(PluginsBean.class);
    }
    public void unzipUpdate(){
        String updatePath = pathConfigure.getUpdatePackagePath();
        File file=new File(updatePath);
        if(!file.exists()){
            return;
        }
        File[] files = file.listFiles();
        if(files == null || files.length==0){
            return;
        }
        for(File f: files){
            // Java matching is greedy, so demo_app_1.2.zip yields appkey demo_app, version 1.2 and
            // suffix zip, and demo_1.2.0.zip yields appkey demo, version 1.2.0 and suffix zip.
            if(!f.getName().matches("(.+)_(.+)\\.(.+)")){
                FileUtil.deleteAll(f);
                continue;
            }
            String appkey=RegexUtil.getGroup(f.getName(),"(.+)_(.+)\\.(.+)",1);
            String version=RegexUtil.getGroup(f.getName(),"(.+)_(.+)\\.(.+)",2);
            String suffix=RegexUtil.getGroup(f.getName(),"(.+)_(.+)\\.(.+)",3);

            // a package whose hash does not match the plugin record is discarded
            boolean deleted=false;
            if (mList != null) {
                for (PluginsBean bean : mList) {
                    if (bean.getAppKey().equals(appkey)) {

                        if (StringUtils.isNotBlank(bean.getHash())) {

                            // This is exact string equality with MD5Utils.getFileMD5, so the
                            // stored hash must use that helper's format. The continue only moves
                            // on to the next plugin record.
                            if (!bean.getHash().equals(MD5Utils.getFileMD5(f))) {
                                FileUtil.deleteAll(f);
                                deleted = true;
                                continue;
                            }
                        }
                    }
                }
            }


            if (!deleted) {
                // A package for another appkey is left in the folder for a later pass.
                if (StringUtils.isNotBlank(this.appkey) && !this.appkey.equals(appkey)) {
                    continue;
                }

                List<Component> lstComponent = dbHelper.getReadSession().getComponentDao().
                        queryRaw(" where appkey =?", appkey);

                // Only the first component row for this appkey is compared. A package at the
                // installed version is deleted without being applied.
                if(!lstComponent.isEmpty()&&lstComponent.get(0).getVersion().equals(version)){
                    f.delete();
                    continue;
                }else{
                    if (suffix.equals("zip")) {
                        try {
                            updateByZip(appkey, f);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // The zip is removed whether or not deployment threw.
                            f.delete();
                        }
                    }
                    if (suffix.equals("apk")) {
                        // Apk files are not deleted here, because the installer opens them after
                        // this returns.
                        updateByApk(f);
                    }
                }
            }
        }
    }
    public void updateByApk(File f){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The uri comes from CommonUtils.getUriFromFile, and the read-permission flag lets the
        // installer open it.
        intent.setDataAndType(CommonUtils.getUriFromFile(context, f), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
    public void updateByZip(String appkey, File f) throws IOException{
        BundleManager bm = new BundleManager(context);
        bm.deployBundleSDCARD(appkey,f.getPath());
    }



    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
}
