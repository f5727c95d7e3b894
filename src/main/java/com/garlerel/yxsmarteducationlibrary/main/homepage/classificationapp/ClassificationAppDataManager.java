package com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.BitmapUtil;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.h5frame.appupdate.LocalUpdateManager;
import com.garlerel.h5frame.appupdate.UpdateManager;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.setting.entity.PluginAppEntity;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.db.entity.PlugApps;
import com.garlerel.yxsmarteducationlibrary.db.entity.TodoCenterItemCount;
import com.garlerel.yxsmarteducationlibrary.main.homepage.AppBundleManager;
import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.AppEntity;
import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.AppListResult;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import timber.log.Timber;

public class ClassificationAppDataManager {
    private static final String TAG = "ClassificationAppDataManager";
    public static final int APP_NORMAL = 0;
    public static final int APP_UNZIP = 1;
    public static final int APP_UPDATE = 2;

    /**
     * 我的应用
     */
    public final static String MY_APP_TITLE = "我的应用";

    /**
     * Row kinds of the flat list: titles, apps and dividers for the my-apps section and for tag
     * sections, plus an end placeholder. The my-apps title and divider rows carry the number of
     * my-app rows in their size.
     */
    public static final int TYPE_MY_TITLE = 0;
    public static final int TYPE_MY_APP = 1;
    public static final int TYPE_TAG_TITLE = 2;
    public static final int TYPE_TAG_APP = 3;
    public static final int TYPE_MY_END = 4;
    public static final int TYPE_MY_DIVIDER = 5;
    public static final int TYPE_TAG_DIVIDER = 6;

    /**
     * Negative tag ids for rows that stand for no real tag; toTagHybridAppEndEntity stores them as
     * strings, so TYPE_MY_END_ID becomes "-2".
     */
    public static final int TYPE_MY_TITLE_ID = -1;
    public static final int TYPE_MY_END_ID = -2;
    public static final int TYPE_MY_DIVIDER_ID = -3;
    public static final int TYPE_TAG_DIVIDER_ID = -4;

    /**
     * Shared, mutable backing list handed out by getTagHybridAppEntityList and getEditAppData;
     * edit and getEditAppData replace its contents in place, so any caller holding the reference
     * sees the new rows.
     */
    List<TagHybirdAppEntity> tagHybridAppEntityList = new ArrayList<>();

    BundleManager bundleManager;

    Context context;

    public List<TagHybirdAppEntity> getTagHybridAppEntityList() {
        return tagHybridAppEntityList;
    }

    boolean isGetAppFormNet = false;
    boolean isGetTodoCenterItemCount = false;
    long preGetTodoCenterItemCount = 0;

    AppBundleManager appBundleManager;

    /**
     * Builds a BundleManager on the given context and keeps the context for the later
     * UpdateManager, LocalUpdateManager and resource lookups.
     */
    public ClassificationAppDataManager(Context context) {
        bundleManager = new BundleManager(context);
        this.context = context;
        appBundleManager = AppBundleManager.getInstance();
    }

    /**
     * Key of the app currently tracked by the shared AppBundleManager singleton.
     */
    public String getCurrentAppKey(){
        return appBundleManager.currentKey;
    }

    /**
     * Inserts a TYPE_MY_END placeholder before the my-apps divider when that section holds fewer
     * than 8 apps, then copies the result back into the shared list. Because the temp list has
     * grown to i rows at that point, add(i, ...) appends there. For example, with the divider at
     * index 5 and a size of 3, the temp list becomes [..., end, divider, ...].
     */
    public List<TagHybirdAppEntity> getEditAppData() {
        List<TagHybirdAppEntity> tempTagHybridAppEntityList = new ArrayList<>();
        for (int i = 0; i < tagHybridAppEntityList.size(); i++) {
            TagHybirdAppEntity tagHybirdAppEntity = tagHybridAppEntityList.get(i);
            if (tagHybirdAppEntity.getType() == TYPE_MY_DIVIDER && tagHybirdAppEntity.getSize() < 8) {
                tempTagHybridAppEntityList.add(i, toTagHybridAppEndEntity(TYPE_MY_END, TYPE_MY_END_ID, MY_APP_TITLE));
            }
            tempTagHybridAppEntityList.add(tagHybirdAppEntity);
        }
        tagHybridAppEntityList.clear();
        tagHybridAppEntityList.addAll(tempTagHybridAppEntityList);

        return tagHybridAppEntityList;
    }

    /**
     * Returns true as soon as one app row of either section exists; title, divider and end rows
     * alone, or an empty list, give false.
     */
    public boolean hasAppData() {
        for (int i = 0; i < tagHybridAppEntityList.size(); i++) {
            TagHybirdAppEntity tagHybirdAppEntity = tagHybridAppEntityList.get(i);
            if (tagHybirdAppEntity.getType() == TYPE_MY_APP || tagHybirdAppEntity.getType() == TYPE_TAG_APP) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a synthetic row with no app data: tagId is the numeric id as a string, and
     * parentTagName is set to the empty string.
     */
    private TagHybirdAppEntity toTagHybridAppEndEntity(int type, long tagId, String tagName) {
        TagHybirdAppEntity mTagHybridAppEntity = new TagHybirdAppEntity();
        mTagHybridAppEntity.setTagId(String.valueOf(tagId));
        mTagHybridAppEntity.setType(type);
        mTagHybridAppEntity.setParentTagName("");
        return mTagHybridAppEntity;
    }

    /**
     * True for the two built-in apps, disk and meeting, matched by exact key; these are kept out
     * of bundle updates in updateVersion and out of the local title lookup in getPluginAppEntity.
     */
    private boolean isOrginApp(String appKey){
        return isOrgDiskApp(appKey) || isOrgMettingApp(appKey);
    }

    /**
     * Null-safe exact comparison; any other key, including one differing only in case, gives
     * false.
     */
    public static boolean isOrgDiskApp(String appKey) {
        if(appKey == null)
            return false;
        return appKey.equals("YX_DISK_APP");
    }

    public static boolean isOrgMettingApp(String appKey) {
        if(appKey == null)
            return false;
        return appKey.equals("YX_MEETING_APP");
    }

    /**
     * 异步从网络获取APP列表
     */
    private void getAppListFromNet(final boolean isShow) {
        // Fetches the classified plugin list. The start event carries isShow under the
        // "app_from_net_start" bundle key. Success stores the raw response JSON for the current
        // employee before posting "app_from_net_finish", and failure posts "app_from_net_error".
        RequestHttp.inquireClassifiedPluginListForTeacherAccount(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                Timber.d("AppDataManager:getDataFromNet request.url:%s", request.url());
                notifyUpdate("app_from_net_start",isShow);
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                isGetAppFormNet = false;
            }

            @Override
            public void onFailed(RequestStringResult response, int id) {
                notifyUpdate("app_from_net_error");
            }

            @Override
            public void onSuccess(RequestStringResult response, int id) {
                Timber.d("AppDataManager:getDataFromNet result:%s", response.datas);
                PlugApps plugApps = new PlugApps();
                plugApps.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
                plugApps.setAppContents(response.datas);
                // The cached row is keyed by employee id, the same key getIsExist reads back with
                // findById.
                YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insertOrUpdate(plugApps);
                notifyUpdate("app_from_net_finish");
            }
        });
    }

    /**
     * 编辑列表
     *
     * @param editIndex
     */
    public void edit(int editIndex) {
        // Works on a shallow copy, so order changes are committed only at the end; the row objects
        // are shared, so the setSize and setType calls below change the live rows at once.
        List<TagHybirdAppEntity> tempTagHybridAppEntityList = new ArrayList<>();
        tempTagHybridAppEntityList.addAll(tagHybridAppEntityList);

        TagHybirdAppEntity editTagHybrdAppEntity = tempTagHybridAppEntityList.get(editIndex);
        if (editTagHybrdAppEntity.getType() == TYPE_MY_APP) {//从'我的应用'到'标签应用'

            //减少'我的应用'数量
            boolean isHasMyEndType = false;
            // Each my-apps title and divider row drops its count by one. If any count is already
            // 1, the move is refused with the min_my_app message and the list order is left as it
            // was; for example, size 3 becomes 2, while size 1 fails.
            for (int i = 0; i < tempTagHybridAppEntityList.size(); i++) {
                TagHybirdAppEntity tagHybirdAppEntity = tempTagHybridAppEntityList.get(i);
                if (tagHybirdAppEntity.getType() == TYPE_MY_TITLE || tagHybirdAppEntity.getType() == TYPE_MY_DIVIDER) {
                    if (tagHybirdAppEntity.getSize() > 1) {//保证至少一个
                        tagHybirdAppEntity.setSize(tagHybirdAppEntity.getSize() > 0 ? tagHybirdAppEntity.getSize() - 1 : 0);
                    } else {//数量已到最小值
                        notifyUpdate("event_frag_home_edit_fail", YxOaApplication.getInstance().getString(R.string.min_my_app));
                        return;
                    }
                }

                // An end row is absent when getEditAppData saw 8 apps; after this removal the
                // section has room again, so one is added further down.
                if (tagHybirdAppEntity.getType() == TYPE_MY_END) {
                    isHasMyEndType = true;
                }
            }


            // The row now belongs to the tag sections. It is placed at index 1, right after the
            // first row, or appended when the list holds only this row.
            editTagHybrdAppEntity.setType(TYPE_TAG_APP);

            if (tempTagHybridAppEntityList.size() - 1 == 0) {
                tempTagHybridAppEntityList.add(editTagHybrdAppEntity);
            } else {
                tempTagHybridAppEntityList.add(1, editTagHybrdAppEntity);
            }

            // Inserting at index 1 shifts every later row by one, so the original row now sits at
            // editIndex + 1 unless editIndex is 0; for example, editing index 4 removes index 5.
            tempTagHybridAppEntityList.remove(editIndex >= 1 ? editIndex + 1 : editIndex);

            // Puts the new end placeholder directly before the my-apps divider.
            if (!isHasMyEndType) {
                for (int i = 0; i < tempTagHybridAppEntityList.size(); i++) {
                    TagHybirdAppEntity tagHybirdAppEntity = tempTagHybridAppEntityList.get(i);
                    if (tagHybirdAppEntity.getType() == TYPE_MY_DIVIDER) {
                        tempTagHybridAppEntityList.add(i, toTagHybridAppEndEntity(TYPE_MY_END, TYPE_MY_END_ID, MY_APP_TITLE));
                        break;
                    }
                }
            }

        } else if (editTagHybrdAppEntity.getType() == TYPE_TAG_APP) {//从'标签应用'到'我的应用'
            // The tag row is removed first, so the indexes found below refer to the list without
            // it.
            tempTagHybridAppEntityList.remove(editIndex);

            //记录最后一个'我的应用'的位置
            int maxLocation = 0;

            int maxSize = 0;

            // Raises each my-apps title and divider count by one and refuses at 8 with the
            // max_my_app message. maxSize ends as the last such count and maxLocation as the index
            // of the last my-app row; with no my-app rows, maxLocation stays 0 and the app goes in
            // at index 1.
            for (int i = 0; i < tempTagHybridAppEntityList.size(); i++) {
                TagHybirdAppEntity tagHybirdAppEntity = tempTagHybridAppEntityList.get(i);
                if (tagHybirdAppEntity.getType() == TYPE_MY_TITLE || tagHybirdAppEntity.getType() == TYPE_MY_DIVIDER) {
                    if (tagHybirdAppEntity.getSize() < 8) {
                        tagHybirdAppEntity.setSize(tagHybirdAppEntity.getSize() + 1);
                    } else {
                        notifyUpdate("event_frag_home_edit_fail", YxOaApplication.getInstance().getString(R.string.max_my_app));
                        return;
                    }
                    maxSize = tagHybirdAppEntity.getSize();
                }

                if (tagHybirdAppEntity.getType() == TYPE_MY_APP) {
                    maxLocation = i;
                }
            }

            editTagHybrdAppEntity.setType(TYPE_MY_APP);

            tempTagHybridAppEntityList.add(maxLocation + 1, editTagHybrdAppEntity);

            // Reaching 8 removes the row just after the new app; with the layout getEditAppData
            // builds, that row is the end placeholder. For example, with apps at 1..7 and the end
            // at 8, the app goes in at 8, the end shifts to 9 and is removed.
            if (maxSize == 8) {
                tempTagHybridAppEntityList.remove(maxLocation + 2);
            }
        }

        // Commits the new order into the shared list in place.
        tagHybridAppEntityList.clear();
        tagHybridAppEntityList.addAll(tempTagHybridAppEntityList);
    }

    /**
     * 排序常用接口
     */
    public void updateCommonApp() {

        // Collects my-app keys in list order and pairs them with descending sequence strings, so
        // with 3 apps the first gets "2" and the last gets "0".
        List<TagHybirdAppEntity> tempTagHybridAppEntityList = new ArrayList<>();
        tempTagHybridAppEntityList.addAll(tagHybridAppEntityList);

        List<String> appKeyList = new ArrayList<>();
        List<String> sequences = new ArrayList<>();
        for (TagHybirdAppEntity tagHybirdAppEntity : tempTagHybridAppEntityList) {
            if (tagHybirdAppEntity.getType() == TYPE_MY_APP) {
                appKeyList.add(tagHybirdAppEntity.getAppKey());
            }
        }

        for (int i = appKeyList.size() - 1; i >= 0; i--) {
            sequences.add(String.valueOf(i));
        }

        // An empty my-apps section is refused before any request is sent.
        if (appKeyList.size() <= 0) {
            notifyUpdate("event_frag_home_edit_fail", YxOaApplication.getInstance().getString(R.string.min_my_app));
            return;
        }

        RequestHttp.updateCommonAppGlobal(appKeyList, sequences, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                notifyUpdate("event_frag_home_edit_start");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onFailed(RequestStringResult response, int id) {
                notifyUpdate("event_frag_home_edit_fail", response.message);
            }

            @Override
            public void onSuccess(RequestStringResult response, int id) {
                // Rebuilds the cache JSON from the live list in the shape the server returns: one
                // ClassificationAppListResult holding the common apps and the tag sections, with
                // tag apps grouped by tagId. Tag titles are keyed by parentTagId, so a tag with no
                // app rows gets a null app list, which the readers skip.
                List<MyAppListResult> myAppList = new ArrayList<>();
                List<TagAppListResult> tagAppList = new ArrayList<>();
                Map<Long, List<HybridAppList>> mapTagAppList = new HashMap<>();
                for (TagHybirdAppEntity tagHybirdAppEntity : tagHybridAppEntityList) {
                    if (tagHybirdAppEntity.getType() == TYPE_MY_APP) {
                        myAppList.add(toMyAppListResult(tagHybirdAppEntity));
                    } else if (tagHybirdAppEntity.getType() == TYPE_TAG_TITLE) {
                        tagAppList.add(toTagTagAppListResult(tagHybirdAppEntity.getParentTagId(), tagHybirdAppEntity.getParentTagName()));
                    } else if (tagHybirdAppEntity.getType() == TYPE_TAG_APP) {
                        // tagId is held as a string and parsed with Long.valueOf, so a non-numeric
                        // id throws NumberFormatException here.
                        if (mapTagAppList.containsKey(Long.valueOf(tagHybirdAppEntity.getTagId()))) {
                            mapTagAppList.get(Long.valueOf(tagHybirdAppEntity.getTagId())).add(toHybridAppList(tagHybirdAppEntity));
                        } else {
                            List<HybridAppList> hybridAppList = new ArrayList<>();
                            hybridAppList.add(toHybridAppList(tagHybirdAppEntity));
                            mapTagAppList.put(Long.valueOf(tagHybirdAppEntity.getTagId()), hybridAppList);
                        }
                    }
                }
                List<ClassificationAppListResult> classificationAppListResultList = new ArrayList<>();
                ClassificationAppListResult classificationAppListResult = new ClassificationAppListResult();
                classificationAppListResult.setCommonAppList(myAppList);
                for (TagAppListResult tagAppListResult : tagAppList) {
                    tagAppListResult.setHybridAppList(mapTagAppList.get(tagAppListResult.getTagId()));
                }
                classificationAppListResult.setTagAppList(tagAppList);
                classificationAppListResultList.add(classificationAppListResult);

                String json = JsonUtil.toJSON(classificationAppListResultList);
                PlugApps plugApps = new PlugApps();
                plugApps.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
                plugApps.setAppContents(json);
                YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insertOrUpdate(plugApps);
                notifyUpdate("event_frag_home_edit_success");
            }
        });
    }

    /**
     * Copies only the app data, leaving out the row's type, size and parent tag fields.
     */
    private MyAppListResult toMyAppListResult(TagHybirdAppEntity tagHybirdAppEntity) {
        MyAppListResult myAppListResult = new MyAppListResult();
        myAppListResult.setMessageCount(tagHybirdAppEntity.getMessageCount());
        myAppListResult.setAppName(tagHybirdAppEntity.getAppName());
        myAppListResult.setAppKey(tagHybirdAppEntity.getAppKey());
        myAppListResult.setAppLogoUuid(tagHybirdAppEntity.getAppLogoUuid());
        myAppListResult.setDueFlag(tagHybirdAppEntity.getDueFlag());
        myAppListResult.setLatestVersion(tagHybirdAppEntity.getLatestVersion());
        myAppListResult.setState(tagHybirdAppEntity.getState());
        myAppListResult.setTagId(tagHybirdAppEntity.getTagId());
        myAppListResult.setAppId(tagHybirdAppEntity.getAppId());
        return myAppListResult;
    }

    /**
     * Header for one tag section; its app list is filled in after all rows are grouped.
     */
    private TagAppListResult toTagTagAppListResult(long parentTagId, String parentTagName) {
        TagAppListResult tagAppListResult = new TagAppListResult();
        tagAppListResult.setTagId(parentTagId);
        tagAppListResult.setTagName(parentTagName);
        return tagAppListResult;
    }

    /**
     * Same field copy as toMyAppListResult, into the tag-section entry type.
     */
    private HybridAppList toHybridAppList(TagHybirdAppEntity tagHybirdAppEntity) {
        HybridAppList hybridAppList = new HybridAppList();
        hybridAppList.setMessageCount(tagHybirdAppEntity.getMessageCount());
        hybridAppList.setAppName(tagHybirdAppEntity.getAppName());
        hybridAppList.setAppKey(tagHybirdAppEntity.getAppKey());
        hybridAppList.setAppLogoUuid(tagHybirdAppEntity.getAppLogoUuid());
        hybridAppList.setDueFlag(tagHybirdAppEntity.getDueFlag());
        hybridAppList.setLatestVersion(tagHybirdAppEntity.getLatestVersion());
        hybridAppList.setState(tagHybirdAppEntity.getState());
        hybridAppList.setTagId(tagHybirdAppEntity.getTagId());
        hybridAppList.setAppId(tagHybirdAppEntity.getAppId());
        return hybridAppList;
    }

    public void inquireTodoCenterItemCountListAccount() {
        if (isGetTodoCenterItemCount) {
            return;
        }
        isGetTodoCenterItemCount = true;
        RequestHttp.inquireTodoCenterItemCountListAccount(new RequestStringCallback() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                isGetTodoCenterItemCount = false;
                preGetTodoCenterItemCount = System.currentTimeMillis();
            }

            @Override
            public void onFailed(RequestStringResult response, int id) {
                Timber.d(response.message);
            }

            @Override
            public void onSuccess(RequestStringResult response, int id) {
                Timber.d(response.datas);

                TodoCenterItemCount mTodoCenterItemCount = new TodoCenterItemCount();
                mTodoCenterItemCount.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
                mTodoCenterItemCount.setContents(response.datas);
                YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insertOrUpdate(mTodoCenterItemCount);

                notifyUpdate("event_frag_home_todo_center_message_count");
            }
        });
    }

    /**
     * 通知更新
     */
    public void notifyUpdate(String event) {
        // Every overload posts a Bundle whose "key_event" holds the event name; listeners tell
        // events apart by that string.
        Bundle bundle = new Bundle();
        bundle.putString("key_event", event);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

    public void notifyUpdate(String event, boolean isShow) {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", event);
        // The flag is stored under the same string as the start event name, "app_from_net_start".
        bundle.putBoolean("app_from_net_start", isShow);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

    public void notifyUpdate(String event, String error) {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", event);
        bundle.putSerializable("key_event_frag_home_error", error);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

    public void notifyUpdate(String event, List<AppEntity> appEntityList) {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", event);
        // The cast needs a list that implements Serializable, such as ArrayList; any other list
        // throws ClassCastException.
        bundle.putSerializable("key_event_bind_app_data", (Serializable) appEntityList);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

    /**
     * Tracks whether an app page is open; setAppOpen pauses the shared AppBundleManager while it
     * is open and resumes it afterwards.
     */
    boolean isAppOpne = false;

    public boolean isAppOpen() {
        return isAppOpne;
    }

    public void setAppOpen(boolean appOpen) {
        isAppOpne = appOpen;
        if(isAppOpne){
            appBundleManager.pause();
        }else{
            appBundleManager.resume();
        }
    }

    public boolean getIsExist(String appKey) {
        // Reads the cached list for the current employee, and with no cached row the app counts as
        // missing. Only the first element is searched: common apps first, then each tag's apps,
        // skipping tags without a list. appKey must not be null, since equals is called on it.
        PlugApps plugApps = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).findById(new PlugApps(), SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
        if (plugApps == null) {
            return false;
        }
        List<ClassificationAppListResult> classificationAppListResultList = JsonUtil.getList(plugApps.getAppContents(), ClassificationAppListResult.class);
        if (!classificationAppListResultList.isEmpty()) {
            for (MyAppListResult myAppListResult : classificationAppListResultList.get(0).getCommonAppList()) {
                if (appKey.equals(myAppListResult.getAppKey())) {
                    return true;
                }
            }

            if (classificationAppListResultList.get(0).getTagAppList() != null) {
                for (TagAppListResult tagAppListResult : classificationAppListResultList.get(0).getTagAppList()) {
                    if (tagAppListResult.getHybridAppList() == null) {
                        continue;
                    }
                    for (HybridAppList hybridAppList : tagAppListResult.getHybridAppList()) {
                        if (appKey.equals(hybridAppList.getAppKey())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取应用app更新
     */
    public void getAppUpdateFromNet() {
        // Refreshes the plugin list for the settings screen. Success records the fetch time,
        // overwrites the cached JSON and posts the flattened common and tag apps as
        // PluginAppEntity under "setting_key_get_app_from_net". Failure posts the server message,
        // and onAfter posts the finish event.
        RequestHttp.inquireClassifiedPluginListForTeacherAccount(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "setting_event_get_app_from_net_finish");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }

            @Override
            public void onFailed(RequestStringResult response, int id) {
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "setting_event_get_app_from_net_error");
                bundle.putString("setting_key_get_app_from_net_error", response.message);
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }

            @Override
            public void onSuccess(RequestStringResult response, int id) {
                Timber.d("AppDataManager:getDataFromNet result:%s", response.datas);
                List<ClassificationAppListResult> classificationAppListResultList = JsonUtil.getList(response.datas, ClassificationAppListResult.class);

                // 保存最后一次获取app的时间
                SharePreferencesManagers.INSTANCE.setAppPluginUpdateTime(System.currentTimeMillis());

                // 保存插件结构到本地
                PlugApps plugApps = new PlugApps();
                plugApps.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
                plugApps.setAppContents(response.datas);
                YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insertOrUpdate(plugApps);

                List<PluginAppEntity> pluginAppEntityList = new ArrayList<>();
                // An empty parse result still posts the event, carrying an empty list.
                if (!classificationAppListResultList.isEmpty()) {
                    for (MyAppListResult myAppListResult : classificationAppListResultList.get(0).getCommonAppList()) {
                        pluginAppEntityList.add(getPluginAppEntity(myAppListResult));
                    }
                    if (classificationAppListResultList.get(0).getTagAppList() != null) {
                        for (TagAppListResult tagAppListResult : classificationAppListResultList.get(0).getTagAppList()) {
                            if (tagAppListResult.getHybridAppList() == null) {
                                continue;
                            }
                            for (HybridAppList hybridAppList : tagAppListResult.getHybridAppList()) {
                                pluginAppEntityList.add(getPluginAppEntity(hybridAppList));
                            }
                        }
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "setting_event_get_app_from_net");
                bundle.putSerializable("setting_key_get_app_from_net", (Serializable) pluginAppEntityList);
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

            }
        });
    }

    /**
     * Builds a settings row with message display and count zeroed. Disk and meeting apps keep the
     * server name; other apps use the local title from CommonUtils and fall back to the server
     * name when that title is empty.
     */
    private PluginAppEntity getPluginAppEntity(AppListResult appListResult) {
        PluginAppEntity pluginAppEntity = new PluginAppEntity();
        pluginAppEntity.setAppLogoUuid(appListResult.getAppLogoUuid());
        pluginAppEntity.setMessageShow(0);
        pluginAppEntity.setDueFlag(appListResult.getDueFlag());
        pluginAppEntity.setState(appListResult.getState());
        pluginAppEntity.setAppKey(appListResult.getAppKey());

        if(isOrginApp(appListResult.getAppKey())) {
            pluginAppEntity.setAppName(appListResult.getAppName());
        }else if (isOrgDiskApp(appListResult.getAppKey())) {
            pluginAppEntity.setAppName(appListResult.getAppName());
        }else {
            String title = CommonUtils.moduleMessageTitle(appListResult.getAppKey());

            pluginAppEntity.setAppName(StringUtils.isEmpty(title) ? appListResult.getAppName() : title);
        }
        pluginAppEntity.setLatestVersion(appListResult.getLatestVersion());
        pluginAppEntity.setMessageCount(0);

        isOrginApp(appListResult.getAppKey());

        return pluginAppEntity;
    }

    /**
     * 更新插件版本
     *
     * @param appKey
     */
    public void updateVersion(String appKey, String latestVersion) {
        // Built-in disk and meeting apps are left alone and post no event. For other apps, a sync
        // update check runs only when isUnzipAndCheckUpdate returns true; then the local package
        // is unzipped and the bundle deployed. An IOException is printed, and
        // "app_from_net_finish" is posted in both cases.
        UpdateManager updateManager = new UpdateManager(context);
        if (!isOrginApp(appKey)) {
            if(bundleManager.isUnzipAndCheckUpdate(appKey, latestVersion)){
                updateManager.checkUpdateSync(appKey);
            }
            try {
                LocalUpdateManager localUpdateManager = new LocalUpdateManager(context);
                localUpdateManager.unzipUpdate();
                bundleManager.deployBundle(appKey);
            } catch (IOException e) {
                e.printStackTrace();
            }
            notifyUpdate("app_from_net_finish");
        }
    }

    /**
     * Built-in apps use bundled drawables, and any other key gets its icon from CommonUtils.
     */
    public Bitmap getAppUpdateIcon(String appKey) {
        if (isOrgDiskApp(appKey)) {
            return BitmapUtil.getBitmapBy(context.getApplicationContext().getResources(), R.drawable.icon_plate);
        }else if(isOrgMettingApp(appKey)){
            return BitmapUtil.getBitmapBy(context.getApplicationContext().getResources(), R.drawable.ic_conference);
        }
        return CommonUtils.getModuleMessageIcon(appKey);
    }

    /**
     * Start and finish callbacks, the finish one carrying a numeric result code.
     */
    public interface NetCallBack {
        void onStart();

        void onFinish(int code);
    }
}
