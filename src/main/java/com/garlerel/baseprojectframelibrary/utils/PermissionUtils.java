/*
 * Requests runtime permissions through AndPermission, using one shared instance. When a denial is
 * permanent and the context is an Activity, a dialog offers the system settings. Choosing it
 * stores the permissions and callback and opens settings with a fixed request code. The Activity
 * must then pass its onActivityResult request code to reCheckPermission, which checks again and
 * reports once. APK install and the notification permission check are passed straight to
 * AndPermission.
 */
package com.garlerel.baseprojectframelibrary.utils;

import android.app.Activity;
import android.content.Context;

import com.garlerel.baseprojectframelibrary.view.SettingPermissionDialog;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

/**
 * 权限申请（AndPermission）：被永久拒绝时引导去系统设置，返回后由 reCheckPermission 再检查
 */
public class PermissionUtils {

    /**
     * Request code sent with the settings page; reCheckPermission ignores any other code.
     */
    private static final int REQUEST_CODE_SETTING = 1306;
    private static final PermissionUtils INSTANCE = new PermissionUtils();

    /**
     * State kept across the trip to settings; a later trip replaces it before the earlier one
     * reports.
     */
    private String[] settingPermissions;
    private PermissionCallback settingCallback;

    public static PermissionUtils getInstance() {
        return INSTANCE;
    }

    public void checkPermission(Context context, List<String> permissions, PermissionCallback callback) {
        String[] array = permissions.toArray(new String[0]);
        AndPermission.with(context).runtime().permission(array)
                .onGranted(granted -> callback.onSuccess())
                .onDenied(denied -> {
                    // Non-Activity contexts cannot show the dialog, so any denial there goes
                    // straight to onFail, as do denials the user can still be asked about again.
                    if (context instanceof Activity && AndPermission.hasAlwaysDeniedPermission(context, denied)) {
                        showSetting((Activity) context, array, callback);
                    } else {
                        callback.onFail();
                    }
                }).start();
    }

    private void showSetting(Activity activity, String[] permissions, PermissionCallback callback) {
        SettingPermissionDialog dialog = new SettingPermissionDialog(activity);
        dialog.setItemClick(new SettingPermissionDialog.OnItemClick() {
            @Override
            public void okClick() {
                dialog.dismiss();
                // Saved just before leaving for settings, so reCheckPermission has a callback to
                // report to; cancel stores nothing and fails at once.
                settingPermissions = permissions;
                settingCallback = callback;
                AndPermission.with(activity).runtime().setting().start(REQUEST_CODE_SETTING);
            }

            @Override
            public void cancelClick() {
                dialog.dismiss();
                callback.onFail();
            }
        });
        // The dialog finds its views on show, so the texts are set afterwards.
        dialog.show();
        dialog.setTitle("权限申请");
        dialog.setContent("所需权限已被拒绝，请在设置中开启后再试");
        dialog.setLeftTxt("去设置");
        dialog.setRightTxt("取消");
    }

    /**
     * 从系统设置返回后（onActivityResult）检查权限，结果交给之前的回调
     */
    public void reCheckPermission(Activity activity, int requestCode) {
        if (requestCode != REQUEST_CODE_SETTING || settingCallback == null) {
            return;
        }
        // Cleared before reporting, so a repeated result with the same code does nothing.
        PermissionCallback callback = settingCallback;
        settingCallback = null;
        if (AndPermission.hasPermissions(activity, settingPermissions)) {
            callback.onSuccess();
        } else {
            callback.onFail();
        }
    }

    public void installApk(Activity activity, File apk) {
        AndPermission.with(activity).install().file(apk).start();
    }

    /**
     * 通知权限
     */
    public void checkNotice(Activity activity, PermissionCallback callback) {
        AndPermission.with(activity).notification().permission()
                .onGranted(data -> callback.onSuccess())
                .onDenied(data -> callback.onFail()).start();
    }

    public interface PermissionCallback {
        void onSuccess();

        void onFail();
    }
}
