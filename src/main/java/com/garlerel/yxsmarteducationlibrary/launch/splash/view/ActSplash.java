/*
 * Launch screen that goes full screen, waits 3000 ms and then replaces itself with LoginActivity.
 * While it waits, a background task refreshes the stored company list, clears plugin zips after a
 * version change and starts UnzipService. initCompany must run before clearPluginCache: both
 * compare the stored version name with the current one, and clearPluginCache overwrites the stored
 * name, so with the order swapped the company refresh would never run. onDestroy cancels the
 * pending jump when the screen closes early.
 */
package com.garlerel.yxsmarteducationlibrary.launch.splash.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.garlerel.application.BaseActYx;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseframe.thread.BackgroundThreadPool;
import com.garlerel.mvp.view.LoginActivity;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.main.home.UnzipService;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

@SlideToClose(enable = false)
public class ActSplash extends BaseActYx {

    Runnable jumpRunnable;
    private Handler handler;
    private final int SPLASH_DISPLAY_LENGHT = 3000; // 延迟三秒

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be set before super.onCreate and setContentView add content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // A second launcher start over an existing task closes this copy so the running task is
        // shown instead. finish() does not end onCreate, so the remaining setup still runs, and
        // onDestroy later removes the pending jump.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            if (mainIntent != null) {
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();//finish掉该Activity
                }
            }
        }
        setContentView(R.layout.act_splash);
        getStroage();

        initView();
        // Network, database and file work runs off the main thread, in the order explained above.
        BackgroundThreadPool.runShortTask(new Runnable() {
            @Override
            public void run() {
                initCompany();
                clearPluginCache();
                initMoudle();
            }
        });
    }

    private void initCompany() {
        String currentVersionName = CommonUtils.getVersionName(getApplicationContext());
        // The request runs only after a version change and when a session uuid is stored. For
        // example, with stored "1.0.0", current "1.1.0" and a non-empty uuid, the list is fetched.
        if (!SharePreferencesManagers.INSTANCE.getCurrentVersionName().equals(
                currentVersionName) && !StringUtils.isEmpty(SharePreferencesManagers.INSTANCE.getSessionUuid())) {
            RequestHttp.inquireCompanyListAccount(new RequestStringCallback() {
                @Override
                public void onSuccess(RequestStringResult result, int reqType) {
                    // result.datas is parsed as a JSON array of CompanyListAccountEntity.
                    List<CompanyListAccountEntity> companyListAccountEntityList = JsonUtil.getList(result.datas, CompanyListAccountEntity.class);
                    // The stored list is replaced, as LoginPresenter and ActMainTab do.
                    DataSupport.deleteAll(CompanyListAccountEntity.class);
                    DataSupport.saveAll(companyListAccountEntityList);
                }

                @Override
                public void onFailed(RequestStringResult result, int reqType) {

                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {

    }

    /**
     * 延迟后跳转到登录页面
     */
    void getStroage() {
        // Kept in a field so onDestroy can remove this same Runnable instance.
        jumpRunnable = () -> gotoMain();
        // The no-arg Handler binds to the calling thread's Looper, here the main thread, so
        // gotoMain runs on the UI thread.
        handler = new Handler();
        handler.postDelayed(jumpRunnable, SPLASH_DISPLAY_LENGHT);
    }

    private void clearPluginCache() {
        String currentVersionName = CommonUtils.getVersionName(getApplicationContext());
        // Storing the new version name right away means the plugin zips are cleared only once per
        // version.
        if (!SharePreferencesManagers.INSTANCE.getCurrentVersionName().equals(currentVersionName)) {
            SharePreferencesManagers.INSTANCE.setCurrentVersionName(currentVersionName);
            CommonUtils.clearPluginZip(getApplicationContext());
        }
    }

    //跳转到登录页面
    private void gotoMain() {
        // finish() after startActivity keeps the splash screen out of the back stack.
        // overridePendingTransition, called right after, replaces the default animation with a
        // fade.
        Intent intent = new Intent();
        intent.setClass(ActSplash.this, LoginActivity.class);
        ActSplash.this.startActivity(intent);
        ActSplash.this.finish();
        ActSplash.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    protected void onDestroy() {
        // This stops LoginActivity from opening after the splash screen has already closed, for
        // example when the user leaves during the 3000 ms wait.
        if (handler != null) {
            handler.removeCallbacks(jumpRunnable);
        }
        super.onDestroy();
    }

    /**
     * 初始化子模块
     */
    private void initMoudle() {
        //进行子模块的解压
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later the service is started as a foreground service, which Android
            // requires the service to promote with startForeground shortly after it starts.
            startForegroundService(new Intent(ActSplash.this, UnzipService.class));
        } else {
            startService(new Intent(ActSplash.this, UnzipService.class));
        }
    }

}
