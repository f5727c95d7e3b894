/*
 * Gives JavaScript in a WebView access to image and file picking, photo capture, code scanning,
 * gallery preview, audio recording and playback, sharing and screenshots. Picker and camera calls
 * only store the requested operation in currentOpt and its JSON in paramJson, then ask the hosting
 * ParentActivity for storage or camera permission. The outcome comes back as an event to onEvent,
 * which parses the stored JSON, starts the matching result handler and clears the shared state.
 * The watermark-capture and recording paths put their results in the inherited pool under a random
 * UUID token and call a page callback with it; the page then fetches the JSON through getData.
 * init must run before any bridge method, because it sets config and builds every handler.
 */
package com.garlerel.h5frame.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.permission.runtime.Permission;
import com.garlerel.application.BaseActYx;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.utils.PermissionUtils;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.ParentActivity;
import com.garlerel.h5frame.event.HandlerCenter;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.service.NativeService;
import com.garlerel.h5frame.util.DataPool;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.imagelibrary.activity.PicturePreviewActivity;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.recorder.RecordResult;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * Inherits a token-keyed pool of ResultDataDto, used through addToPool and popData, and registers
 * with the host as the native service named mediaManager.
 */
public class MediaManager extends DataPool<ResultDataDto> implements NativeService {
    private static final String TAG = "MediaManager";

    /**
     * Possible values of currentOpt. The storage event handles GALLERY, SELECTIMG, SELECTFILE and
     * SELECTFILEANDCLOUD, and the camera event handles TAKE_PHOTO, TAKE_PHOTO_WATER_MASK and
     * SCAN_CODE.
     */
    private static final String GALLERY = "gallery";
    private static final String SELECTIMG = "select_img";
    private static final String SELECTFILE = "select_file";
    private static final String SELECTFILEANDCLOUD = "select_file_cloud";
    private static final String TAKE_PHOTO = "take_photo";
    private static final String TAKE_PHOTO_WATER_MASK = "take_photo_water_mask";
    private static final String SCAN_CODE = "scan_code";

    /**
     * Set in init; every bridge method dereferences it, so any call before init throws a
     * NullPointerException.
     */
    private Config config;

    /**
     * All of these handlers are built in init on the same config and stay null until then.
     */
    private ImageSelectResultHandler imageSelectResultHandler = null;
    private FileSelectResultHandler fileSelectResultHandler = null;
    private ImageCaptureResultHandler imageCaptureResultHandler = null;
    private CloudFileSelectResultHandler mCloudFileSelectResultHandler = null;
    private ScanResultHandler mScanResultHandler = null;
    /**
     * The handler whose capture or pick may start a crop; the crop result (6709) goes to it.
     */
    private ActivityResultHandler cropHandler = null;

    /**
     * Empty when no request waits for its permission, so the equals checks in onEvent match
     * nothing.
     */
    private String currentOpt = "";

    /**
     * Raw JSON from the last picker or camera call, kept until the permission event arrives; blank
     * means a default FileSelectOption is used.
     */
    private String paramJson = "";
    /**
     * 截屏时间间隔
     */
    private static final int SAVE_BTIMAP_TIME = 500;

    /**
     * Created on first use by playAuido, reset for each later URL, and released and nulled in
     * onFinish.
     */
    private MediaPlayer mediaPlayer;

    @JavascriptInterface
    public void gallery(String paramJson){
        // Only records what to do; the storage permission event later runs it. A second request
        // before that event overwrites both fields, so only the latest one runs.
        this.currentOpt = GALLERY;
        this.paramJson = paramJson;
        // If the context is not a ParentActivity, no permission request is made, and the stored
        // operation waits until some later storage event clears it.
        if (config.getCtx() instanceof ParentActivity) {
            ((ParentActivity) (config.getCtx())).getStorage();
        }
    }

    /**
     * 选择照片
     */
    @JavascriptInterface
    public void selectImageFile(String paramJson) {
        Timber.e("selectImageFile");
        this.currentOpt = SELECTIMG;
        this.paramJson = paramJson;
        if (config.getCtx() instanceof ParentActivity) {
            ((ParentActivity) (config.getCtx())).getStorage();
        }
    }

    @JavascriptInterface
    public void selectFile(String paramJson) {
        // Same storage route as selectImageFile; on grant onEvent triggers
        // fileSelectResultHandler, which does not become the crop target.
        this.currentOpt = SELECTFILE;
        this.paramJson = paramJson;

        if (config.getCtx() instanceof ParentActivity) {
            ((ParentActivity) (config.getCtx())).getStorage();
        }
    }

    @JavascriptInterface
    public void selectFileAndCloud(String paramJson) {
        // Same storage route; on grant onEvent triggers mCloudFileSelectResultHandler.
        this.currentOpt = SELECTFILEANDCLOUD;
        this.paramJson = paramJson;

        if (config.getCtx() instanceof ParentActivity) {
            ((ParentActivity) (config.getCtx())).getStorage();
        }
    }

    @JavascriptInterface
    public void captureImage(String paramJson) {
        Timber.e("captureImage");
        // Camera route; on grant onEvent triggers imageCaptureResultHandler and makes it the crop
        // target.
        this.currentOpt = TAKE_PHOTO;
        this.paramJson = paramJson;

        if (config.getCtx() instanceof ParentActivity) {
            ((ParentActivity) (config.getCtx())).getCamera();
        }
    }

    @JavascriptInterface
    public void getISBNCode() {
        // Takes no parameters, so paramJson keeps whatever it held; the camera event clears it
        // either way.
        this.currentOpt = SCAN_CODE;
        if (config.getCtx() instanceof ParentActivity) {
            ((ParentActivity) (config.getCtx())).getCamera();
        }
    }

    /**
     * 水印拍照
     */
    @JavascriptInterface
    public void waterMarkCamera(String paramJson) {
        // On grant onEvent calls triggers with a callback that pools the photo path and UUID and
        // calls _android_on_file_select.
        this.currentOpt = TAKE_PHOTO_WATER_MASK;
        this.paramJson = paramJson;

        if (config.getCtx() instanceof ParentActivity) {
            ((ParentActivity) (config.getCtx())).getCamera();
        }
    }

    @Override
    public String getName() {
        return "mediaManager";
    }

    @Override
    public void init(Config config) {
        // Calling init again replaces every handler, but cropHandler keeps pointing at the old one
        // until the next capture or pick.
        this.config = config;
        imageSelectResultHandler = new ImageSelectResultHandler(this.config);
        fileSelectResultHandler = new FileSelectResultHandler(this.config);
        imageCaptureResultHandler = new ImageCaptureResultHandler(this.config);
        mCloudFileSelectResultHandler = new CloudFileSelectResultHandler(this.config);
        mScanResultHandler = new ScanResultHandler(this.config);

    }

    @Override
    public List<ActivityResultHandler> getActivityResultHandler() {
        // Returns the five handlers built in init; before init every element is null.
        return Arrays.asList(imageSelectResultHandler,
                fileSelectResultHandler, imageCaptureResultHandler, mScanResultHandler, mCloudFileSelectResultHandler);
    }

    @Override
    public void onEvent(String eventId, String s) {
        // Any exception, for example from JSON.parseObject on malformed paramJson, is logged at
        // the end and swallowed. The clearing lines in that branch are then skipped, so currentOpt
        // and paramJson keep their values.
        try {
            // A grant arrives as s equal to permission_sucess; any other value matches no branch,
            // and the state is simply cleared.
            if (eventId.equals("event_get_stroage_permission")) {
                if (currentOpt.equals(SELECTIMG) && s!=null && s.length() > 0 && s.equals("permission_sucess")) {
                    FileSelectOption option = new FileSelectOption();
                    if (StringUtils.isNotBlank(paramJson)) {
                        // A blank paramJson keeps the freshly constructed option; otherwise the
                        // parsed object replaces it.
                        option = JSON.parseObject(paramJson, FileSelectOption.class);
                    }
                    imageSelectResultHandler.trigger(option);
                    // Set after trigger, so a crop result that onActivityResult receives later
                    // goes to the image selector.
                    cropHandler = imageSelectResultHandler;
                } else if (currentOpt.equals(SELECTFILE) && s!=null && s.length() > 0 && s.equals("permission_sucess")) {
                    FileSelectOption option = new FileSelectOption();
                    if (StringUtils.isNotBlank(paramJson)) {
                        option = JSON.parseObject(paramJson, FileSelectOption.class);
                    }
                    fileSelectResultHandler.trigger(option);
                } else if (currentOpt.equals(SELECTFILEANDCLOUD) && s!=null && s.length() > 0 && s.equals("permission_sucess")) {
                    FileSelectOption option = new FileSelectOption();
                    if (StringUtils.isNotBlank(paramJson)) {
                        option = JSON.parseObject(paramJson, FileSelectOption.class);
                    }
                    mCloudFileSelectResultHandler.trigger(option);
                } else if (currentOpt.equals(GALLERY) && s!=null && s.length() > 0 && s.equals("permission_sucess")) {
                    // Unlike the picker branches, this one parses without a blank check. An empty
                    // file list returns before the preview starts, and that return also skips
                    // clearing currentOpt and paramJson.
                    GalleryInputDto galleryInputDto = JSON.parseObject(paramJson, GalleryInputDto.class);
                    if (galleryInputDto.getFileUUid()==null || galleryInputDto.getFileUUid().isEmpty()) {
                        return;
                    }
                    // 预览图片
                    PicturePreviewActivity.IntentBuilder build=PicturePreviewActivity.IntentBuilder.newInstance(config.getCtx(),
                            new ArrayList<>(galleryInputDto.getFileUUid()));
                    // The index from the page selects which picture the preview shows first.
                    build.setIndex(galleryInputDto.getIndex());
                    build.start();
                }
                // Cleared after every storage event, granted or not, so a later request without
                // parameters cannot reuse stale ones, and a later grant does not run it again.
                paramJson = "";
                currentOpt = "";
            } else if (eventId.equals("event_get_camara_permission")) {
                if (currentOpt.equals(TAKE_PHOTO) && s!=null && s.length() > 0 && s.equals("permission_sucess")) {
                    FileSelectOption option = new FileSelectOption();
                    if (StringUtils.isNotBlank(paramJson)) {
                        option = JSON.parseObject(paramJson, FileSelectOption.class);
                    }
                    imageCaptureResultHandler.trigger(option);
                    cropHandler = imageCaptureResultHandler;
                } else if (currentOpt.equals(TAKE_PHOTO_WATER_MASK) && s!=null && s.length() > 0 && s.equals("permission_sucess")) {
                    FileSelectOption option = new FileSelectOption();
                    if (StringUtils.isNotBlank(paramJson)) {
                        option = JSON.parseObject(paramJson, FileSelectOption.class);
                    }
                    // triggers takes a callback instead of the handler's own result path. The
                    // callback builds a one-entry list holding filePath and fileUuid, pools it
                    // under a new token, and calls _android_on_file_select with that token so the
                    // page can call getData.
                    imageCaptureResultHandler.triggers(option, (filePath, fileUuid) -> {
                        String token = UUID.randomUUID().toString();
                        List<HashMap<String, Object>> dataList = new ArrayList<>(1);
                        HashMap<String, Object> imgfile=new HashMap<>(3);
                        imgfile.put("filePath",filePath);
                        imgfile.put("fileUuid",fileUuid);
                        dataList.add(imgfile);
                        ResultDataDto dto = new ResultDataDto();
                        dto.setToken(token);
                        dto.setData(dataList);
                        addToPool(dto);
                        config.getWebView().loadUrl("javascript:_android_on_file_select(\"" + token + "\");");
                    });
                    cropHandler = imageCaptureResultHandler;
                } else if (currentOpt.equals(SCAN_CODE) && s!=null && s.length() > 0 && s.equals("permission_sucess")) {
                    // The scanner needs no options, so paramJson is not parsed for this branch.
                    mScanResultHandler.trigger();

                }
                paramJson = "";
                currentOpt = "";
            } else if (eventId.equals("event_check_record_permission")) {
            // startRecord posts this event with the success value already set, so this branch runs
            // without any permission request being made here.
            if (s!=null && s.length() > 0 && s.equals("permission_sucess")) {

                // The recorder and its listener are built once and then reused. clearAllPcm runs
                // only on that first creation; later requests only call startRecord again.
                if (audioManager==null){
                    //开始录音
                    audioManager=new AudioManager();
                    audioManager.clearAllPcm();
                    audioManager.setResultListener(new AudioManager.ResultListener() {
                        @Override
                        public void resutl(@NotNull RecordResult recordResult) {
                            // Each recording result gets its own token. A null result still pools
                            // an empty list, so the page always receives a token.
                            String token = UUID.randomUUID().toString();
                            List<HashMap<String, Object>> dataList = new ArrayList<>(1);
                            if (recordResult!=null){
                                HashMap<String, Object> recond=new HashMap<>(3);
                                recond.put("filePath",recordResult.getFilePath());
                                recond.put("fileSize",recordResult.getFileSize());
                                recond.put("duration",recordResult.getDuration());
                                recond.put("error",recordResult.getError());
                                dataList.add(recond);
                            }
                            ResultDataDto dto = new ResultDataDto();
                            dto.setToken(token);
                            dto.setData(dataList);
                            addToPool(dto);
                            // The result is already in the pool at this point, so when the WebView
                            // is gone or the activity is finishing, the data stays there and no
                            // callback is made.
                            if (config.getWebView()==null || config.getCtx().isFinishing()){
                                return;
                            }
                            try {
                                // WebView methods must be called on the UI thread, so the page
                                // callback is posted there.
                                config.getCtx().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        config.getWebView().loadUrl("javascript:_android_on_record_complete(\"" + token + "\");");
                                        Timber.e("run:   "+"javascript:_android_on_record_complete(\"" + token + "\");");
                                    }
                                });
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    });
                }
                audioManager.startRecord();

            }
            // Only paramJson is cleared here; currentOpt is left alone, so a pending storage or
            // camera request still matches its later permission event.
            paramJson = "";
        } else if (eventId.equals("event_h5_pause")) {
            // Stops playback when the page pauses. The player is kept, and playAuido resets it
            // before the next use.
            if (mediaPlayer!=null){
                mediaPlayer.stop();
            }
        }

        } catch (Exception e) {
            Timber.e(e);
        }

    }

    @Override
    public void onFinish(Config config) {
        // Releasing frees the player's native resources; nulling it makes the next playAuido
        // create a new one.
        if (mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer=null;
        }
        // The recorder is stopped but audioManager keeps its reference.
        if (audioManager!=null){
            audioManager.stopRecorder();
        }
    }

    @JavascriptInterface
    public String getData(String token) {
        // Returns an empty string rather than null when popData has nothing for the token.
        ResultDataDto data = popData(token);
        if (data == null)
            return "";
        return JSON.toJSONString(data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the crop result comes here; it goes to the handler that started the crop.
        if (cropHandler != null) {
            // cropHandler stays set after use, so later crop results keep going to the same
            // handler until another capture or pick replaces it.
            cropHandler.onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * 分享请假
     */
    @JavascriptInterface
    public void shareLeave(String param) {
        // A null parse result skips sharing; the image URL is built from fileUuid.
        ShareOption shareOption = JsonUtil.getObject(param, ShareOption.class);
        if (shareOption != null) {
            String url = RequestConfig.buildHeadImgUrl(shareOption.getFileUuid());
            CommonUtils.shareSdkByImgUrl(config.getCtx(), shareOption.getShareTitle(), url);
        }

    }

    //友盟分享,封装类ShareOption
    @JavascriptInterface
    public void umShare(String param) {
        ShareOption shareOption = JsonUtil.getObject(param, ShareOption.class);
        if (shareOption != null) {
            String url = RequestConfig.buildHeadImgUrl(shareOption.getFileUuid());
            // Shares a link with title, subtitle, an image URL built from fileUuid, and the target
            // URL.
            CommonUtils.shareLinek(config.getCtx(), shareOption.getShareTitle(),shareOption.subTitle, url,shareOption.getShareUrl());
        }

    }
    private boolean isShare=false;

    /**
     * 分享屏幕截屏
     */
    @JavascriptInterface
    public void shareScreenShot() {
        // Guards against repeated calls. The flag is set before posting and cleared
        // SAVE_BTIMAP_TIME (500 ms) after the share call returns, so calls in that window are
        // ignored.
        if (isShare){
            return;
        }
        isShare=true;
        // JavascriptInterface methods run on a WebView background thread, while the view's drawing
        // cache and the share UI belong to the main thread, so the work is posted to the main
        // looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.shareSdk(config.getCtx(), screenshot());
                // Created inside a main-thread run, so this Handler also posts to the main looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isShare=false;
                    }
                }, SAVE_BTIMAP_TIME);

            }
        });

    }
    /**
     * 屏幕截图
     */
    private String screenshot() {
        View decorView = ((Activity) config.getCtx()).getWindow().getDecorView();
        // Disabling and then enabling the cache discards any earlier cached bitmap, so
        // buildDrawingCache captures the current screen.
        decorView.setDrawingCacheEnabled(false);
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bitmap = decorView.getDrawingCache();
        if (null != bitmap) {
            try {
                String sdCard = StorageUtils.getConfigDirPath(YxOaApplication.getInstance(), "image/");
                // Uses a fixed name, so each screenshot overwrites the previous one; the returned
                // path is what shareSdk receives.
                String filename = "screenshot.png";
                File file = new File(sdCard + filename);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                }
                bitmap.recycle();
                bitmap = null;
                return sdCard + filename;
            } catch (Exception e) {
                Timber.e(e);
                e.printStackTrace();
            }
        }

        // Null when the view yields no cache bitmap or when writing the file fails.
        return null;
    }

    /**
     * Created lazily by onEvent's record branch on the first start request.
     */
    private AudioManager audioManager;

    /**
     * 开始录音
     */
    @JavascriptInterface
    public void startRecord() {
        Timber.e("startRecord:   ");
        // Instead of requesting a permission, this posts the record event with the success value,
        // and onEvent creates or reuses the recorder.
        HandlerCenter.createEvent("event_check_record_permission", "permission_sucess");
    }
    @JavascriptInterface
    public void pauseRecord() {
        // Does nothing before the first startRecord has created the recorder; the same holds for
        // endRecord.
        if (audioManager!=null){
            audioManager.pauseRecord();
        }
    }





    /**
     * 结束录音
     */
    @JavascriptInterface
    public void endRecord() {
        Timber.e("endRecord:   ");
        if (audioManager!=null){
            audioManager.stopRecorder();

        }


    }
    /**
     * 开始播放录音
     * @param url
     */
    @JavascriptInterface
    public void playAuido(String url) {
        // A single player is reused. reset returns it to the idle state so setDataSource can be
        // called again. prepare is synchronous and blocks this bridge thread until the source is
        // ready.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束播放
     */
    @JavascriptInterface
    public void stopAuido() {
        if (mediaPlayer == null) {
            return;
        }
        // stop keeps the player instance; the next playAuido resets it.
        mediaPlayer.stop();

    }

    @JavascriptInterface
    public void startPlayRecord() {
    }

    @JavascriptInterface
    public void endPlayRecord() {

    }

    @JavascriptInterface
    public void share(String s, String s1) {
    }


    /**
     * 请求麦克风权限
     */
    @JavascriptInterface
    public void getMicrophonePermissions() {
        BaseActYx.PermissionSuccessListener successListener = () -> {
            config.getCtx().runOnUiThread(()-> config.getWebView().loadUrl("javascript:_android_on_microphone_permissions(\"" + "1" + "\");"));
        };
        Activity ctx = config.getCtx();


        // Reports the result to the page through _android_on_microphone_permissions as 1 for
        // granted or 0 for denied, posted to the UI thread because the WebView must be used there.
        PermissionUtils.getInstance()
                .checkPermission(ctx,
                        Arrays.asList(Permission.Group.MICROPHONE),
                        new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onSuccess() {
                                Timber.e("getMicrophonePermissions-onSuccess");
                                config.getCtx().runOnUiThread(()-> config.getWebView().loadUrl("javascript:_android_on_microphone_permissions(\"" + "1" + "\");"));
                            }

                            @Override
                            public void onFail() {
                                Timber.e("getMicrophonePermissions-onFail");
                                config.getCtx().runOnUiThread(()-> config.getWebView().loadUrl("javascript:_android_on_microphone_permissions(\"" + "0" + "\");"));
                            }
                        });

    }


}
