/*
 * Static helpers for one Android app: they find module resources under each module's deploy
 * directory (icon, background, title.json), build intents for H5 pages, plugins, greeting cards
 * and cloud storage, clear local data on reset or logout, and route taps on notifications and
 * shortcuts. When the app is launched from a notification or shortcut, goToMain uses intentFilter
 * to copy those extras onto the new main-tab intent. notifyActionHandler reads the same extra
 * keys, and notifyActionMessageHandler marks the message read in the local stores and on the
 * server. The login state and tenant id held in the SharePreferencesManagers singleton are used
 * throughout: isLogin gates the cloud database, every plain H5 intent carries the tenant id, and
 * logoutSet resets these values. The sharing helpers all go through getShareAction, which picks
 * the visible share targets from the app ids that are configured.
 */
package com.garlerel.yxsmarteducationlibrary.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebSettings;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yanzhenjie.permission.runtime.Permission;
import com.garlerel.application.AppConfig;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.storagecard.DirConfig;
import com.garlerel.baseframe.storagecard.StorageCard;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.baseframe.utils.BitmapUtil;
import com.garlerel.baseframe.utils.DateUtil;
import com.garlerel.baseframe.utils.DeviceUtil;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.entity.CheckUpdateParams;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.PermissionUtils;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.cloudplate.CloudMainActivity;
import com.garlerel.cloudplate.db.helper.YunPanDbHelper;
import com.garlerel.h5frame.H5Activity;
import com.garlerel.h5frame.H5TestActivity;
import com.garlerel.h5frame.thirdparty.ThirdMainActivity;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.pushsdk.YxPushManager;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.db.entity.CurrentUserAccount;
import com.garlerel.yxsmarteducationlibrary.db.entity.OrgAndEmp;
import com.garlerel.yxsmarteducationlibrary.db.entity.Organization;
import com.garlerel.yxsmarteducationlibrary.db.dao.PushMessageDao;
import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.PluginsBean;
import com.garlerel.yxsmarteducationlibrary.main.message.MessageDataManager;
import com.garlerel.yxsmarteducationlibrary.main.message.entity.ExtraEntity;
import com.garlerel.yxsmarteducationlibrary.main.message.entity.HybridEntity;
import com.garlerel.yxsmarteducationlibrary.main.message.greet.ActBirthDayGreetingCard;
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewPushMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.Request;

import de.greenrobot.dao.query.QueryBuilder;
import org.jetbrains.annotations.NotNull;
import org.litepal.crud.DataSupport;

import timber.log.Timber;

/**
 * Describe:公共工具类
 */
public class CommonUtils {
    /**
     * Used as a prefix in the error log of getVersionName.
     */
    private static final String TAG = CommonUtils.class.getSimpleName() + ">>>>>>>>>>>>>>>";
    private NotificationManager mNotificationManager;

    /**
     * 读取文件
     *
     * @param filePath
     */
    public static String readTxtFile(String filePath) {
        // Returns "" for a directory, and returns what was read so far if an exception occurs,
        // because all exceptions are swallowed. Each line, including the last, gets "\n" appended,
        // so a file holding "a" and "b" on two lines returns "a\nb\n".
        String txtContent = "";

        File file = new File(filePath);
        // A directory would fail when opened as a stream, so it is rejected here and the result is
        // "".
        if (file.isDirectory()) {
            return txtContent;
        }
        try {
            InputStream instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;
            while ((line = buffreader.readLine()) != null) {
                // Joining with + copies the whole string on each pass, so the cost grows
                // quadratically with the number of lines.
                txtContent += line + "\n";
            }
            instream.close();
        } catch (Exception e) {
        }
        return txtContent;
    }

    public static String getModuleMessageIconPath(String moudouleName) {
        PathConfigure pathConfigure = new PathConfigure(YxOaApplication.getInstance());
        File file = pathConfigure.getDeployFileDir(moudouleName);
        String iconPath = file.getAbsolutePath() + "/iconAndTitle";
        return iconPath + "/icon.png";
    }

    /**
     * Loads the bitmap from the same path that getModuleMessageIconPath builds. What happens for a
     * missing file depends on BitmapUtil.getImageByPath.
     */
    public static Bitmap getModuleMessageIcon(String moudouleName) {
        PathConfigure pathConfigure = new PathConfigure(YxOaApplication.getInstance());
        File file = pathConfigure.getDeployFileDir(moudouleName);
        String iconPath = file.getAbsolutePath() + "/iconAndTitle";
        return BitmapUtil.getImageByPath(iconPath + "/icon.png");
    }

    /**
     * Same layout as the icon, but loads bg.png from the module's iconAndTitle folder.
     */
    public static Bitmap getModuleMessageBg(String moudouleName) {
        PathConfigure pathConfigure = new PathConfigure(YxOaApplication.getInstance());
        File file = pathConfigure.getDeployFileDir(moudouleName);
        String iconPath = file.getAbsolutePath() + "/iconAndTitle";
        return BitmapUtil.getImageByPath(iconPath + "/bg.png");
    }

    /**
     * An empty module name returns "" before any file access. A missing or unreadable title.json
     * reaches JsonUtil as "", and when JsonUtil returns null the result is also "".
     * shortcutsStartH5Activity treats an empty title as a sign that the module can't be used yet.
     */
    public static String moduleMessageTitle(String moudouleName) {
        if (StringUtils.isEmpty(moudouleName)) {
            return "";
        }
        PathConfigure pathConfigure = new PathConfigure(YxOaApplication.getInstance());
        File file = pathConfigure.getDeployFileDir(moudouleName);
        String iconPath = file.getAbsolutePath() + "/iconAndTitle";
        String jsonString = readTxtFile(iconPath + "/title.json");
        HybridEntity hybridEntity = JsonUtil.getObject(jsonString, HybridEntity.class);
        if (hybridEntity == null) {
            return "";
        }
        return hybridEntity.getTitle();
    }

    /**
     * Unlike moduleMessageTitle, this method does not check the name for emptiness. Callers treat
     * the result as a base URL and append a target, a uuid or a reference id to it.
     */
    public static String moduleMessageUrl(String moudouleName) {
        PathConfigure pathConfigure = new PathConfigure(YxOaApplication.getInstance());
        File file = pathConfigure.getDeployFileDir(moudouleName);
        String iconPath = file.getAbsolutePath() + "/iconAndTitle";
        String jsonString = readTxtFile(iconPath + "/title.json");
        HybridEntity hybridEntity = JsonUtil.getObject(jsonString, HybridEntity.class);
        if (hybridEntity == null) {
            return "";
        }
        return hybridEntity.getUrl();
    }

    /**
     * 启动H5 Activity
     *
     * @param context
     * @param packageName
     * @param url
     */
    public static void startH5Activity(Context context, String packageName, String url) {
        // Builds the intent through getH5Activity, so it carries the current tenant id from
        // preferences.
        context.startActivity(getH5Activity(context, packageName, url));
    }

    /**
     * Copies the plugin's key, download URL, name, logo uuid and nature onto the intent, plus the
     * tenant id currently stored in preferences, and starts ThirdMainActivity.
     */
    public static void startThirdPartyPluginsActivity(Context context, PluginsBean pluginsBean) {
        Intent intent = new Intent(context, ThirdMainActivity.class);
        intent.putExtra("appKey", pluginsBean.getAppKey());
        intent.putExtra("url", pluginsBean.getDownloadUrl());
        intent.putExtra("appName", pluginsBean.getAppName());
        intent.putExtra("appLogo", pluginsBean.getAppLogoUuid());
        intent.putExtra("appNatureEnum", pluginsBean.getAppNatureEnum());
        intent.putExtra("tenantId", SharePreferencesManagers.INSTANCE.getTenantId());
        context.startActivity(intent);
    }

    /**
     * 获取H5 Activity
     *
     * @param context
     * @param packageName
     * @param url
     */
    public static Intent getH5Activity(Context context, String packageName, String url) {
        // The tenant id is read from preferences when the intent is built, not when the activity
        // starts.
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("package", packageName);
        intent.putExtra("url", url);
        intent.putExtra("tenantId", SharePreferencesManagers.INSTANCE.getTenantId());
        return intent;
    }

    /**
     * 获取H5 Activity
     *
     * @param context
     * @param packageName
     * @param url
     */
    public static Intent getH5TestActivity(Context context, String packageName, String url) {
        // Carries the same three extras as getH5Activity but targets H5TestActivity.
        Intent intent = new Intent(context, H5TestActivity.class);
        intent.putExtra("package", packageName);
        intent.putExtra("url", url);
        intent.putExtra("tenantId", SharePreferencesManagers.INSTANCE.getTenantId());
        return intent;
    }

    /**
     * 获取H5 Activity
     *
     * @param context
     * @param packageName
     * @param url
     */
    public static Intent getH5Activity(Context context, String packageName, String url, String tenantId, String target, String messageId) {
        // Takes the tenant id from the caller instead of preferences, and adds target and
        // messageId. notifyActionHandler uses this overload for messages found in the new message
        // store.
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("package", packageName);
        intent.putExtra("url", url);
        intent.putExtra("tenantId", tenantId);
        intent.putExtra("target", target);
        intent.putExtra("messageId", messageId);
        return intent;
    }

    /**
     * Order matters. The storage tree is pruned first, and StorageCard.init then runs against the
     * pruned root. After that, preferences are reset, notifications cleared, the module deploy
     * files removed, and the cache emptied (its "update" entry is kept).
     */
    public static void clearAppData() {
        File file = new File(StorageUtils.getRootDirPath(YxOaApplication.getInstance()));
        deleteYxOa(file);
        StorageCard.init(YxOaApplication.getInstance());
        SharePreferencesManagers.INSTANCE.sharePreferencesReset();
        NotificationUtil.clearAll(YxOaApplication.getInstance());
        clearPluginZip(YxOaApplication.getInstance());
        clearCacheDir();
    }

    /**
     * Deletes recursively but keeps some things. A directory whose name plus "/" equals the
     * export-image or download constant is kept along with everything inside it. The root
     * directory keeps itself but loses its contents.
     */
    private static void deleteYxOa(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            // The DirConfig constants end with "/", so "/" is appended to the bare directory name
            // before comparing.
            if (!DirConfig.EXPORT_DIRECTORY_IMAGE.equals(file.getName() + "/") && !DirConfig.DOWNLOD_NAME.equals(file.getName() + "/")) {
                File[] childFile = file.listFiles();
                // listFiles returns null on an I/O error or for a directory it can't read. That
                // case and an empty directory are both handled by deleting the directory directly.
                if (childFile == null || childFile.length == 0) {
                    file.delete();
                    return;
                }
                for (int i = 0; i < childFile.length; i++) {
                    deleteYxOa(childFile[i]);
                }
                // The root directory itself is kept, so the storage root still exists after
                // clearAppData.
                if (DirConfig.ROOT_DIRECTORY_NAME.equals(file.getName() + "/")) {
                    return;
                }
                // Deleting a directory succeeds only if it is empty. A directory that still holds
                // an export or download folder therefore stays, since File.delete fails without
                // throwing.
                file.delete();
            }
            return;
        }
    }

    /**
     * Same walk as deleteYxOa but with no exceptions: every file and directory under the given
     * path is removed, depth first.
     */
    private static void delete(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFile.length; i++) {
                delete(childFile[i]);
            }
            file.delete();
            return;
        }
    }

    /**
     * 清除模块文件
     */
    public static void clearPluginZip(Context context) {
        PathConfigure pathConfigure = new PathConfigure(context);
        // Passes "" instead of a module name, so whatever directory getDeployFileDir returns for
        // it is deleted recursively.
        delete(pathConfigure.getDeployFileDir(""));
    }

    /**
     * 清空缓存
     */
    public static void clearCacheDir() {
        // Deletes every entry of the cache directory except the one named exactly "update".
        File cacheDir = PathConfigure.getCacheDir();
        if (cacheDir.isDirectory()) {
            File[] childFile = cacheDir.listFiles();
            for (int i = 0; i < childFile.length; i++) {
                if (!"update".equals(childFile[i].getName()))
                    delete(childFile[i]);
            }
        }

    }

    /**
     * Builds the parameters for the update check. The ".debug" suffix is removed from the version,
     * so "2.3.1.debug" is sent as "2.3.1". The session uuid is read now, so if it is called after
     * logout it sends whatever value logout left.
     */
    public static CheckUpdateParams getCheckUpdateParams() {
        CheckUpdateParams checkUpdateParams = new CheckUpdateParams();
        checkUpdateParams.appKey = "YX_XC_TEACHER_ANDROID";
        checkUpdateParams.appVersion = AppConfig.APP_VERSION.replace(".debug", "");
        checkUpdateParams.sessiongUUUid = SharePreferencesManagers.INSTANCE.getSessionUuid();
        checkUpdateParams.url = RequestConfig.buildUrl("/v1.0/checkForUpdateTenant.json");
        return checkUpdateParams;
    }

    /**
     * Resets the login state in this order: badge, plugin update time, notifications, push
     * registration, then the session, user, tenant and tenant type. After that it clears the
     * organization tables and company list, sends the user to the login screen, closes the other
     * activities, and finally clears the stored accounts and current time.
     */
    public static void logoutSet() {
        clearShortCutBadge(YxOaApplication.getInstance());
        SharePreferencesManagers.INSTANCE.setAppPluginUpdateTime(0L);
        NotificationUtil.clearAll(YxOaApplication.getInstance());
        // Unregisters from push before the session is cleared, so no more messages arrive for the
        // account that is logging out.
        YxPushManager.getInstance().unRegister(YxOaApplication.context);
        SharePreferencesManagers.INSTANCE.setSessionUuid(SharePreferencesManagers.INSTANCE.getDEFAULT_STR());
        SharePreferencesManagers.INSTANCE.setUserId(SharePreferencesManagers.INSTANCE.getDEFAULT_STR());
        SharePreferencesManagers.INSTANCE.setTenantId(SharePreferencesManagers.INSTANCE.getDEFAULT_STR());
        SharePreferencesManagers.INSTANCE.setTenantType(SharePreferencesManagers.INSTANCE.getDEFAULT_STR());
        YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).deleteAll(new OrgAndEmp());
        YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).deleteAll(new Organization());
        DataSupport.deleteAll(CompanyListAccountEntity.class);
        SharePreferencesManagers.INSTANCE.setTenantName(SharePreferencesManagers.INSTANCE.getDEFAULT_STR());
        SharePreferencesManagers.INSTANCE.setCurrentEmployeeId(0L);
        SharePreferencesManagers.INSTANCE.setCurrentAccountId(0L);
        YxOaApplication.getInstance().gotoLogin();
        YxOaApplication.getInstance().clearExcludeLogin();

        Timber.d("logoutset current activit size:%s", YxOaApplication.getInstance().getActivities().size());
        // Both branches only queue asynchronous deletes, so rows may still exist when this method
        // returns. With more than 1000 rows, deletes are issued for ids 0 through 999 and then for
        // all remaining rows.
        if (DataSupport.count(CurrentUserAccount.class) > 1000) {
            for (int i = 0; i < 1000; i++) {
                DataSupport.deleteAsync(CurrentUserAccount.class, i);
            }
            DataSupport.deleteAllAsync(CurrentUserAccount.class);
        } else {
            DataSupport.deleteAllAsync(CurrentUserAccount.class);
        }
        // The current time is reset last, after the async account deletes have been queued.
        SharePreferencesManagers.INSTANCE.setCurrentTime(0L);
    }

    /**
     * Posts an event keyed "frag_mine_my_info_update" on the app event bus. Only subscribers that
     * check that key react to it.
     */
    public static void updataMyInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "frag_mine_my_info_update");
        MyEventBusUtil.MyEvent myEvent = new MyEventBusUtil.MyEvent(bundle);
        MyEventBusUtil.post(myEvent);
    }

    /**
     * The helpers run before YxDbUtils.open. The cloud database opens only when isLogin is true.
     */
    public static void initDb() {
        initDbHelper();
        initYunpanDbHelper();
        YxDbUtils.open(YxOaApplication.getInstance());
    }

    public static void initDbHelper() {
        isLogin();
    }

    public static void initYunpanDbHelper() {
        // Opens the cloud database for the current employee id and tenant id. Without a login both
        // could be unset, so it is skipped.
        if (isLogin()) {
            YunPanDbHelper.getInstance().open(YxOaApplication.getInstance(), String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId()), SharePreferencesManagers.INSTANCE.getTenantId());
        }
    }

    public static boolean isLogin() {
        // Both the session uuid and the tenant id must be non-empty. The getters must not return
        // null, or isEmpty throws.
        return !SharePreferencesManagers.INSTANCE.getSessionUuid().isEmpty() && !SharePreferencesManagers.INSTANCE.getTenantId().isEmpty();
    }

    /**
     * Closes every open ActMainTab, starts a fresh one in a cleared task, and finishes the caller.
     * The incoming intent's notification and shortcut extras are carried over, so the new main tab
     * can dispatch them.
     */
    public static void goToMain(BaseAct baseAct, Intent intent) {
        for (BaseAct temp : YxOaApplication.getInstance().getActivities()) {
            if (temp instanceof ActMainTab) {
                temp.finish();
            }
        }
        Timber.d("ActLogin>>>>go to main YxOaApplication.getInstance().getActivities():%s", YxOaApplication.getInstance().getActivities().size());
        Intent newintent = new Intent(baseAct, ActMainTab.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the task before the new main tab
        // starts, so the user can't go back to the login screens.
        newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Push is registered again when there is no device token or the channel is below 1, so a
        // login after a failed registration still receives messages.
        if (YxPushManager.getInstance().getDeviceToken(YxOaApplication.getContext()).isEmpty() || YxPushManager.getInstance().getChannel() < 1) {
            //发起注册
            YxPushManager.getInstance().reRegister();
        }
        // Must run before startActivity, because the extras are read when the new activity is
        // created.
        intentFilter(newintent, intent);
        baseAct.startActivity(newintent);
        baseAct.finish();
    }

    /**
     * An empty module title means the module's title.json could not be read, so a toast is shown
     * instead of opening a broken page. The three listed modules need the microphone permission
     * first. If it is denied, onFail does nothing and no page opens.
     */
    private static void shortcutsStartH5Activity(BaseAct act, String moduleName, String url) {
        if (StringUtils.isEmpty(CommonUtils.moduleMessageTitle(moduleName))) {
            ToastUtil.showShort(act, "暂时无法使用该功能!");
            return;
        }
        List<String> permissionList = Arrays.asList(new String[]{"YX_WISDOM-TEACHER_CLASSNOTICE_APP", "YX_WISDOM-TEACHER_HOMEWORK_APP", "YX_BLESSING_APP"});
        if (permissionList.contains(moduleName)) {
            ArrayList<String> checkList = new ArrayList<>(Arrays.asList(Permission.Group.MICROPHONE));
            PermissionUtils.getInstance().checkPermission(act, checkList, new PermissionUtils.PermissionCallback() {
                @Override
                public void onSuccess() {
                    CommonUtils.startH5Activity(act, moduleName, url);
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            CommonUtils.startH5Activity(act, moduleName, url);
        }
    }

    public static void notifyActionHandler(BaseAct act, Intent intent) {
        //H5快捷方式handler
        if (intent.hasExtra("shortcuts")) {
            String type = intent.getStringExtra("shortcuts_action");
            int index = -1;
            switch (type) {
                case "class_notice":
                    index = 0;
                    break;
                case "homework":
                    index = 1;
                    break;
                case "class_dynamic":
                    index = 2;
                    break;
                case "teacher_notice":
                    index = 3;
                    break;
                default:
                    break;

            }
            // Every route adds appFast=1 and goes through shortcutsStartH5Activity, so the title
            // and permission checks apply to each one.
            switch (index) {
                case 0:
                    shortcutsStartH5Activity(act, "YX_WISDOM-TEACHER_CLASSNOTICE_APP", "/index.html#/plugin/classnotice/teacher/create?appFast=1");
                    break;
                case 1:
                    shortcutsStartH5Activity(act, "YX_WISDOM-TEACHER_HOMEWORK_APP", "/index.html#/PublishJob?appFast=1");
                    break;
                case 2:
                    shortcutsStartH5Activity(act, "YX_WISDOM-TEACHER_MOMENT_APP", "/index.html#/createDynamics?appFast=1");
                    break;
                case 3:
                    shortcutsStartH5Activity(act, "YX_BUREAU_NOTICE_APP", "/index.html#inform.inform-create?formType=1&appFast=1");
                    break;
                default:
                    break;
            }
        }
        // notifyActionMessageHandler marks the message read. It returns the old store's row, or
        // null when the message exists only in the new store or nowhere.
        if (intent.hasExtra("pushMessage")) {
            PushMessage pushMessage = CommonUtils.notifyActionMessageHandler(intent);
            if (pushMessage == null) {
                // A message of the new store opens as its notification does when the app runs.
                NewPushMessage message = TextUtils.isEmpty(intent.getStringExtra("package")) ? null
                        : DataSupport.where("messageId = ?", String.valueOf(intent.getLongExtra("message_id", 0))).findFirst(NewPushMessage.class);
                // A message that is missing, or whose clickAction is 1, ends handling here without
                // opening anything.
                if (message == null || Integer.valueOf(1).equals(message.getClickAction())) {
                    return;
                }
                // Picks the intent to open. Blessing messages open the greeting card, with isRead
                // false so the server isn't told again. The disk module opens cloud storage.
                // Anything else opens H5 with base + target + "&extraJson=" + extraJson, so base
                // "B", target "?id=5" and extraJson "{}" give "B?id=5&extraJson={}". A null target
                // adds nothing to the URL but is still passed as the target extra.
                Intent open = isBlessing(message) ? getShowBirthdayGreetSIntent(act, message, false, true)
                        : "YX_DISK_APP".equals(message.getModuleName()) ? startCloudPlateIntent(act)
                        : getH5Activity(act, message.getModuleName(), moduleMessageUrl(message.getModuleName()) + (message.getTarget() == null ? "" : message.getTarget()) + "&extraJson=" + message.getExtraJson(),
                        String.valueOf(message.getTenantId()), message.getTarget(), String.valueOf(message.getMessageId()));
                // The greeting-card intent is null when data2 has no blessHistoryUuid.
                if (open != null) {
                    act.startActivity(open);
                }
                return;
            }
            // Old-store blessing messages open the card with isRead true, which sends one more
            // read call using the messageId held in data2.
            if (isBlessing(pushMessage)) {
                showBirthdayGreet(act, pushMessage, true, true);
                return;
            }
            // The URL is the module base URL plus the target, or the bare base URL when the target
            // is null.
            CommonUtils.startH5Activity(act, pushMessage.getModuleName(), CommonUtils.moduleMessageUrl(pushMessage.getModuleName()) + (pushMessage.getTarget() == null ? "" : pushMessage.getTarget()));
        }
        // The reference id is appended as a number: base "B" and id 42 give "B42". A missing id
        // falls back to 0, giving "B0".
        if (intent.hasExtra("param_boolean_message")) {
            String pluginCode = intent.getStringExtra("param_plugin_code");
            long referenceId = intent.getLongExtra("param_referenceid", 0);
            CommonUtils.startH5Activity(act, pluginCode, CommonUtils.moduleMessageUrl(pluginCode) + referenceId);
        }
    }

    /**
     * Returns null when the intent has no "package" or no stored message matches "message_id"
     * (the server message id, default 0). Otherwise it marks the message read on the server and in
     * the stores (the new one keeps the id as messageId, the old one as data1), and returns the old
     * store's row (null for a new-store message). It posts "refresh_unread_count" right away. The
     * event is posted again when the server call succeeds.
     */
    public static PushMessage notifyActionMessageHandler(Intent intent) {
        // Without a package extra nothing is touched. No store lookup, server call or event
        // happens.
        if (TextUtils.isEmpty(intent.getStringExtra("package"))) {
            return null;
        }
        long messageid = intent.getLongExtra("message_id", 0);
        ContentValues read = new ContentValues();
        read.put("isRead", true);
        // Marks the new-store row read. A count above 0 tells whether the message exists in that
        // store.
        boolean isNewMessage = DataSupport.updateAll(NewPushMessage.class, read, "messageId = ?", String.valueOf(messageid)) > 0;
        QueryBuilder<PushMessage> queryBuilder = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).queryBuilder(new PushMessage());
        // The query builder may be null, and then the old store is treated as having no match.
        List<PushMessage> list = queryBuilder == null ? null : queryBuilder.where(PushMessageDao.Properties.Data1.eq(String.valueOf(messageid))).list();
        PushMessage pushMessage = list == null || list.isEmpty() ? null : list.get(0);
        // If neither store knows the id, no server call is made and no event is posted.
        if (pushMessage == null && !isNewMessage) {
            return null;
        }
        // Asynchronous. The success callback posts "refresh_unread_count" a second time, after the
        // server has recorded the read state.
        RequestHttp.updatePushMessageAccount(String.valueOf(messageid), new RequestStringCallback() {
            @Override
            public void onFailed(RequestStringResult requestStringResult, int r) {
                Timber.d("清除已读失败");
            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int r) {
                Timber.d("清除已读成功");
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "refresh_unread_count");
                MyEventBusUtil.MyEvent myEvent = new MyEventBusUtil.MyEvent(bundle);
                MyEventBusUtil.post(myEvent);
            }
        });
        // The old-store row is passed here, and it is null for a message found only in the new
        // store.
        MessageDataManager.deletUnreadAndMoudleUnreadCount(pushMessage);
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "refresh_unread_count");
        MyEventBusUtil.MyEvent myEvent = new MyEventBusUtil.MyEvent(bundle);
        MyEventBusUtil.post(myEvent);
        return pushMessage;
    }

    /**
     * Copies three groups of extras from a launching intent onto the target intent. Push extras
     * keep their keys. The message group is renamed from "pluginCode"/"referenceId" to
     * "param_plugin_code"/"param_referenceid", and its id is parsed from a string to a long ("42"
     * becomes 42L), the form notifyActionHandler reads. Shortcut extras keep their keys.
     */
    public static void intentFilter(Intent targetIntent, Intent sourceIntent) {
        if (sourceIntent.hasExtra("pushMessage")) {
            String packageName = sourceIntent.getStringExtra("package");
            // This return leaves the whole method, so a push intent without a package also drops
            // any message or shortcut extras it carries.
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            String url = sourceIntent.getStringExtra("url");
            long messageid = sourceIntent.getLongExtra("message_id", 0);
            targetIntent.putExtra("pushMessage", true);
            targetIntent.putExtra("package", packageName);
            targetIntent.putExtra("url", url);
            targetIntent.putExtra("message_id", messageid);
        }
        if (sourceIntent.hasExtra("param_boolean_message")) {
            String pulgincode = sourceIntent.getStringExtra("pluginCode");
            String referenceId = sourceIntent.getStringExtra("referenceId");
            // The message group is copied only when a plugin code is present. A missing reference
            // id becomes 0.
            if (pulgincode != null) {
                targetIntent.putExtra("param_plugin_code", pulgincode);
                targetIntent.putExtra("param_referenceid", referenceId != null ? Long.valueOf(referenceId) : 0);
                targetIntent.putExtra("param_boolean_message", true);
            }
        }

        if (sourceIntent.hasExtra("shortcuts")) {
            String type = sourceIntent.getStringExtra("shortcuts_action");
            targetIntent.putExtra("shortcuts", true);
            targetIntent.putExtra("shortcuts_action", type);
        }
    }

    /**
     * 拨打电话（跳转到拨号界面）
     *
     * @param context 上下文
     * @param phoneNo 电话号码
     */
    public static void intentToDial(Context context, String phoneNo) {
        // A null or empty number shows a toast instead of opening the dialer.
        if (phoneNo == null || phoneNo.length() <= 0) {
            ToastUtil.showLong(YxOaApplication.getInstance(), context.getString(R.string.phone_is_not_un_dial));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
        // NEW_TASK lets a non-Activity context start the dialer. The dialer opens with the number
        // filled in, and the user still has to place the call.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 获取版本号
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Returns "" when the package info can't be read. The failure is logged with TAG.
        String ver = "";
        try {
            ver = context.getApplicationContext().getPackageManager().
                    getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            Timber.e("%s获取版本号异常%s", TAG, e.getMessage());
        }
        Timber.d("版本号是：%s", ver);
        return ver;
    }

    /**
     * 设置快捷徽章
     *
     * @param count
     */
    public static final void setShortCutBadge(Context context, int count) {
        // When DeviceUtil.getSystem() returns 2, the count goes to BadgeIntentService and
        // ShortcutBadger is not used. Other systems go through ShortcutBadger, where a count of 0
        // first removes the badge. All exceptions are printed and swallowed.
        try {
            if (DeviceUtil.getSystem() == 2) {
                // From API 26 a background app must use startForegroundService to start a service,
                // and that service must then call startForeground.
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(new Intent(context,
                            BadgeIntentService.class).
                            putExtra("badgeCount", count));
                } else {
                    context.startService(new Intent(context,
                            BadgeIntentService.class).
                            putExtra("badgeCount", count));

                }
                return;
            }
            if (count == 0) {
                clearShortCutBadge(context.getApplicationContext());
            }
            ShortcutBadger.applyCount(context.getApplicationContext(), count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除快捷徽章
     */
    private static final void clearShortCutBadge(Context context) {
        // Called by logoutSet and by setShortCutBadge for a count of 0.
        ShortcutBadger.removeCount(context);

    }

    /**
     * 打开Activity
     *
     * @param context
     */
    public static void showBirthdayGreet(Context context, PushMessage pushMessage, boolean isRead, boolean isToday) {
        // Old-store messages keep the blessing JSON in data2, so that string is what gets parsed.
        Intent intent = getShowBirthdayGreetSIntent(context, pushMessage.getData2(), isRead, isToday);
        if (intent != null) {
            // The context must be an Activity, because of the cast that follows. Any other context
            // throws ClassCastException once the activity has started.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.scale_in, 0);
        }
    }

    /**
     * 打开Activity
     *
     * @param context
     */
    public static void showBirthdayGreet(Context context, NewPushMessage pushMessage, boolean isRead, boolean isToday) {
        // Same flow as the overload above, using the new-store message and its own intent builder.
        Intent intent = getShowBirthdayGreetSIntent(context, pushMessage, isRead, isToday);
        if (intent != null) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.scale_in, 0);
        }
    }

    /**
     * 打开Activity
     *
     * @param context
     */
    public static Intent getShowBirthdayGreetSIntent(Context context, String jsonData, boolean isRead, boolean isToday) {
        // The JSON is parsed twice: as a raw object to get blessHistoryUuid, and as ExtraEntity to
        // get the creation time and message id. Without the uuid no intent is built and null is
        // returned.
        JSONObject jsonObject = JsonUtil.getObject(jsonData);
        ExtraEntity extraEntity = JsonUtil.getObject(jsonData, ExtraEntity.class);
        if (jsonObject == null || !jsonObject.containsKey("blessHistoryUuid")) return null;
        String uuid = jsonObject.getString("blessHistoryUuid");
        // The card URL is the blessing module's base URL with the uuid appended, so base "B" and
        // uuid "u1" give "Bu1".
        String url = CommonUtils.moduleMessageUrl("YX_BLESSING_NORMAL_APP") + uuid;
        // With isToday false, only a message created today opens. Both dates are formatted with
        // PATTERN_1, and any difference returns null.
        if (!isToday) {
            Date todayStr = new Date();
            Date messageDate = DateUtil.strToDate(extraEntity.getMessageCreateDateTime(), "yyyy-MM-dd HH:mm:ss");
            if (!DateUtil.convertDate2Str(todayStr, DateUtil.PATTERN_1).equals(DateUtil.convertDate2Str(messageDate, DateUtil.PATTERN_1))) {
                Timber.d("push-message unToday");
                return null;
            }
        }
        Intent intent = new Intent(context, ActBirthDayGreetingCard.class);
        intent.putExtra("package", "YX_BLESSING_NORMAL_APP");
        intent.putExtra("url", url);
        intent.putExtra("birthdayUuid", uuid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // String.valueOf of the message id never returns null, so only isRead decides whether the
        // read call is sent.
        if (isRead && String.valueOf(extraEntity.getMessageId()) != null) {
            // Marks the message read on the server. On success it posts "refresh_unread_count" so
            // unread counts reload.
            RequestHttp.updatePushMessageAccount(String.valueOf(extraEntity.getMessageId()), new RequestStringCallback() {
                @Override
                public void onBefore(Request request, int r) {
                    super.onBefore(request, r);
                }

                @Override
                public void onAfter(int r) {
                    super.onAfter(r);
                }

                @Override
                public void onFailed(RequestStringResult requestStringResult, int r) {
                    Timber.d("清除已读失败");
                }

                @Override
                public void onSuccess(RequestStringResult requestStringResult, int r) {
                    Timber.d("清除已读成功");
                    Bundle bundle = new Bundle();
                    bundle.putString("key_event", "refresh_unread_count");
                    MyEventBusUtil.MyEvent myEvent = new MyEventBusUtil.MyEvent(bundle);
                    MyEventBusUtil.post(myEvent);
                }
            });
        }
        return intent;
    }

    /**
     * 打开Activity
     *
     * @param context
     */
    public static Intent getShowBirthdayGreetSIntent(Context context, NewPushMessage pushMessage, boolean isRead, boolean isToday) {
        // New-store variant. It checks the date with updateDatetime instead of the creation time
        // in the JSON, and it sends data1 to the server as the message id.
        JSONObject jsonObject = JsonUtil.getObject(pushMessage.getData2());
        if (jsonObject == null || !jsonObject.containsKey("blessHistoryUuid")) return null;
        String uuid = jsonObject.getString("blessHistoryUuid");
        String url = CommonUtils.moduleMessageUrl("YX_BLESSING_NORMAL_APP") + uuid;
        if (!isToday) {
            Date todayStr = new Date();
            Date messageDate = pushMessage.getUpdateDatetime();
            if (!DateUtil.convertDate2Str(todayStr, DateUtil.PATTERN_1).equals(DateUtil.convertDate2Str(messageDate, DateUtil.PATTERN_1))) {
                Timber.d("push-message unToday");
                return null;
            }
        }
        Intent intent = new Intent(context, ActBirthDayGreetingCard.class);
        intent.putExtra("package", "YX_BLESSING_NORMAL_APP");
        intent.putExtra("url", url);
        intent.putExtra("birthdayUuid", uuid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // As in the JSON overload, String.valueOf never returns null here, so isRead alone
        // decides.
        if (isRead && String.valueOf(pushMessage.getData1()) != null) {
            RequestHttp.updatePushMessageAccount(String.valueOf(pushMessage.getData1()), new RequestStringCallback() {
                @Override
                public void onBefore(Request request, int r) {
                    super.onBefore(request, r);
                }

                @Override
                public void onAfter(int r) {
                    super.onAfter(r);
                }

                @Override
                public void onFailed(RequestStringResult requestStringResult, int r) {
                    Timber.d("清除已读失败");
                }

                @Override
                public void onSuccess(RequestStringResult requestStringResult, int r) {
                    Timber.d("清除已读成功");
                    Bundle bundle = new Bundle();
                    bundle.putString("key_event", "refresh_unread_count");
                    MyEventBusUtil.MyEvent myEvent = new MyEventBusUtil.MyEvent(bundle);
                    MyEventBusUtil.post(myEvent);
                }
            });
        }
        return intent;
    }


    /**
     * Shares a web link. All UM media are built on the UI thread. With no sharperson the launcher
     * icon is the thumbnail. Otherwise sharperson is passed to UMImage as the image source.
     */
    public static void shareLinek(final Activity context,
                                  final String title, final String text, final String sharperson, final String url) {
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                UMImage thumb;
                // The thumbnail is an image whose own thumb is a scaled copy of the same source.
                // Both branches build it the same way.
                if (StringUtils.isEmpty(sharperson)) {
                    UMImage image = new UMImage(context, R.mipmap.ic_launcher);
                    image.compressStyle = UMImage.CompressStyle.SCALE;
                    thumb = new UMImage(context, R.mipmap.ic_launcher);
                    thumb.setThumb(image);
                } else {
                    UMImage image = new UMImage(context, sharperson);
                    image.compressStyle = UMImage.CompressStyle.SCALE;
                    thumb = new UMImage(context, sharperson);
                    thumb.setThumb(image);
                }
                UMWeb web = new UMWeb(url);
                web.setTitle(title);
                web.setThumb(thumb);
                web.setDescription(text);
                shareActionLine(context, web);
            }
        });
    }

    /**
     * Posts plain-text sharing to the UI thread, so it can be called from any thread.
     */
    public static void shareStrContent(final Activity context, final String content) {
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                shareText(context, content);
            }
        });
    }

    /**
     * 分享方法。如分享图片
     *
     * @param context
     */
    public static void shareSdkByImgUrl(final Activity context, final String content, final String imgUrl) {
        // Shares an image loaded from imgUrl, with a scaled copy as its thumb, on the UI thread.
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                UMImage image = new UMImage(context, imgUrl);
                image.compressStyle = UMImage.CompressStyle.SCALE;
                UMImage image2 = new UMImage(context, imgUrl);
                image2.setThumb(image);
                shareAction(context, content, image2);
            }
        });
    }

    /**
     * 分享方法。如分享图片
     *
     * @param context
     */
    public static void shareSdk(final Activity context, String path) {

        // Unlike the other share entry points, this runs on the calling thread. A missing file is
        // only logged, and nothing is shared.
        File file = new File(path);
        if (!file.exists()) {
            Timber.d("unpath");
            return;
        }
        UMImage image = new UMImage(context, file);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        UMImage image2 = new UMImage(context, file);
        image2.setThumb(image);
        shareAction(context, "", image2);
    }

    /**
     * 处理分享
     *
     * @param context
     * @param content
     * @param umImage
     */
    private static void shareAction(final Activity context, String content, UMImage umImage) {
        // Opens the share panel with text and image. The outcome goes to a callback with empty
        // bodies, so it is ignored.
        getShareAction(context).
                withText(content).withMedia(umImage).setCallback(new UMShareListenerImpl()).open();
    }

    /**
     * 分享文本
     *
     * @param context
     * @param content
     */
    private static void shareText(final Activity context, String content) {
        // Shares text only, with no media attached.
        getShareAction(context).
                withText(content).setCallback(new UMShareListenerImpl()).open();
    }

    /**
     * 分享链接给好友
     *
     * @param context
     * @param web
     */
    private static void shareActionLine(final Activity context, UMWeb web) {
        // Shares the UMWeb link with no extra text. Title, description and thumbnail come from the
        // UMWeb.
        getShareAction(context).
                withMedia(web)
                .setCallback(new UMShareListenerImpl()).open();
    }

    /**
     * All four callbacks are empty. Nothing is shown or logged for the start, success, error or
     * cancel of a share.
     */
    private static class UMShareListenerImpl implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    }

    /**
     * 获取ShareAction 对象
     *
     * @param context
     * @return
     */
    private static ShareAction getShareAction(Activity context) {
        // The share targets depend on which app ids are configured. EMAIL and SMS are always
        // offered. WEIXIN is added when WEIXIN_APP_ID is set, and QQ when QQ_APP_ID is set, which
        // gives four possible lists.
        ShareAction share;
        share = new ShareAction(context);
        if (StringUtils.isEmpty(YxOaApplication.getInstance().getAppInfoString(context, "WEIXIN_APP_ID"))
                && StringUtils.isEmpty(YxOaApplication.getInstance().getAppInfoString(context, "QQ_APP_ID"))) {
            share.setDisplayList(SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS);
        } else if (StringUtils.isEmpty(YxOaApplication.getInstance().getAppInfoString(context, "WEIXIN_APP_ID"))
                && !StringUtils.isEmpty(YxOaApplication.getInstance().getAppInfoString(context, "QQ_APP_ID"))) {
            share.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS);
        } else if (!StringUtils.isEmpty(YxOaApplication.getInstance().getAppInfoString(context, "WEIXIN_APP_ID"))
                && StringUtils.isEmpty(YxOaApplication.getInstance().getAppInfoString(context, "QQ_APP_ID"))) {
            share.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS);
        } else {
            share.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS);
        }
        return share;
    }

    /**
     * True only for the blessing module when data2 parses to JSON whose "blessing" key has the
     * value "blessing". A null message, a missing key or another value all give false.
     */
    public static boolean isBlessing(PushMessage pushMessage) {
        if (pushMessage == null) {
            return false;
        }
        if (!"YX_BLESSING_NORMAL_APP".equals(pushMessage.getModuleName())) {
            return false;
        }
        JSONObject jsonObject = JsonUtil.getObject(pushMessage.getData2());
        if (jsonObject != null && jsonObject.containsKey("blessing")) {
            if (!"blessing".equals(jsonObject.getString("blessing")))
                return false;
        } else {
            return false;
        }
        return true;
    }

    /**
     * String variant. It reads the module from ExtraEntity.messagePluginKey instead of a message
     * row, and it returns false when the JSON doesn't map to ExtraEntity.
     */
    public static boolean isBlessing(String jsonData) {
        ExtraEntity extraEntity = JsonUtil.getObject(jsonData, ExtraEntity.class);
        if (extraEntity == null) {
            Timber.d("push-message null");
            return false;
        }
        if (!"YX_BLESSING_NORMAL_APP".equals(extraEntity.getMessagePluginKey())) {
            return false;
        }
        JSONObject jsonObject = JsonUtil.getObject(jsonData);
        // This overload does not check jsonObject for null. It depends on the raw parse succeeding
        // whenever the ExtraEntity parse did.
        if (jsonObject.containsKey("blessing")) {
            if (!"blessing".equals(jsonObject.getString("blessing")))
                return false;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Same rule as the PushMessage overload, applied to the new message store's row.
     */
    public static boolean isBlessing(NewPushMessage pushMessage) {
        if (pushMessage == null) {
            return false;
        }
        if (!"YX_BLESSING_NORMAL_APP".equals(pushMessage.getModuleName())) {
            return false;
        }
        JSONObject jsonObject = JsonUtil.getObject(pushMessage.getData2());
        if (jsonObject != null && jsonObject.containsKey("blessing")) {
            if (!"blessing".equals(jsonObject.getString("blessing")))
                return false;
        } else {
            return false;
        }
        return true;
    }

    /**
     * 获取userAgent
     * @param context
     * @return
     */
    public static String getUserAgent(Context context) {
        // Uses the WebView default user agent, or the http.agent system property if that throws.
        // The result is then limited to printable ASCII.
        String userAgent = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    /**
     * 判断是否开启通知栏权限
     * @param context
     * @return
     */
    public static boolean isNotificationEnabledUp(Context context) {
        // NotificationManagerCompat answers for every API level. This is the app-wide setting, not
        // the state of a single channel.
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        boolean isNotificationEnable = manager.areNotificationsEnabled();
        return isNotificationEnable;
    }

    /**
     * 解决Android N 打开本地文件crash 的问题
     * @param context
     * @param file
     * @return
     */
    public static Uri getUriFromFile(Context context ,File file){
        // Null arguments fail at once with NullPointerException instead of inside FileProvider.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileprovider", file);//通过FileProvider 创建一个content类型的Uri
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 打开自启动管理页面
     * @param resultCode
     */
    public static void openAutoStart(Context context,int resultCode) {

        Intent intent = new Intent();
        // For getSystem() values 3 and 2 an explicit system component is targeted. For any other
        // value the intent has no component or action, so starting it throws and the code falls
        // back to the general settings screen.
        if (DeviceUtil.getSystem() == 3) {
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
        } else if (DeviceUtil.getSystem() == 2) {
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        }

        // If the component doesn't exist on the device, an exception is thrown and caught, and the
        // general settings screen is opened with the same request code.
        try {
            ((Activity) context).startActivityForResult(intent, resultCode);
        } catch (Exception e) {
            try {
                Intent systemIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                ((Activity) context).startActivityForResult(systemIntent,resultCode);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Opens cloud storage with comeFrom set to 2. notifyActionHandler uses this intent for
     * messages from the disk module.
     */
    public static Intent startCloudPlateIntent(@NotNull Context context) {
        Intent intent = new Intent(context, CloudMainActivity.class);
        intent.putExtra("comeFrom", 2);
        return intent;
    }
}
