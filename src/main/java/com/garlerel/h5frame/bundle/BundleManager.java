/*
 * Finds, unpacks and records versions of web bundles, which are zip packages named by an app key.
 * A bundle can come from four places: its deploy directory, an asset bundles/<key>.zip, an
 * installed <key>.zip, or an update file named name_version.ext. deployBundle picks the source
 * from the UpdateManager record. With no record, or storage 0, it uses the asset; otherwise it
 * uses the recorded zip, going back to the asset if that file is gone. Each deploy clears the
 * deploy directory and unzips into it. It then records the package_meta.json version through
 * updateManager and refreshes scan data. A bundle counts as deployed only when its directory and
 * its package_meta.json both exist.
 */
package com.garlerel.h5frame.bundle;

import android.content.Context;
import android.graphics.Bitmap;

import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.BitmapUtil;
import com.garlerel.h5frame.appupdate.LocalUpdateManager;
import com.garlerel.h5frame.appupdate.UpdateManager;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.persist.Component;
import com.garlerel.h5frame.storage.DbHelper;
import com.garlerel.h5frame.util.RegexUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.h5frame.util.ThreadLocalFileUtil;
import com.garlerel.yxsmarteducationlibrary.main.homepage.scan.ScanManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

public class BundleManager {


    private static final String TAG = BundleManager.class.getSimpleName();

    Context ctx = null;
    UpdateManager updateManager = null;
    PathConfigure pathConfigure = null;


    public BundleManager(Context ctx) {
        this.ctx = ctx;
        this.updateManager = new UpdateManager(ctx);
        this.pathConfigure = new PathConfigure(ctx);
    }

    /**
     * Cheapest checks first; note that isExitsUpdate deletes any badly named file in the update
     * directory, so this query can change disk contents.
     */
    public boolean isAppShow(String key) {
        if (pathConfigure.getDeployFileDir(key).exists()) {
            return true;
        }
        if (isAsset(key)) {
            return true;
        }
        if (isExistInstalled(key)) {
            return true;
        }
        if (isExitsUpdate(key)) {
            return true;
        }

        return false;
    }

    /**
     * A directory without package_meta.json, for example a partly unpacked one, counts as not
     * deployed and will be deployed again.
     */
    public boolean isDeploy(String key) {
        if (StringUtils.isBlank(key)) {
            return false;
        }
        return pathConfigure.getDeployFileDir(key).exists()&& getModuleMessageVersionFileIsExists(key);
    }

    public boolean getModuleMessageVersionFileIsExists(String key){
        PathConfigure pathConfigure = new PathConfigure(YxOaApplication.getInstance());
        File dedpolyFile = new File(pathConfigure.getDeployFileDir(key), "package_meta.json");
        return dedpolyFile.exists();
    }

    public String getBundlePathUnLocalUpdateCheck(String key) throws IOException {
        DbHelper.release();
        File rootfile = pathConfigure.getDeployFileDir(key);
        // Deploy errors propagate as IOException; on success the returned path ends with "/".
        if (!isDeploy(key)) {
            deployBundle(key);
        }
        return rootfile.getAbsolutePath() + "/";
    }

    public String getBundlePath(String key) throws IOException {
        return getBundlePathUnLocalUpdateCheck(key);
    }

    public void deployBundle(String key) throws IOException {
        Component component = updateManager.inquireApp(key);
        // A storage-0 record was written by deployBundleAsset through updateDb(0, key, key), so
        // its path holds the key itself and is used as the asset name.
        if (component == null || component.getStorage() == 0) {
            String appKey;
            if (component != null) {
                appKey = component.getPath();
            } else {
                appKey = key;
            }
            deployBundleAsset(appKey);
        } else {
            File file = new File(component.getPath());
            // A recorded zip that has since vanished falls back to the bundled asset.
            if (!file.exists()) {
                deployBundleAsset(component.getAppkey());
            } else {
                deployBundleSDCARD(component.getAppkey(), component.getPath());
            }

        }
    }


    public void deployBundleSDCARD(String key, String zipfile) throws IOException {
        //加载本地压缩包前，先删除旧数据
        FileUtil.deleteAll(pathConfigure.getDeployFileDir(key));
        FileUtil.unzipFile(new File(zipfile), pathConfigure.getDeployFileDir(key));
        // A zip from outside the installed directory is copied there as <key>.zip, and that copy
        // is recorded, so later deploys no longer need the source. For example, update/foo_1.2.zip
        // becomes installed/foo.zip.
        if (!zipfile.startsWith(pathConfigure.getInstalledPackagePath())) {
            File f2 = new File(pathConfigure.getInstalledPackagePath(), "/" + key + ".zip");
            FileUtil.copyFile(new File(zipfile), f2);
            zipfile = f2.getAbsolutePath();

        }
        Timber.i("updated by zip %s", zipfile);
        // Recorded with storage type 1 through the three-argument overload.
        updateDb(key, zipfile);
        //扫一扫数据入库
        updateScanDb(key);
    }

    private void updateDb(String key, String zipfile) {
        updateDb(1, key, zipfile);
    }

    public void deployBundleAsset(String key) throws IOException {
        String assetstr = "bundles/" + key + ".zip";
        FileUtil.deleteAll(pathConfigure.getDeployFileDir(key));
        InputStream is = null;
        try {
            is = pathConfigure.getAssetFileInputstream(assetstr);

            // The asset is copied to a temp file first, and unzipFile works on that file; the temp
            // file is deleted right after unpacking.
            File zipfile = ThreadLocalFileUtil.createTmpFile(ctx, "bundles");
            File f2 = zipfile;
            FileUtil.writeToFile(is, f2);
            FileUtil.unzipFile(f2, pathConfigure.getDeployFileDir(key));
            f2.delete();
            // Storage 0 with the key as path marks an asset-based install for deployBundle.
            updateDb(0, key, key);
            //扫一扫数据入库
            updateScanDb(key);
        } catch (Exception e) {

            try {//从assets中加载，若失败，则从本地加载
                if (isExistInstalled(key)) {
                    deployBundleSDCARD(key, pathConfigure.getInstalledPackagePath() + key + ".zip");
                } else if (isExitsUpdate(key)) {//已安装包不存在时，解压更新包
                    LocalUpdateManager localUpdateManager = new LocalUpdateManager(ctx);
                    localUpdateManager.unzipUpdate();
                } else {
                    throw new IOException("bundle not available: " + key, e);
                }
            } catch (Exception e1) {
                // On any fallback failure the installed and update zips for this key are deleted,
                // and the error is rethrown as an IOException.
                FileUtil.deleteAll(new File(pathConfigure.getInstalledPackagePath() + key + ".zip"));
                FileUtil.deleteAll(new File(pathConfigure.getUpdatePackagePath() + key + ".zip"));
                throw e1 instanceof IOException ? (IOException) e1 : new IOException(e1);
            }
        } finally {
            // Runs on both paths, closing the asset stream even after a failed fallback.
            if (is != null) {
                is.close();
            }
        }

    }

    public void updateDb(int stype, String key, String apk_path) {
        String appkeyAndVersion[] = getAppKeyAndVersion(key);
        String apkkey = appkeyAndVersion[0];
        String ver = appkeyAndVersion[1];
        // A missing or unreadable package_meta.json gives {"", ""}, so the version recorded is
        // "0.0"; min_sys_code is always 5.
        if (StringUtils.isBlank(apkkey)) {
            ver = "0.0";
        }

        int min_sys_code = 5;
        updateManager.createOrUpdateAppversion(key, ver, stype, apk_path, min_sys_code);
    }

    public void updateScanDb(String key) {
        ScanManager.updateDb(key);
    }



    /**
     * Returns true when the bundle must be unpacked or updated. With no source at all, the key is
     * first recorded as storage 1. Once deployed, versions are compared as plain strings, so "1.0"
     * against "1.0.0" counts as different.
     */
    public boolean isUnzipAndCheckUpdate(String key, String version) {
        boolean isAppShow = isAppShow(key);
        if (isAppShow) {
            if (!isDeploy(key)) { //如果没有解压包，则解压
                return true;
            } else {
                String[] appkeyAndversion = getAppKeyAndVersion(key);
                String localVersion = appkeyAndversion[1];
                return !version.equals(localVersion);
            }

        } else {//无包时，先登记到本地数据库
            updateDb(1, key, key);
            return true;
        }
    }


    /**
     * 比较本地与最新的版本号
     */
    private boolean compareToVersion(String netversion, String localversion) {
        try {
            // Compares dot-separated parts as integers from the left, and the first unequal part
            // decides: "1.10" against "1.9" gives true.
            String[] vervisonStr = netversion.split("\\.");
            String[] localVervisonStr = localversion.split("\\.");

            boolean flag = false;
            for (int i = 0; i < vervisonStr.length; i++) {
                if (i < localVervisonStr.length) {
                    flag = true;
                    if (Integer.valueOf(vervisonStr[i]) > Integer.valueOf(localVervisonStr[i])) {
                        return true;
                    } else if (Integer.valueOf(vervisonStr[i]) < Integer.valueOf(localVervisonStr[i])) {
                        return false;
                    }
                }
            }

            // With all common parts equal, a longer net version counts as newer: "1.2.1" against
            // "1.2" gives true, while "1.2" against "1.2.0" gives false; a non-numeric part gives
            // false.
            if (flag) {
                if (localVervisonStr.length < vervisonStr.length) {
                    return true;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }

        return false;

    }


    /**
     * Returns {appkey, version} from package_meta.json, or {"", ""} when the file is absent or
     * cannot be loaded.
     */
    public String[] getAppKeyAndVersion(String key) {
        String[] r = {"", ""};
        File f = new File(pathConfigure.getDeployFileDir(key), "package_meta.json");
        if (!f.exists()) return r;
        PackageMetaDto meta = FileUtil.loadObjectFromFile(PackageMetaDto.class, f, "utf-8");
        if (null == meta) {
            return r;
        }
        r[0] = meta.getAppkey();
        r[1] = meta.getVersion();
        return r;
    }

    /**
     * Same lookup as getAppKeyAndVersion, returning only the version, or "" when there is none.
     */
    public String getAppVersion(String key) {
        String[] r = {"", ""};
        File f = new File(pathConfigure.getDeployFileDir(key), "package_meta.json");
        if (!f.exists()) return r[1];
        PackageMetaDto meta = FileUtil.loadObjectFromFile(PackageMetaDto.class, f, "utf-8");
        if (null == meta) {
            return r[1];
        }
        r[0] = meta.getAppkey();
        r[1] = meta.getVersion();
        return r[1];
    }

    private boolean isExitsUpdate(String key) {
        String updateRoot = pathConfigure.getUpdatePackagePath();
        File f = new File(updateRoot);
        if (!f.exists()) return false;
        File[] fs = f.listFiles();
        if (fs == null || fs.length == 0) return false;

        for (File uf : fs) {
            // Files that do not match name_version.ext are deleted as a side effect of this check.
            if (!uf.getName().matches("(.+)_(.+)\\.(.+)")) {
                FileUtil.deleteAll(uf);  //删除不规范的文件
                continue;
            }
            // The greedy first group takes everything before the last underscore that still leaves
            // version.ext, so "my_app_1.2.zip" gives "my_app".
            String apkname = RegexUtil.getGroup(uf.getName(), "(.+)_(.+)\\.(.+)", 1);
            // With a blank key, any well-named update file makes this return true.
            if (StringUtils.isNotBlank(key)) {
                if (!key.equals(apkname)) {
                    continue;
                }
            }
            return true;
        }

        return false;
    }

    private boolean isExistInstalled(String key) {
        File f = new File(pathConfigure.getInstalledPackagePath(), key + ".zip");
        if (f.exists()) {
            return true;
        }

        return false;
    }

    /**
     * Opens and closes the asset only to test that it exists; any exception means it is absent.
     */
    private boolean isAsset(String key) {
        String assetstr = "bundles/" + key + ".zip";
        boolean isasset = false;
        InputStream is = null;
        try {
            is = pathConfigure.getAssetFileInputstream(assetstr);
            is.close();
            isasset = true;
        } catch (Exception e) {

        }

        return isasset;
    }


    /**
     * 获取模块消息图标
     */
    public Bitmap getModuleMessageIcon(String appkey){
        // The icon is read from <deploy dir>/iconAndTitle/icon.png.
        PathConfigure pathConfigure = new PathConfigure(YxOaApplication.getInstance());
        File dedpolyFile = pathConfigure.getDeployFileDir(appkey);
        dedpolyFile = new File(dedpolyFile.getAbsolutePath() + "/iconAndTitle");
        return BitmapUtil.getImageByPath(dedpolyFile.getAbsolutePath() + "/icon.png");
    }

    /**
     * 判断模块消息图标是否存在
     */
    public boolean isModuleMessageExist(String appkey){

        // This key always counts as present, without checking any file.
        if(appkey.equals("YX_TODOCENTER_APP")){
            return true;
        }

        PathConfigure pathConfigure = new PathConfigure(YxOaApplication.getInstance());
        File dedpolyFile = pathConfigure.getDeployFileDir(appkey);
        dedpolyFile = new File(dedpolyFile.getAbsolutePath() + "/iconAndTitle");
        File file = new File(dedpolyFile.getAbsolutePath() + "/icon.png");
        return file.exists();
    }

    public String getPathDir(String appkey){
        // Builds the path only; nothing is deployed or checked here.
        return pathConfigure.getDeployFileDir(appkey).getAbsolutePath() + "/";
    }
}
