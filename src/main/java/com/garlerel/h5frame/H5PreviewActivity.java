/*
 * Shows a cloud-drive file in an embedded WebView and offers rename, download, share, delete and
 * save-to-cloud actions for it. onCreate reads the launch extras, resolves the local web bundle
 * for the package, builds a Config bound to the WebView, and then loads a page that must resolve
 * inside that bundle. The comeForm extra picks how each action runs: a local file and database row
 * for downloaded files, share-record requests for inbox and outbox, and tenant file requests
 * otherwise. Results are sent to other screens as event-bus bundles keyed by "key_event". One
 * progress bar is shared by page messages, load progress and every request callback.
 */
package com.garlerel.h5frame;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlerel.application.AppConfig;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.base.ActManager;
import com.garlerel.baseframe.base.BaseAct;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.cloudplate.SelectFileForCloudActivity;
import com.garlerel.cloudplate.db.helper.DownloadDbHelper;
import com.garlerel.cloudplate.dialog.ShareFileDialog;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.entity.ShareBean;
import com.garlerel.cloudplate.entity.TransmitEntity;
import com.garlerel.cloudplate.remoteservice.DownloadTransmitDbHelper;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.cloudplate.utils.TransmitManager;
import com.garlerel.cloudplate.view.DeleteDialog;
import com.garlerel.cloudplate.view.EmptyView;
import com.garlerel.cloudplate.view.PlateOperateLayout;
import com.garlerel.cloudplate.view.RenameDialog;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.NetworkManager;
import com.garlerel.h5frame.network.YxWebViewClient;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActOwn;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.SelectorEmployee;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

import timber.log.Timber;

/**
 * The implemented BaseH5 hooks are onEvent(String, String) and getProgressBar; page-originated
 * events pass through onEvent before reaching cfg.
 */
public class H5PreviewActivity extends ParentActivity implements BaseH5 {

    private static final String TAG = "H5PreviewActivity";

    /**
     * Values of the "comeForm" launch extra. They decide which extras onCreate reads, which bottom
     * actions initVisible shows, and which branch rename and delete take.
     */
    public static final int COME_FORM_PERSON = 0;
    public static final int COME_FORM_COMMON = 1;
    public static final int COME_FORM_DOWNLOAD= 2;
    //上传
    public static final int COME_FORM_UPLOAD = 3;
    //收件箱
    public static final int COME_FORM_IN_BOX = 4;
    //发件箱
    public static final int COME_FORM_OUTBOX = 5;
    public static final int COME_FORM_SEARCH = 6;

    /**
     * Bridge between the page and native code. It is exposed to JavaScript as "_android_context"
     * and also receives activity results and events that this class does not handle itself.
     */
    Config cfg;
    BundleManager bundleManager;
    WebView webView;
    ProgressBar pb;
    String packageName = null;
    String url = null;
    PathConfigure pathConfigure = null;

    /**
     * Request code 1007 (save to cloud) and 10010 (in-app share contact picker) are written inline
     * in the calls and in onActivityResult, so a change to one must be made in both places.
     */
    private static final int SHAR_TO = 2;
    /**
     * Marker kept in currentOpt while a download waits for storage permission; onEvent compares
     * against it to decide whether to start the download.
     */
    private static final String DOWN_LODA_FILE = "dwnload_cloud_file";

    private HashMap<Integer,ActivityResultHandler> callbackHandlerMap = new HashMap();
    
    /**
     * Empty unless a download is waiting for permission. onEvent resets it after every page event,
     * so a later permission event cannot start a stale download.
     */
    private String currentOpt = "";
    private PlateEntity downloadPlateEntity;

    /**
     * Drive type from the "pantype" extra, default 0. It selects the save-to-cloud source in
     * savePlateEntity and is sent back in rename and delete events; UN_BOTTOM (-1) hides the
     * bottom bar.
     */
    int panType;

    NetworkManager networkManager;
    CommonTitleView commonTitleView;
    PlateEntity currentPlateEntity;
    PlateEntity plateEntity;
    private LinearLayout bottomLayout;

    private EmptyView emptyView;

    public static final int UN_BOTTOM = -1;

    //记录文件来源于哪里
    private int currentComeForm = COME_FORM_UPLOAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window and status bar must exist before any view lookups, and every later step reads
        // views from this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_preview);
        // A status bar colour can only be set from Lollipop upward; older devices keep the
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.gray_323232));

        }
        webView = (WebView) findViewById(R.id.webview);
        bundleManager = new BundleManager(this);
        pathConfigure = new PathConfigure(this);
        pb = findViewById(R.id.progress_bar);
        // A missing or blank package becomes "webapp" and a missing url becomes "index.html", so
        // the bundle lookup and page load always have values to work with.
        packageName = getIntent().getStringExtra("package");
        isPopularPlate = getIntent().getBooleanExtra("isPopularPlate",false);
        currentComeForm = getIntent().getIntExtra("comeForm",COME_FORM_UPLOAD);
        // The share-record extras are read only for inbox and outbox. Otherwise mShareParamsIsRoot
        // stays false and shareId stays 0.
        if(currentComeForm == COME_FORM_IN_BOX || currentComeForm == COME_FORM_OUTBOX){
            mShareParamsIsRoot = getIntent().getBooleanExtra("isRoot",true);
            shareId = getIntent().getLongExtra("shareId",0L);
        }
        // transmitEntity is set only for downloaded files. The download branches of rename and
        // delete are the only places that read it.
        if(currentComeForm == COME_FORM_DOWNLOAD){
            //下载界面传递过来的实体类
            transmitEntity = (TransmitEntity)getIntent().getSerializableExtra("transmitEntity");
        }
        // Admin status is read only for common-source files; every other source keeps false when
        // it is passed to initVisible.
        if(currentComeForm == COME_FORM_COMMON){
            isAdmin= getIntent().getBooleanExtra("is_admin",false);
        }
        url = getIntent().getStringExtra("url");
        //处理传递过来的地址。
        if (StringUtils.isBlank(packageName)) {
            packageName = "webapp";
        }

        if (StringUtils.isBlank(url)) {
            url = "index.html";
        }

        plateEntity = (PlateEntity) getIntent().getSerializableExtra("plateentity");
        panType = getIntent().getIntExtra("pantype",0);
        // A failure to resolve the bundle directory is rethrown unchecked, so the activity fails
        // during creation instead of running without a base path.
        String bundlePath = null;
        try {
            bundlePath = bundleManager.getBundlePath(packageName);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The Config must receive the package name and WebView before initWebView, because the
        // cache path and the WebViewClient both read it.
        cfg = new Config(this, bundlePath);
        cfg.setPackgeName(packageName);
        cfg.setWebView(webView);
        // The page side signals load state through this main-thread handler: what == 1 hides the
        // bar and any other value shows it.
        cfg.setHandler(new Handler(Looper.getMainLooper(), msg -> {
            pb.setVisibility(msg.what == 1 ? View.GONE : View.VISIBLE);
            return true;
        }));
        // Without a stored channel record there are no API or file-server paths. The user is
        // logged out and the rest of setup, including title, views and page load, is skipped.
        ChannelEntity channelEntity = DataSupport.findFirst(ChannelEntity.class);
        if (channelEntity == null) {
            CommonUtils.logoutSet();
            return;
        }
        //设置WebApi 和FS
        cfg.setApiPath(channelEntity.getApiPath());
        cfg.setFsPath(channelEntity.getFsapi());

        // Order matters here: the views must exist before initWebView and loadData, and emptyView
        // must be found in initView before the preview-support check below uses it.
        initTitle();
        initView();

        initWebView();
        loadData();
        // For file types the preview helper rejects, the WebView is hidden and the empty view
        // shows a type icon with a not-supported message; the page still loads behind it.
        boolean isSupport = PlateCommonUtil.isSupportPreView(plateEntity.getFileName());
        if(!isSupport){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setRes(PlateCommonUtil.setFileRes(1,plateEntity.getFileName()),"该文件格式暂不支持预览");
            webView.setVisibility(View.GONE);
        }else{
            webView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }




    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The WebView's back/forward state saved in onSaveInstanceState is restored before the
        // framework restores the other views.
        webView.restoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Shows the file name on a left-arrow-only title bar; the left button goes through
     * onBackPressed, so it also steps back through page history.
     */
    private void initTitle() {
        commonTitleView = findViewById(R.id.common_title_view);
        commonTitleView.setLfetRight(true, false);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);

        commonTitleView.setTiteText(plateEntity.getFileName());
        commonTitleView.setTitleLayoutBgColor(getResources().getColor(R.color.gray_323232));
        commonTitleView.setTitleBgVisible(false);

        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
    }

    //是否为公有企业文件夹
    private boolean isPopularPlate = false;

    /**
     * Bottom action bar. initView decides which buttons it shows from comeForm, the isRoot share
     * extra, admin status and the entity.
     */
    PlateOperateLayout operateLayout;

    private boolean isAdmin = false;

    /**
     * Must run after onCreate has read comeForm, the share extras and isAdmin, because initVisible
     * uses them to choose buttons.
     */
    private void initView() {
        bottomLayout = findViewById(R.id.bottom_layout);
        emptyView = findViewById(R.id.empty_view);
        // panType -1 hides the bottom bar, except for inbox and search files, which keep it.
        if (panType == UN_BOTTOM) {
            if(currentComeForm!=COME_FORM_IN_BOX && currentComeForm!= COME_FORM_SEARCH) {
                bottomLayout.setVisibility(View.GONE);
            }
        }
        operateLayout = findViewById(R.id.plate_operate_layout);
        operateLayout.initVisible(currentComeForm,mShareParamsIsRoot,isAdmin,plateEntity);
        operateLayout.setOnClick(new PlateOperateLayout.OnClick() {
            @Override
            public void onRenameClick() {
                RenameDialog hintAndEditDialog = new RenameDialog(H5PreviewActivity.this);
                hintAndEditDialog.setItemClick(new RenameDialog.OnItemClick() {
                    @Override
                    public void okClick() {
                        // Checked in order: blank or whitespace-only names are rejected; names
                        // over 50 characters (untrimmed length) are rejected; an unchanged name
                        // just closes the dialog.
                        if(hintAndEditDialog.getContent() ==null || hintAndEditDialog.getContent().trim().length() <= 0){
                            ToastUtil.showShort(getApplicationContext(), getString(R.string.file_name_no_blank), R.drawable.icon_toast_error);
                            return;
                        }

                        if(hintAndEditDialog.getContent().length() > 50){
                            ToastUtil.showShort(H5PreviewActivity.this, getString(R.string.max_input_size_toast), R.drawable.icon_toast_error);
                            return;
                        }

                        if(hintAndEditDialog.getContent().equals(plateEntity.getFileName())){
                            hintAndEditDialog.cancel();
                            return;
                        }

                        // Downloaded files are renamed on disk and in the local database; every
                        // other source is renamed through the tenant rename request.
                        if(currentComeForm == COME_FORM_DOWNLOAD){
                            renameDownFile(hintAndEditDialog.getContent().trim());
                            // renameDownFile updates transmitEntity's name only on success. If the
                            // on-disk rename failed, the names differ here, so the dialog stays
                            // open and the title is left unchanged.
                            if(!hintAndEditDialog.getContent().trim().equals(transmitEntity.getFileName())){
                                return;
                            }
                            ToastUtil.showShort(getApplicationContext(),getString(R.string.rename_sucess), R.drawable.icon_toast_success);
                            commonTitleView.setTiteText(hintAndEditDialog.getContent().trim());
                            commonTitleView.setTitleBgVisible(false);
                            plateEntity.setFileName(hintAndEditDialog.getContent().trim());
                            hintAndEditDialog.cancel();
                        }else{
                            renameClick(hintAndEditDialog,plateEntity,hintAndEditDialog.getContent());
                        }
                    }

                    @Override
                    public void cancelClick() {
                        hintAndEditDialog.cancel();
                    }
                });
                hintAndEditDialog.show();
                hintAndEditDialog.setProgressVisible(false);
                hintAndEditDialog.setContent(plateEntity.getFileName());


            }

            @Override
            public void onDownloadClick() {
                onDownLoadClick(plateEntity);
            }

            @Override
            public void onShareClick() {
                share();
            }

            @Override
            public void onDeleteClick() {
                DeleteDialog deleteDialog = new DeleteDialog(H5PreviewActivity.this);
                deleteDialog.setItemClick(new DeleteDialog.OnItemClick() {
                    @Override
                    public void okClick() {
                        // Inbox and outbox remove the share record by shareId, downloads delete
                        // locally, and any other source deletes the tenant file by its file id.
                        if(currentComeForm ==COME_FORM_IN_BOX) {
                            deleteInbox(deleteDialog, plateEntity);

                        }else if(currentComeForm ==COME_FORM_OUTBOX) {
                            deleteOutbox(deleteDialog, plateEntity);

                        }else if(currentComeForm == COME_FORM_DOWNLOAD){
                            deleteDownloadFile();
                        }else{
                            deleteClick(deleteDialog, plateEntity);
                        }


                    }

                    @Override
                    public void cancelClick() {
                        deleteDialog.cancel();

                    }
                });
                deleteDialog.show();
                deleteDialog.setContent(plateEntity.getFileName());
            }

            @Override
            public void onSaveClick() {
                savePlateEntity();
            }
        });
    }


    /**
     * Removes the local copy if it is present, deletes its download-table row by transmit id, and
     * tells the download list, then closes the preview.
     */
    private void deleteDownloadFile(){
        File file = new File(transmitEntity.getSaveDirPath(),transmitEntity.getFileName());
        if(file.exists()){
            file.delete();
        }
        String id = transmitEntity.getTransmitId();
        DownloadDbHelper.getInstance().delete(id);

        //通知数据库删除了一条记录。
        Bundle bundle = new Bundle();
        // Uses the same event key as a rename but with no "name" entry; only the transmit id
        // identifies the affected row.
        bundle.putString("key_event","event_update_download_file_name");
        bundle.putString("transmitId",transmitEntity.getTransmitId());
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
        //发出通知
        ToastUtil.showShort(getApplicationContext(),  getString(R.string.delete_sucess), R.drawable.icon_toast_success);
        finish();
    }


    /**
     * When the file exists and renameTo fails, nothing else changes. When the file is absent, only
     * the database row and the in-memory name are updated.
     */
    private void renameDownFile(String name){
        File file = new File(transmitEntity.getSaveDirPath(),transmitEntity.getFileName());
        if(file.exists()){
            if(!file.renameTo(new File(transmitEntity.getSaveDirPath(),name))){
                ToastUtil.showShort(getApplicationContext(), "重命名失败", R.drawable.icon_toast_error);
                return;
            }
        }

        //更改数据库为新的文件名。
        DownloadDbHelper.getInstance().update(transmitEntity.getTransmitId(),name);
        // This field change is the success signal that the rename dialog checks right after this
        // call.
        transmitEntity.setFileName(name);

        //利用eventbus 发送一条消息让下载管理器刷新
        Bundle bundle = new Bundle();
        bundle.putString("key_event","event_update_download_file_name");
        bundle.putString("transmitId",transmitEntity.getTransmitId());
        bundle.putString("name",name);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

    }

    /**
     * Deletes the outgoing share record by the shareId extra. On success it closes the dialog,
     * notifies share lists with "event_delete_share" and finishes; on failure it shows the server
     * message.
     */
    private void deleteOutbox(DeleteDialog deleteDialog, PlateEntity plateEntity) {
        RequestHttp.deleteMyShareFileAccount(shareId, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int id) {
                pb.setVisibility(View.GONE);
                ToastUtil.showShort(getApplicationContext(), requestStringResult.message, R.drawable.icon_toast_error);
            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int id) {
                pb.setVisibility(View.GONE);
                deleteDialog.cancel();
                Bundle bundle = new Bundle();
                bundle.putString("key_event","event_delete_share");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                ToastUtil.showShort(getApplicationContext(), getString(R.string.delete_sucess), R.drawable.icon_toast_success);
                finish();
            }
        });
    }

    /**
     * Same flow as deleteOutbox, but calls the request that removes a share received by this
     * account.
     */
    private void deleteInbox(DeleteDialog deleteDialog, PlateEntity plateEntity) {
        RequestHttp.deleteShareToMeFileAccount(shareId, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int id) {
                pb.setVisibility(View.GONE);
                ToastUtil.showShort(getApplicationContext(), requestStringResult.message, R.drawable.icon_toast_error);
            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int id) {
                pb.setVisibility(View.GONE);
                deleteDialog.cancel();
                Bundle bundle = new Bundle();
                bundle.putString("key_event","event_delete_share");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                ToastUtil.showShort(getApplicationContext(), getString(R.string.delete_sucess), R.drawable.icon_toast_success);
                finish();

            }
        });
    }


    //保存到云盘
    private void savePlateEntity(){

        // Picks the picker's source: panType 1 sends 1, panType 4 or 5 sends 2, and any other
        // value sends 0. The picker's result returns through onActivityResult under code 1007.
        Intent intent = new Intent(this, SelectFileForCloudActivity.class);
        switch (panType) {
            case 1:
                intent.putExtra("intent_select_file_for_cloud_from", 1);
                break;
            case 4:
                intent.putExtra("intent_select_file_for_cloud_from", 2);
                break;
            case 5:
                intent.putExtra("intent_select_file_for_cloud_from", 2);
                break;
            default:
                intent.putExtra("intent_select_file_for_cloud_from", 0);
                break;
        }
        // Mode 1 and the current entity go to the folder picker, which is expected to return
        // "oldentity" and "newentity" for saveCloudFile.
        intent.putExtra("intent_select_file_for_cloud_mode", 1);
        intent.putExtra("intent_select_file_for_cloud_do_entity",plateEntity);
        startActivityForResult(intent, 1007);

    }

    /**
     * Copies the source file id into the chosen destination drive and folder. For example, source
     * file 42 saved into folder 7 of drive 3 sends (3, 7, ["42"]).
     */
    private void  saveCloudFile(Intent data){
        PlateEntity srcEntity = (PlateEntity)data.getSerializableExtra("oldentity");
        PlateEntity dstEntity = (PlateEntity)data.getSerializableExtra("newentity");
        RequestHttp.inquireCopyFile(dstEntity.getPanId(),dstEntity.getFileId(), new String[]{String.valueOf(srcEntity.getFileId())} , new RequestStringCallback() {
            @Override
            public void onAfter(int requestCode) {
                super.onAfter(requestCode);
                setProgressBar(false);
            }

            @Override
            public void onBefore(Request request, int requestCode) {
                super.onBefore(request, requestCode);
                setProgressBar(true);
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int requestCode) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int requestCode) {
                ToastUtil.showShort(H5PreviewActivity.this,  getString(R.string.save_success),R.drawable.core_toast_success);
                Bundle bundle = new Bundle();
                bundle.putString("key_event","evenr_copy_cloud_file_success");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }
        });
    }



    /**
     * Configures the WebView for bundled local pages: JavaScript and DOM storage are on, and
     * file-URL pages cannot read other files or make cross-origin requests.
     */
    private void initWebView() {
        webView.setNetworkAvailable(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new YxWebViewClient(cfg));
        //开启本地缓存
        // 设置可以访问文件
        webView.getSettings().setAllowFileAccess(true);
        //设置是否使用缓存
        webView.getSettings().setAppCacheEnabled(true);
        //设置缓存的存放位置
        webView.getSettings().setAppCachePath(pathConfigure.getWebviewCachePath(cfg.getPackgeName()));
        // Clears the cache on every open, so each page load starts without earlier cached
        // resources. The 5 * 1024 * 1024 limit below is 5,242,880 bytes.
        webView.clearCache(true);
        //设置缓存大小
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 5);
        // 调试工具
        WebView.setWebContentsDebuggingEnabled(0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        // Contents debugging is switched on only when the application's FLAG_DEBUGGABLE bit is
        // set.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a complete load (100) hides the bar; the hide is posted so it runs on the
                // bar's UI thread.
                if (newProgress == 100) {
                    pb.post(new Runnable() {
                        @Override
                        public void run() {
                            pb.setVisibility(View.GONE);
                        }
                    });
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10010 returns selected contacts for an in-app share and 1007 returns the destination for
        // save-to-cloud. Both return here and skip cfg and the superclass.
        if (requestCode == 10010) {
            if (resultCode == RESULT_OK && data != null) {
                if (plateEntity != null) {
                    shareFile(data, plateEntity.getFileId() + "");
                }
            }
            return;
        }else if(requestCode == 1007){
            if(resultCode == RESULT_OK && data != null){
                saveCloudFile(data);
            }
            return;
        }
        // Every other request code goes to cfg, which may own requests started by the page; its
        // exceptions are only logged, so the superclass call still runs.
        try {
            cfg.onActivityResult(requestCode, resultCode, data);

        } catch (Exception e) {
            Timber.e("onActivityResult%s", e.getMessage());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads bundle path + url as a file URL. The page's relative url is joined directly to the
     * bundle directory.
     */
    private void loadData() {
        try {
            String path = bundleManager.getBundlePath(packageName);
            Timber.i("path:%s", cfg.getBasePath());
            // The bridge is registered before loadUrl so page scripts can see it from the first
            // load.
            webView.addJavascriptInterface(cfg, "_android_context");
            // A url whose file part escapes the bundle directory is logged and not loaded, which
            // leaves the WebView blank.
            if (!isInsideBundle(path, url)) {
                Timber.e("webivew url outside bundle:%s", url);
                return;
            }
            Timber.i("webivew load url" + "file://" + path + url);
            webView.loadUrl("file://" + path + url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the url's file part resolves strictly inside basePath. For example,
     * "a/b.html?x=1#t" checks "a/b.html", but "../x.html" or "%2e%2e/x.html" resolve outside and
     * return false.
     */
    private static boolean isInsideBundle(String basePath, String relativeUrl) throws IOException {
        String filePart = relativeUrl;
        int query = filePart.indexOf('?');
        int fragment = filePart.indexOf('#');
        // Cuts at the earlier of '?' and '#'. For "p.html?a#b", query is 6 and fragment is 8, so
        // cut is 6; with only "#b" at index 6, cut is also 6.
        int cut = query < 0 ? fragment : (fragment < 0 ? query : Math.min(query, fragment));
        if (cut >= 0) {
            filePart = filePart.substring(0, cut);
        }
        // Decoding happens before canonicalisation, so percent-encoded separators and dots are
        // resolved like literal ones.
        filePart = android.net.Uri.decode(filePart);
        File base = new File(basePath).getCanonicalFile();
        // Joined by plain concatenation, the same way loadData builds the URL, so the path checked
        // is the path that will be loaded.
        File target = new File(basePath + filePart).getCanonicalFile();
        // The trailing separator stops a sibling such as "webapp2" from matching base "webapp",
        // and it makes the bundle directory itself count as outside.
        return target.getPath().startsWith(base.getPath() + File.separator);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }


    /**
     * Closes the Config's database helper and destroys the WebView before the superclass teardown,
     * guarding against setup that returned early.
     */
    @Override
    protected void onDestroy() {
        if (cfg != null) {
            cfg.getDbHelper().close();
        }
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
            webView.destroy();
        }
        super.onDestroy();
        // "event_h5_finish" is posted only when the activity manager's list holds no H5Activity or
        // H5PreviewActivity at this point, so the main screen gets it once, after the last H5
        // screen goes away.
        LinkedList<BaseAct> baseActivties = ActManager.getInstance().getBaseActivties();
        boolean toSend = true;
        //判断当前activity堆栈中是否有H5Activity 或 H5PreviewActivty 如果有不用发送 销毁事件，如果没有，则向主界面发送一条销毁广播。
        for(BaseAct act : baseActivties){
           if(act instanceof H5Activity || act instanceof H5PreviewActivity){
               toSend = false;
               break;
           }
        }
        if(toSend){
            Bundle bundle = new Bundle();
            bundle.putString("key_event","event_h5_finish");
            MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    /**
     * A network-restored event reloads the current page; a lost-network event changes nothing.
     */
    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);

        String eventKey = event.getBundle().getString("key_event");
        // Objects.equals tolerates bundles that carry no "key_event" entry.
        if (Objects.equals(eventKey, "event_net_work_state")) {
            boolean networkEnable = event.getBundle().getBoolean("networkEnable");
            if (networkEnable) {
                //重新联网加载
                if (webView != null) {
                    webView.reload();
                }
            }
        }
    }

    /**
     * Handles events from the page and the permission flow. A granted storage permission starts
     * the waiting download, then every event is forwarded to cfg.
     */
    @Override
    public void onEvent(String action, String params) {
        try {
            // All of these must hold: the action is the storage-permission result, a download is
            // pending, and params is exactly "permission_sucess". A denied or unrelated result
            // starts nothing.
            if(action.equals("event_get_stroage_permission") && currentOpt.equals(DOWN_LODA_FILE)
                    && params != null && params.length() > 0 && params.equals("permission_sucess")){
                //如果用户同意使用 存储设备权限。在访问存储设备，进行文件的下载。
                TransmitManager.addDownloadTask(this,plateEntity,TransmitManager.getDownloadTaskListener(),new DownloadTransmitDbHelper());
                ToastUtil.showShort(YxOaApplication.getInstance(), plateEntity.getFileName() +"开始下载", R.drawable.icon_toast_success);
                Bundle bundle = new Bundle();
                bundle.putString("key_event","event_update_downloading_or_updateloading_count1");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }
            cfg.onEvent(action, params);
        } catch (Exception e) {
            Timber.e("onEvent%s", e.getMessage());
        }
        // Reset after every event, including a failed one, so a permission prompt triggered by the
        // page cannot later start a download.
        currentOpt = "";
        downloadPlateEntity = null;
        super.onEvent(action, params);
    }

    /**
     * With page history, back is handled in JavaScript: the page's _android_on_back_pressed is
     * called if it defines one, otherwise browser history goes back. Without history the activity
     * finishes.
     */
    @Override
    public void onBackPressed() {
        // canGoBack tracks only the WebView's own history, so the first page always closes the
        // screen.
        if (webView.canGoBack()) {
            webView.loadUrl("javascript:(window._android_on_back_pressed)?_android_on_back_pressed():window.history.back()");
        } else {
            finish();
        }

    }

    /**
     * Renames through the tenant request. On success it closes the dialog, sends the file list a
     * "frag_file_upload" event with panType and file id, then updates the title and the entity's
     * name.
     */
    public void renameClick(Dialog dialog, PlateEntity plateEntity, String content) {
        //企业重命名
        RequestHttp.renameFileTenant(plateEntity.getFileId(), content, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int id) {
                pb.setVisibility(View.GONE);
                ToastUtil.showShort(getApplicationContext(), requestStringResult.message, R.drawable.icon_toast_error);
            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int id) {
                pb.setVisibility(View.GONE);
                dialog.cancel();
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "frag_file_upload");
                bundle.putInt("frag_file_upload_pantype", panType);
                bundle.putLong("frag_file_upload_fileid", plateEntity.getFileId());
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                commonTitleView.setTiteText(content);
                commonTitleView.setTitleBgVisible(false);
                plateEntity.setFileName(content);
                ToastUtil.showShort(getApplicationContext(),getString(R.string.rename_sucess), R.drawable.icon_toast_success);
            }
        });
    }

    /**
     * The entity and DOWN_LODA_FILE are recorded first, because the download itself starts only
     * when the storage permission result arrives in onEvent.
     */
    public void onDownLoadClick(PlateEntity plateEntity) {
        this.downloadPlateEntity = plateEntity;

        currentOpt = DOWN_LODA_FILE;

        getStorage();
    }

    /**
     * Deletes through the tenant request. On success it sends the same "frag_file_upload" refresh
     * as a rename, then finishes the preview.
     */
    public void deleteClick(Dialog dialog, PlateEntity plateEntity) {


        //企业删除
        RequestHttp.removeFileTenant(plateEntity.getFileId(), new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int id) {
                pb.setVisibility(View.GONE);
                ToastUtil.showShort(getApplicationContext(), requestStringResult.message, R.drawable.icon_toast_error);
            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int id) {
                pb.setVisibility(View.GONE);
                dialog.cancel();
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "frag_file_upload");
                bundle.putInt("frag_file_upload_pantype", panType);
                bundle.putLong("frag_file_upload_fileid", plateEntity.getFileId());
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                ToastUtil.showShort(getApplicationContext(),getString(R.string.delete_sucess), R.drawable.icon_toast_success);
                finish();
            }
        });
    }


    /**
     * Set from launch extras in onCreate; each is read only for the sources that set it.
     */
    private TransmitEntity transmitEntity;
    private long shareId;
    private boolean mShareParamsIsRoot;

    /**
     * The dialog reports the entity, a share type and a title. A server share record is always
     * created first, and the outcome of the request then decides where the share goes.
     */
    private void share() {
        new ShareFileDialog(this, plateEntity, (entity, shareType, shareTitle) -> {
            RequestHttp.inquireCreateFileShare(shareTitle, String.valueOf(entity.getFileId()), new RequestStringCallback() {
                @Override
                public void onFailed(RequestStringResult requestStringResult, int i) {
                    ToastUtil.showShort(H5PreviewActivity.this, "分享失败", R.drawable.icon_toast_error);
                }

                @Override
                public void onSuccess(RequestStringResult requestStringResult, int i) {
                    // Type 5 shares inside the app: it opens the contact picker, and the selection
                    // comes back as request 10010 and continues in shareFile.
                    if (shareType == 5) {
                        // 应用内分享：打开联系人选择界面
                        Intent intent = new Intent(H5PreviewActivity.this, ActOwn.class);
                        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, true);
                        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, -1);
                        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, "sub");
                        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_IS_GROUP, true);
                        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE_FROM_JS, true);
                        startActivityForResult(intent,10010);
                        return;
                    }
                    // Types 1 to 4 select an external platform; any other type keeps the default
                    // picked on this line.
                    SHARE_MEDIA platform = SHARE_MEDIA.SINA.toSnsPlatform().mPlatform;
                    switch (shareType) {
                        case 1:
                            platform = SHARE_MEDIA.QQ.toSnsPlatform().mPlatform;
                            break;
                        case 2:
                            platform = SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform;
                            break;
                        case 3:
                            platform = SHARE_MEDIA.SMS.toSnsPlatform().mPlatform;
                            break;
                        case 4:
                            platform = SHARE_MEDIA.EMAIL.toSnsPlatform().mPlatform;
                            break;
                        default:
                            break;
                    }
                    // The first ShareBean in the response supplies the link, which is shared with
                    // a fixed title, the file name as description and a file-type icon as
                    // thumbnail.
                    ShareBean shareBean = JsonUtil.getList(requestStringResult.datas, ShareBean.class).get(0);
                    UMWeb web = new UMWeb(shareBean.getShareUrl());
                    web.setTitle("智慧教育云盘文件分享");//标题
                    web.setDescription(entity.getFileName());//描述
                    UMImage thumb = new UMImage(H5PreviewActivity.this, PlateCommonUtil.setFileRes(entity.getFileType(), entity.getFileName()));
                    web.setThumb(thumb);  //缩略图
                    new ShareAction(H5PreviewActivity.this).withMedia(web)
                            .setPlatform(platform)
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    // Only errors whose message contains the not-installed text
                                    // produce a toast; other errors are ignored.
                                    if (throwable.getMessage() != null && throwable.getMessage().contains("没有安装应用")) {
                                        ToastUtil.showShort(YxOaApplication.context, "没有安装应用");
                                    }
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {

                                }
                            })
                            .share();
                }
            });
        }).show();


    }

    /**
     * Sends the picked contacts a share of fileId. An empty picker result sends nothing.
     */
    public void shareFile(Intent data, String fileId) {
        String jsonString = data.getStringExtra("data");
        if (com.garlerel.baseframe.utils.StringUtils.isEmpty(jsonString)) {
            return;
        }
        // The picker returns its selection as a JSON array under "data", parsed into
        // SelectorEmployee items.
        List<SelectorEmployee> list = JsonUtil.getList(jsonString, SelectorEmployee.class);

        // The sender's display name comes from the local Employee row for the current cloud id and
        // employee id. The company name comes from the account row for the current tenant.
        Employee own = DataSupport.where("cloudId = ? and employeeId = ?", SharePreferencesManagers.INSTANCE.getCloudId(), String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId())).findFirst(Employee.class);
        CompanyListAccountEntity companyListAccountEntity = DataSupport.where("tenantId = ?", String.valueOf(SharePreferencesManagers.INSTANCE.getTenantId())).findFirst(CompanyListAccountEntity.class);
        RequestHttp.inquireShareFileInApp(companyListAccountEntity.getCompanyName(),own.getName(), fileId, list, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                setProgressBar(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                setProgressBar(false);
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int id) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int id) {
                ToastUtil.showShort(H5PreviewActivity.this, "分享文件成功", R.drawable.core_toast_success);
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "event_share_file_success");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }

        });
    }


    /**
     * Gives callers the same bar the page handler and request callbacks toggle, so their
     * visibility changes affect one shared view.
     */
    @Override
    public ProgressBar getProgressBar() {
        return pb;
    }

    /**
     * true shows the bar and false removes it from layout (GONE) rather than only hiding it.
     */
    private void setProgressBar(boolean visibility) {
        pb.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
}
