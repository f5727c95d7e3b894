/*
 * Posts the app key, version and session to an update endpoint, then passes the outcome to
 * registered listeners and, for a new version, to an upgrade dialog. One shared instance holds the
 * listener list and an in-flight flag. The request's start hook raises the flag and its end or
 * failure hook clears it, so a check started while another is running is dropped. On success, the
 * numeric upgrade code of the first returned record picks the branch. Listeners must be added
 * before a check to hear its events.
 */
package com.garlerel.baseprojectframelibrary.update;

import android.content.Context;

import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.entity.CheckUpdateParams;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import timber.log.Timber;

/**
 * @comment 检测更新，如果服务器中存在新版本供下载，弹出提示对话框
 */
public class CheckUpdateManager {
    private static final String TAG = "CheckUpdateManager";

    /**
     * volatile, so the double-checked lock in getInstance sees a fully built instance.
     */
    private static volatile CheckUpdateManager instance = null;

    /**
     * Null until the first addUpgradeListener, so every notify loop checks for null; a listener
     * added twice is called twice.
     */
    private List<OnUpgradeListener> upgradeListenerList;

    /**
     * True from onBefore until onAfter or onFailed; while it is set, checkUpdate returns at once
     * with no callbacks.
     */
    private boolean isCheck = false;

    private CheckUpdateManager() {

    }

    public static CheckUpdateManager getInstance() {
        if (instance == null) {
            synchronized (CheckUpdateManager.class) {
                if (instance == null) {
                    instance = new CheckUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检测更新版本
     */
    public void checkUpdate(Context context, CheckUpdateParams params, UpgradeHintDialog mDialog) {
        if (isCheck) {
            return;
        }
        RequestStringCallback callback = new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                Timber.e("checkUpdate before:%s", request.url());
                super.onBefore(request, id);
                isCheck = true;
                if (upgradeListenerList != null) {
                    for (OnUpgradeListener listener : upgradeListenerList) {
                        listener.onUpdateStart();
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                isCheck = false;
                if (upgradeListenerList != null) {
                    for (OnUpgradeListener listener : upgradeListenerList) {
                        listener.onUpdateFinish();
                    }
                }
            }

            @Override
            public void onFailed(RequestStringResult requestResult, int id) {
                isCheck = false;
                if (upgradeListenerList != null) {
                    for (OnUpgradeListener listener : upgradeListenerList) {
                        listener.onUpgradeFailure(requestResult);
                    }
                }
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                Timber.e("checkUpdate:%s", result.datas);
                List<UpdateBean> list = JsonUtil.getList(result.datas, UpdateBean.class);
                // An empty list ends the check without any of the result callbacks on the
                // listeners.
                if (list.size() <= 0) {
                    return;
                }
                UpdateBean bean=list.get(0);
                // Only the first record counts, and upgrade must be decimal text: "2", for
                // example, parses to 2 and takes the forced-update branch below.
                int upgrade = Integer.parseInt(bean.upgrade);
                switch (upgrade) {
                    case 0://已是最新
                        if (upgradeListenerList != null) {
                            for (OnUpgradeListener listener : upgradeListenerList) {
                                listener.onUpgradeAlreadyLatest();
                            }
                        }
                        break;
                    case 1://有更新的可更新，可不更新
                    // Optional and forced updates both notify listeners and show the same dialog;
                    // the dialog reads the code again and hides its close button for 2.
                    case 2://有更新的强制更新
                        if (upgradeListenerList != null) {
                            for (OnUpgradeListener listener : upgradeListenerList) {
                                listener.onUpgradeAlreadyNew();
                            }
                        }
                        // Without a context, listeners still hear of the new version but no dialog
                        // appears.
                        if (context != null) {
                            new UpgradeDialog(context, bean,mDialog).show();
                        }
                        break;
                    // Any other code is ignored without notifying anyone.
                    default:
                        break;
                }
            }
        };
        // LinkedHashMap keeps the form fields in insertion order.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("appKey", params.appKey);
        // The debug suffix is cut so the server sees the release version: "1.4.0.debug" becomes
        // "1.4.0".
        map.put("appVersion", (params.appVersion.replace(".debug","")));
        map.put("sessionUuid", params.sessiongUUUid);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(params.url);
        builder.params(map);
        // Starts the request; results come back only through the callback above.
        builder.build().execute(callback);
    }


    /**
     * Callbacks fired by checkUpdate; a check that gets an empty list or an unknown code fires
     * neither of the last two.
     */
    public interface OnUpgradeListener {

        /**
         * 更新开始时执行
         */
        void onUpdateStart();

        /**
         * 更新结束时执行
         */
        void onUpdateFinish();

        /**
         * 接口调用失败时执行
         */
        void onUpgradeFailure(RequestStringResult requestResult);

        /**
         * 检测到已经是最新版本的时候执行
         */
        void onUpgradeAlreadyLatest();

        /**
         * 检测到新版本的时候执行
         */
        void onUpgradeAlreadyNew();
    }

    /**
     * 注册版本更新回调接口
     */
    public void addUpgradeListener(OnUpgradeListener upgradeListener) {
        // Created on first registration, so a manager with no listeners never allocates the list.
        if (upgradeListenerList == null) {
            upgradeListenerList = new ArrayList<>();
        }
        upgradeListenerList.add(upgradeListener);
    }

    /**
     * 注销版本更新回调接口
     */
    public void removeUpgradeListener(OnUpgradeListener upgradeListener) {
        // Removing an unknown listener does nothing; for duplicates only the first entry is
        // removed.
        if (upgradeListenerList != null && upgradeListenerList.contains(upgradeListener)) {
            upgradeListenerList.remove(upgradeListener);
        }
    }

    public void destory() {

    }
}
