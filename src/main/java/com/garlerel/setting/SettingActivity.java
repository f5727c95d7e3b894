/*
 * Shows a settings screen that checks for app updates, clears data, repairs a plugin, logs out and
 * opens the about and privacy pages. Host-specific work is delegated to a SettingActInterface
 * built by reflection from a class name in the SettingInterfaceParams intent extra, and the
 * activity forwards its resume, pause and destroy calls to it. Clearing, repairing and downloading
 * finish asynchronously: onEvent receives MyEventBusUtil events whose bundle carries a
 * SettingConfig.KEY_EVENT string and closes the matching dialog or progress state. The isRepair
 * and isCanUnpdateClick flags gate every click and back navigation, and the shared progress bar
 * tracks the update check, logout request and repair.
 */
package com.garlerel.setting;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseprojectframelibrary.entity.LogoutParams;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.update.CheckUpdateManager;
import com.garlerel.baseprojectframelibrary.update.UpgradeHintDialog;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.baseprojectframelibrary.view.DialogAccountException;
import com.garlerel.setting.dialog.CheckUpdateDialog;
import com.garlerel.setting.dialog.ClearDialog;
import com.garlerel.setting.entity.SettingInterfaceParams;
import com.garlerel.setting.extrainterface.SettingActInterface;
import com.garlerel.update.DownloadFileBeans;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.launch.splash.view.PrivacyPolicyActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

public class SettingActivity extends BaseSettingAct implements CheckUpdateManager.OnUpgradeListener{

    private static final String IS_COMING_PHONE_SHOW = "is_coming_phone_show";
    private static final boolean IS_COMING_PHONE_SHOW_DEFAULT = false;
    private RelativeLayout controllClick;
    private RelativeLayout checkUpdateLayout;
    private TextView versionTxt;
    /**
     * Created lazily on the first update check and reused afterwards; dismissed when the
     * download-success event arrives.
     */
    private UpgradeHintDialog mDialog;

    SettingInterfaceParams settingInterfaceParams ;
    /**
     * Stays null if reflection in initData fails, so every use below checks it and the related
     * feature then does nothing.
     */
    SettingActInterface service = null;
    /**
     * While false, touches on controllClick are consumed, and the click listener and onClickBack
     * ignore input.
     */
    private boolean isCanUnpdateClick = true;
    ProgressBar progressBar;
    /**
     * True from the moment a repair event is posted until a repair_plugin_success or
     * repair_plugin_fail event arrives; it blocks all clicks and leaving the screen meanwhile.
     */
    private boolean isRepair = false;
    ClearDialog clearDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout);
        // initView must run first, because initData writes to versionTxt and progressBar.
        initView();
        initData();
    }


    @Override
    public void onEvent(MyEventBusUtil.MyEvent o) {
        super.onEvent(o);
        // Each event received here must carry a KEY_EVENT value, since equals is called on it
        // directly; unknown values are ignored.
        if( o.getBundle().get(SettingConfig.KEY_EVENT).equals("unLoginError")){
            DialogAccountException instance = DialogAccountException.getInstance(this);
            instance.setItemClick(new DialogAccountException.OnItemClick() {
                @Override
                public void ok() {
                    if (service != null) {
                        service.accountException();
                    }
                }
            });
            instance.show();
        }else if (o.getBundle().get(SettingConfig.KEY_EVENT).equals("frag_mine_clear_data")){
            // Relies on clearDialog having been created by a clear click; it is nulled so the next
            // click builds a fresh dialog.
            clearDialog.cancel();
            clearDialog = null;
            ToastUtil.showLong(getApplicationContext(),getString(R.string.clear_sucess),R.drawable.icon_toast_success);
        }else if (o.getBundle().get(SettingConfig.KEY_EVENT).equals("event_download_uptate_success")){
            if (mDialog != null){
                mDialog.dismiss();
            }
        }else if (o.getBundle().get(SettingConfig.KEY_EVENT).equals("repair_plugin_success")){
            // Success and failure both end the repair the same way; any result message is shown
            // elsewhere.
            completeRepair();
        }else if (o.getBundle().get(SettingConfig.KEY_EVENT).equals("repair_plugin_fail")){
            completeRepair();
        }
    }

    /**
     * Hides the spinner and releases the click and back gate set when the repair was started.
     */
    private void completeRepair() {
        progressBar.setVisibility(View.GONE);
        isRepair = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (service != null){
            service.actResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (service != null){
            service.actPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addUpgradeListener in initData so the singleton manager stops calling back
        // into a destroyed activity.
        CheckUpdateManager.getInstance().removeUpgradeListener(this);
        if (service != null){
            service.actDestroy(this);
        }
    }

    private void initView() {
        initTitle();
        controllClick = findViewById(R.id.controll_click);
        // Returning true consumes the touch, so nothing inside this layout reacts while updates
        // are locked.
        controllClick.setOnTouchListener((v, event) -> {
            return !isCanUnpdateClick;
        });

        checkUpdateLayout = findViewById(R.id.check_update_layout);
        versionTxt = findViewById(R.id.version_1);
        progressBar = findViewById(R.id.progress_bar);
        RelativeLayout aboutLayout= findViewById(R.id.about_layout);
        RelativeLayout logoutLayout = findViewById(R.id.logout_layout);
        RelativeLayout cancellation = (RelativeLayout) findViewById(R.id.cancellation_layout);
        RelativeLayout privacy_layout = findViewById(R.id.privacy_layout);
        privacy_layout.setOnClickListener(click);
        findViewById(R.id.clear_layout).setOnClickListener(click);
        findViewById(R.id.repair_layout).setOnClickListener(click);
        cancellation.setOnClickListener(click);
        checkUpdateLayout.setOnClickListener(click);
        aboutLayout.setOnClickListener(click);
        logoutLayout.setOnClickListener(click);
    }

    private void initData() {

        Intent intent = getIntent();
        if (intent != null){
            settingInterfaceParams = (SettingInterfaceParams) intent.getSerializableExtra(SettingConfig.SETTING_ACT_PARAMS);
        }
        // Without params there is no service class to load, so the screen closes; the return stops
        // initData from going on.
        if (settingInterfaceParams == null){
            ToastUtil.showLong(getApplicationContext(),getString(R.string.yx_setting_params_null));
            this.finish();;
            return;
        }

        try {
            // The named class must implement SettingActInterface and have a public no-argument
            // constructor; any failure is only printed and leaves service null.
            service = (SettingActInterface) Class.forName(settingInterfaceParams.settingActInterface).
                    newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (service != null){
            service.actOncreate(this);
        }

        // From here the update manager reports through onUpdateStart, onUpdateFinish and the
        // onUpgrade callbacks below.
        CheckUpdateManager.getInstance().addUpgradeListener(this);
        if (service != null){
            versionTxt.setText(service.getVersionName());
        }
        // Starts hidden; only the update check, logout and repair show it.
        progressBar.setVisibility(View.GONE);
    }


    private void initTitle() {
        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setTiteText(R.string.mine_setting);
        commonTitleView.setLfetRight(true, false);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onLeftClick() {
                onClickBack();
            }

            @Override
            public void onCenterClick() {

            }
        });
    }


    /*检查更新*/
    @SuppressLint("CheckResult")
    private void checkUpdate() {
        // Decides on an io thread whether a new check may start. If the first stored
        // DownloadFileBeans row with downFileType 0 names a DownloadManager download whose status
        // is STATUS_RUNNING, it emits false and the main thread shows a downloading toast. No row,
        // no cursor row or any other status, for example STATUS_SUCCESSFUL, emits true and starts
        // the manager's check.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                DownloadFileBeans downloadFileBeans = DataSupport.where("downFileType = 0").findFirst(DownloadFileBeans.class);
                if (downloadFileBeans != null) {
                    long downloadId = downloadFileBeans.getDownloadId();
                    DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    try {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                            int status = cursor.getInt(columnIndex);
                            if (DownloadManager.STATUS_RUNNING == status) {
                                e.onNext(false);
                                e.onComplete();
                                return;
                            }
                        }
                    } finally {
                        // Runs on the early return too, so the cursor is closed whichever branch
                        // emits.
                        cursor.close();
                    }
                }
                e.onNext(true);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if (mDialog == null)
                                mDialog = new UpgradeHintDialog();
                            if (service != null) {
                                // The check uses the service's update parameters and shows its
                                // result in mDialog; progress and outcome come back through the
                                // listener methods.
                                CheckUpdateManager.getInstance().checkUpdate(
                                        SettingActivity.this,
                                        service.getCheckUpdate(),
                                        mDialog);
                            }
                        } else {
                            ToastUtil.showShort(SettingActivity.this, "下载中...");
                        }
                    }
                });
    }

    @Override
    public void onUpdateStart() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateFinish() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onUpgradeFailure(RequestStringResult error) {
        // Shows the error text from the request and hides the spinner, since onUpdateFinish may
        // not follow a failure.
        ToastUtil.showShort(this, error.message);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onUpgradeAlreadyLatest() {
        progressBar.setVisibility(View.GONE);
        CheckUpdateDialog checkUpdateDialog = new CheckUpdateDialog(this);
        checkUpdateDialog.setItemClick(checkUpdateDialog::cancel);
        // Skipped while the activity is finishing, so the dialog is not attached to a closing
        // window.
        if (!isFinishing())
            checkUpdateDialog.show();
    }

    @Override
    public void onUpgradeAlreadyNew() {

    }

    /**
     * Every button goes through this listener; the two flag checks first drop input while updates
     * are locked or a repair is running.
     */
    View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!isCanUnpdateClick) {
                return;
            }
            if (isRepair){
                return;
            }

            if (v.getId() == R.id.check_update_layout){
                checkUpdate();
            }else if (v.getId() == R.id.about_layout){
                {
                    Intent intent = new Intent(SettingActivity.this,AboutkActivity.class);
                    Bundle bundle = new Bundle();
                    // The about screen gets the same params and the current session id so it can
                    // reach the service too.
                    bundle.putSerializable(SettingConfig.SETTING_ACT_PARAMS ,settingInterfaceParams);
                    bundle.putString("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    return;
                }
            } else if (v.getId() == R.id.logout_layout) {
                if (service != null){
                    logout(service.getLogoutParams());
                }
            }else if (v.getId() == R.id.clear_layout) {
                if (service != null) {
                    // Cancelled by the frag_mine_clear_data event once clearing has finished.
                    clearDialog = new ClearDialog(SettingActivity.this);
                    // Confirming the dialog runs service.clearAppData; the dialog stays open until
                    // the clear event cancels it.
                    clearDialog.setItemClick(service::clearAppData);
                    clearDialog.show();
                    clearDialog.setContent(getString(R.string.clear_data_tip));
                }
            }else if (v.getId() == R.id.repair_layout) {
                // The main screen below runs the repair; repair_plugin_success or _fail ends it.
                isRepair = true;
                progressBar.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString(SettingConfig.KEY_EVENT, "repair_plugin");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }else if (v.getId() == R.id.cancellation_layout) {
                // Account deletion is not done in the app; the user only gets a toast naming who
                // to contact.
                ToastUtil.showLong(YxOaApplication.context, "请与学校管理员老师联系删除本人账号");
            } else if (v.getId() == R.id.privacy_layout) {
                startActivity(new Intent(SettingActivity.this,PrivacyPolicyActivity.class));
            }
        }
    };


    /**
     * Posts deviceId and sessionUuid as form fields to logoutParams.url. onBefore and onAfter show
     * and hide the spinner around the request; on success the service clears its login state
     * through logoutSet and the screen closes, while on failure the message is toasted and the
     * screen stays open.
     */
    private void logout(LogoutParams logoutParams) {
        RequestStringCallback control = new RequestStringCallback(){
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult error, int id) {
                ToastUtil.showLong(getApplicationContext(), error.message);
            }

            @Override
            public void onSuccess(RequestStringResult s, int id) {
                if (service != null){
                    service.logoutSet();
                }
                finish();
            }
        };

        // LinkedHashMap keeps the fields in insertion order, so deviceId is sent before
        // sessionUuid.
        Map<String,String> params=new LinkedHashMap<String,String>();
        params.put("deviceId",logoutParams.deviceId);
        params.put("sessionUuid",logoutParams.sessiongUUUid);
        PostFormBuilder post = OkHttpUtils.post();
        post.url(logoutParams.url);
        post.params(params);
        RequestCall build =post.build();
        build.execute(control);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so during a repair or an update lock pressing back does
        // nothing instead of closing the screen.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by the title bar's left arrow and the back key, so both obey the same gate.
     */
    private void onClickBack() {
        if (!isCanUnpdateClick) {
            return;
        }
        if (isRepair){
            return;
        }
        finish();
    }
}
