/*
 * A base for H5 containers that turns HandlerCenter events into activity behaviour. onCreate
 * creates an EventHandler, which is registered with HandlerCenter only between onResume and
 * onPause. onEvent handles application-update events by showing an update dialog. The permission
 * helpers ask for permission groups through checkPermission and post a matching HandlerCenter
 * event with PERMISSION_SUCESS from the callback.
 */
package com.garlerel.h5frame;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.permission.runtime.Permission;
import com.garlerel.application.BaseActYx;
import com.garlerel.h5frame.appupdate.dto.CheckForUpdateOutput;
import com.garlerel.h5frame.event.HandlerCenter;
import com.garlerel.h5frame.network.NetworkManager;

/**
 * this is a Base Activity
 */

public abstract class ParentActivity extends BaseActYx {
    private static final String TAG = "ParentActivity";
    /**
     * The data string carried by every permission event posted below.
     */
    public static final String PERMISSION_SUCESS = "permission_sucess";
    /**
     * Stays null until onCreate runs.
     */
    Handler h = null;
    TextView stateView = null;

    public Handler getEventHandler() {
        return this.h;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        h = new EventHandler(this);

    }

    public void onEvent(String event, String data) {
        try {
            if (event.equals("event_application_update")) {
                // Parse failures, like other exceptions, are logged. An upgrade value of 2 makes
                // the update forced.
                CheckForUpdateOutput output = JSON.parseObject(data, CheckForUpdateOutput.class);
                updateDialog(output.getDownloadUrl(),output.getUpgrade()==2?true:false);
            }
        } catch (Exception e) {
            Log.e(TAG, "onEvent failed: " + event, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        HandlerCenter.reg(h);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HandlerCenter.unReg(h);
    }

    /**
     * In a forced update, choosing update opens the URL in the system browser and exits, and the
     * negative button exits as well. In an optional update, the dialog appears only until the user
     * cancels it once.
     */
    private void updateDialog(final String url,final boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("发现新版本");
        builder.setTitle("更新提示");
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NetworkManager.openUrlBySystem(ParentActivity.this, url);
                if (force) {
                    finishAll();
                }
            }
        });
        if (force) {
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishAll();
                }
            });
        } else {
            if (updateIgnored) {
                // Returns before show, so no dialog appears after an earlier cancel.
                return;
            }
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateIgnored = true;
                    dialog.cancel();
                }
            });
        }
        builder.show();
    }

    private void finishAll() {
        // Ends the whole process, not just this activity.
        System.exit(0);
    }

    /**
     * Kept per activity instance and not persisted, so a new instance asks again.
     */
    boolean updateIgnored = false;


    /**
     * 获取存储读写权限
     */
    public void getStorage() {
        checkPermission(() ->{
            HandlerCenter.createEvent("event_get_stroage_permission", PERMISSION_SUCESS);
        }, Permission.Group.STORAGE);
    }

    /**
     * 获取相机权限
     */
    public void getCamera() {
        checkPermission(() ->{
            HandlerCenter.createEvent("event_get_camara_permission", PERMISSION_SUCESS);
        }, Permission.Group.CAMERA);
    }

    public void getLoc() {
        checkPermission(() ->{
            // Requests phone state, coarse and fine location, and both storage permissions in one
            // call.
            HandlerCenter.createEvent("event_get_location_permission", PERMISSION_SUCESS);
        }, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public void checkRecord() {
        checkPermission(() ->{
            HandlerCenter.createEvent("event_check_record_permission", PERMISSION_SUCESS);
        }, Permission.Group.MICROPHONE);
    }

    public void getWifi() {
        // getWifi and getWifiList both ask for the location group and differ only in the event
        // name they post.
        checkPermission(() ->{
            HandlerCenter.createEvent("event_check_wifi_permission", PERMISSION_SUCESS);
        }, Permission.Group.LOCATION);
    }

    public void getWifiList() {
        checkPermission(() ->{
            HandlerCenter.createEvent("event_check_wifi_list_permission", PERMISSION_SUCESS);
        }, Permission.Group.LOCATION);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
