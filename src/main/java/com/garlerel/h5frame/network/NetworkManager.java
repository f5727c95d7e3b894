/*
 * Bridges a page running in a WebView to native HTTP requests, uploads, downloads, picture saving
 * and system file opening. Methods marked with JavascriptInterface are called from the page; most
 * of them start work, return a fresh UUID token at once, and deliver the outcome later. onEvent
 * receives completion events whose data carries that token, stores successful responses in a
 * bounded list and calls page functions such as _android_ajax_complete with the token; the page
 * then fetches the result through getData. Catalog-selection results go instead into the data pool
 * inherited from DataPool, keyed by the catalog handler's token. init must run before the other
 * methods, because most of them read config.
 */
package com.garlerel.h5frame.network;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.tencent.smtt.sdk.WebView;
import com.yanzhenjie.permission.runtime.Permission;
import com.garlerel.application.BaseActYx;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.callback.RequestCallback;
import com.garlerel.cloudplate.UriUtils;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.ParentActivity;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.media.FileSelectOption;
import com.garlerel.h5frame.media.MediaManager;
import com.garlerel.h5frame.network.catalogselector.CatalogSelectorActivity;
import com.garlerel.h5frame.network.dto.AjaxRequestDto;
import com.garlerel.h5frame.network.dto.AjaxResponseDto;
import com.garlerel.h5frame.network.dto.DownloadOption;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.persist.KVStorage;
import com.garlerel.h5frame.persist.KVStorageDao;
import com.garlerel.h5frame.service.NativeService;
import com.garlerel.h5frame.storage.KVStorageService;
import com.garlerel.h5frame.thread.NetThreadPool;
import com.garlerel.h5frame.util.DataPool;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.imagelibrary.ImageLibrary;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxsmarteducationlibrary.utils.NetUtil;
import com.garlerel.yxsmarteducationlibrary.view.SelectorImageUploadDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.litepal.crud.DataSupport;

import timber.log.Timber;

/**
 * 跟远程服务通讯的接口
 */
public class NetworkManager extends DataPool<ResultDataDto> implements NativeService {
    private static final String TAG = "NetworkManager";
    /**
     * KV storage component under which a download URL is mapped to its local file path; both
     * inquireDownloadUrlPath and downloadFileToSDCard look records up under it.
     */
    public static final String DOWNLOAD_URL_COMPONENT_NAME = "download_cache";

    /**
     * Set only in init; until then every method that reads it would throw a NullPointerException.
     */
    private Config config;

    //用来保存响应数据的队列
    private List<AjaxResponseDto> responseList = new ArrayList<>();
    /**
     * Guards every read and write of responseList, since events can add responses on one thread
     * while the page pops them on another.
     */
    private Object respLstLock = new Object();
    /**
     * Upper bound on queued responses; when it is reached, the oldest entries are dropped to make
     * room.
     */
    public static final int MAX_DATA_LENGTH = 1000;

    /**
     * Created in init and exposed through getActivityResultHandler; its token tells getData which
     * requests come from the catalog selector.
     */
    private CatalogSelectResultHandler mCatalogSelectResultHandler;

    public NetworkManager() {
    }

    /**
     * 通过http请求获取数据
     *
     * @param ajax
     * @return 返回token，请求的标识，用来获取请求异步处理的结果
     */
    public String execute(final AjaxRequestDto ajax) {
        // The token is returned before any result exists; the page uses it later in getData to
        // claim the matching response.
        final String token = UUID.randomUUID().toString();
        //如果使用cache
        if (ajax.getUseCache()) {
            // With caching on, the cache lookup is queued on the cache pool and the network
            // request below still runs, so both tasks are started for the same token.
            NetThreadPool.runCacheTask(new UseCacheTask(config, ajax, token));
        }
        RequestTask task = new RequestTask(ajax, token);
        task.getRequestFormNet();
        return token;
    }

    @JavascriptInterface
    public void savePictureToSDCard(final String uuid) {
        // The UUID is used as the picture identifier when the download URL is built, not as a
        // token.
        Timber.e("1111 savePictureToSDCard%s", uuid);
        // Only a ParentActivity can run the storage permission check; any other context makes the
        // call do nothing.
        if (config.getCtx() != null && config.getCtx() instanceof ParentActivity) {
            ((ParentActivity) config.getCtx()).checkPermission(new BaseActYx.PermissionSuccessListener() {
                @Override
                public void onSuccess() {
                    String path = ImageLibrary.getInstance().getSaveDir();
                    path = new File(path).getAbsolutePath();
                    // The millisecond timestamp keeps names distinct, for example
                    // "yxexport1700000000000.jpg".
                    String name = "yxexport" + System.currentTimeMillis() + ".jpg";
                    RequestHttp.downloadFile(RequestConfig.buildHeadImgUrl(uuid), path, name, null)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RequestCallback<Response<File>>(this) {

                                @Override
                                public void onSuccess(Response<File> response) {
                                    ToastUtil.showLong(NetworkManager.this.config.getCtx(), "保存成功");

                                    ContentValues values = new ContentValues();
                                    File file = response.body();
                                    long currentDate = System.currentTimeMillis();
                                    values.put(MediaStore.Images.ImageColumns.TITLE, file.getName());
                                    values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
                                    values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, currentDate);//修改时间
                                    values.put(MediaStore.Images.ImageColumns.DATE_ADDED, currentDate);//添加文件时间
                                    // Android 10 and later refuse the path (_data): the picture is filed under Pictures and its bytes written into the entry
                                    boolean scoped = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
                                    if (scoped) values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                                    else values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath()); //添加的文件路径
                                    values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
                                    values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, currentDate);
                                    values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, getPhotoMimeType(file.getAbsolutePath()));
                                    ContentResolver resolver = NetworkManager.this.config.getCtx().getContentResolver();
                                    // insert returns a Uri for the new media row, or null; on
                                    // Android 10 and later a null Uri means no bytes are copied.
                                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                    // The success toast has already been shown by this point, so
                                    // an insert or copy failure here is only printed to the stack
                                    // trace.
                                    if (scoped && uri != null) {
                                        try (OutputStream out = resolver.openOutputStream(uri)) {
                                            Files.copy(file.toPath(), out);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFail(Throwable e) {
                                    ToastUtil.showLong(NetworkManager.this.config.getCtx(), "保存失败");
                                }

                                @Override
                                public void onCompletes() {

                                }
                            });
                }
            }, Permission.Group.STORAGE);
        }
    }


    /**
     * 获取图片mimeType
     *
     * @param filename
     * @return
     */
    private String getPhotoMimeType(String filename) {
        // Matching is on the lower-cased suffix without a dot, so "IMG.PNG" gives image/png and
        // any unknown ending falls back to image/jpeg. The name requested in savePictureToSDCard
        // ends in .jpg.
        Timber.e("1111 getPhotoMimeType%s", filename);
        String targetMimeType = "";
        String name = filename.toLowerCase();
        if (name.endsWith("jpg") || name.endsWith("jpeg")) {
            targetMimeType = "image/jpeg";
        } else if (name.endsWith("png")) {
            targetMimeType = "image/png";
        } else if (name.endsWith("gif")) {
            targetMimeType = "image/gif";
        } else {
            targetMimeType = "image/jpeg";
        }
        return targetMimeType;

    }


    @JavascriptInterface
    public String selectImageFileAndCaptureImage() {
        // A blank options string makes the overload below keep a default FileSelectOption.
        return selectImageFileAndCaptureImage("");
    }


    @JavascriptInterface
    public String callCatalogSelect() {
        // The catalog selector reports back through mCatalogSelectResultHandler, which holds this
        // token; getData recognises it there.
        final String token = UUID.randomUUID().toString();
        Intent intent = new Intent(config.getCtx(), CatalogSelectorActivity.class);
        config.getCtx().startActivityForResult(intent, mCatalogSelectResultHandler.getRequestCode());
        mCatalogSelectResultHandler.setToken(token);
        return token;
    }


    /**
     * 实现点击图片上传弹窗点击选择拍照和上传图片
     */
    @JavascriptInterface
    public String selectImageFileAndCaptureImage(String options) {
        // Returned immediately; the camera, gallery and file choices copy it into their options so
        // that later results can be matched to this call.
        final String token = UUID.randomUUID().toString();
        FileSelectOption opt = new FileSelectOption();
        if (StringUtils.isNotBlank(options)) {
            Gson gson = new Gson();
            opt = gson.fromJson(options, FileSelectOption.class);
        }
        final FileSelectOption finalOpt = opt;
        final int maxCount = maxCount(finalOpt);
        // The cast requires the WebView host to be a ParentActivity, otherwise a
        // ClassCastException is thrown. opt is never null here, so the null defaults of the
        // helpers do not apply.
        final SelectorImageUploadDialog dialog = new SelectorImageUploadDialog((ParentActivity) config.getCtx(), isSelectFile(finalOpt), enableCloudFile(finalOpt));

        dialog.setItemClick(new SelectorImageUploadDialog.OnItemClick() {
            @Override
            public void takePhotoClick() {
                /**
                 * 校验maxCount参数，当maxCount为0时，则不能再上传，显示上传条数已达上限
                 */
                if (maxCount == 0) {
                    com.garlerel.baseprojectframelibrary.utils.ToastUtil.showShort(config.getCtx(), "上传的附件已达上限");
                    return;
                }
                MediaManager mediaManager = (MediaManager) config.getService("mediaManager");
                FileSelectOption opt = new FileSelectOption();
                opt.setUpload(true);
                opt.setToken(token);
                // Only the crop flag is taken from the caller's options; the camera and file
                // choices do not pass maxCount on.
                opt.setCrop(finalOpt != null && finalOpt.isCrop());
                mediaManager.captureImage(JsonUtil.toJSON(opt));
                dialog.cancel();
            }

            @Override
            public void getPictureClick() {
                if (maxCount == 0) {
                    com.garlerel.baseprojectframelibrary.utils.ToastUtil.showShort(config.getCtx(), "上传的附件已达上限");
                    return;
                }
                MediaManager mediaManager = (MediaManager) config.getService("mediaManager");
                FileSelectOption opt = new FileSelectOption();
                opt.setUpload(true);
                opt.setToken(token);
                //传入实际的maxCount
                opt.setMaxcount(maxCount);
                opt.setCrop(finalOpt != null && finalOpt.isCrop());
                mediaManager.selectImageFile(JsonUtil.toJSON(opt));
                dialog.cancel();
            }

            @Override
            public void getFileClick() {
                if (maxCount == 0) {
                    com.garlerel.baseprojectframelibrary.utils.ToastUtil.showShort(config.getCtx(), "上传的附件已达上限");
                    return;
                }
                MediaManager mediaManager = (MediaManager) config.getService("mediaManager");
                FileSelectOption opt = new FileSelectOption();
                opt.setUpload(true);
                opt.setToken(token);
                opt.setCrop(finalOpt != null && finalOpt.isCrop());
                mediaManager.selectFile(JsonUtil.toJSON(opt));
                dialog.cancel();
            }

            @Override
            public void getCloudFile() {
                if (maxCount == 0) {
                    com.garlerel.baseprojectframelibrary.utils.ToastUtil.showShort(config.getCtx(), "上传的附件已达上限");
                    return;
                }
                MediaManager mediaManager = (MediaManager) config.getService("mediaManager");
                FileSelectOption opt = new FileSelectOption();
                // The cloud choice is capped at 9: a maxCount of 12 becomes 9, and 5 stays 5.
                // Unlike the other three choices, it sets neither the token nor the upload flag.
                opt.setMaxcount(maxCount > 9 ? 9 : maxCount);
                mediaManager.selectFileAndCloud(JsonUtil.toJSON(opt));
                dialog.cancel();
            }
        });
        dialog.show();
        return token;
    }

    public void uploadFile(String path, String groupName, String fileName) {
        // Uses the first stored ChannelEntity for the file-service address. If none is stored,
        // findFirst returns null and getFsapi throws.
        ChannelEntity channelEntity = DataSupport.findFirst(ChannelEntity.class);
        UploadTask task = new UploadTask(channelEntity.getFsapi(), groupName, path, fileName);
        /**
         * 设置为加载状态
         */
        config.getHandler().sendEmptyMessage(2);
        // Completion arrives later through onEvent, which also clears the loading state.
        task.doUpload();
    }

    public void uploadFileByWaterMask(String path, String groupName, UploadTask.OnUploadListener onUploadListener) {
        ChannelEntity channelEntity = DataSupport.findFirst(ChannelEntity.class);
        // Unlike uploadFile, the caller is told about the result through its listener, set on the
        // task before the upload starts.
        UploadTask task = new UploadTask(channelEntity.getFsapi(), groupName, path);
        /**
         * 设置为加载状态
         */
        config.getHandler().sendEmptyMessage(2);
        task.setOnUploadListener(onUploadListener);
        task.doUpload();
    }

    /**
     * 同时上传多个文件，单独接口
     *
     * @param paths
     * @param groupName
     * @param fileNames
     */
    public void uploadFileListIndividually(List<String> paths, String groupName, List<String> fileNames) {
        ChannelEntity channelEntity = DataSupport.findFirst(ChannelEntity.class);
        UploadTask task = new UploadTask(channelEntity.getFsapi(), groupName, paths, fileNames);
        /**
         * 设置为加载状态
         */
        config.getHandler().sendEmptyMessage(2);
        // Each path is paired with the file name at the same position in fileNames.
        task.doUploadIndividually();
    }

    /**
     * 是否可以选择文件，未传选项时默认为true
     *
     * @param opt
     * @return
     */
    private boolean isSelectFile(FileSelectOption opt) {
        // A null option means the page passed nothing, so file selection defaults to allowed.
        if (opt == null)
            return true;
        return opt.isSelectFile();
    }

    private boolean enableCloudFile(FileSelectOption opt) {
        // A null option enables the cloud choice by default.
        if (opt == null)
            return true;
        return opt.isEnableCloud();
    }

    private int maxCount(FileSelectOption opt) {
        if (opt != null) {
            return opt.getMaxcount();
        }
        // Null options give 0, which makes every dialog choice refuse with the limit-reached
        // toast.
        return 0;
    }

    @Override
    public void init(Config config) {
        this.config = config;
        // The handler gets this manager so that it can put results into the inherited data pool,
        // which getData later pops from.
        mCatalogSelectResultHandler = new CatalogSelectResultHandler(config, this);
    }

    @Override
    public void onFinish(Config config) {
    }

    @Override
    public List<ActivityResultHandler> getActivityResultHandler() {
        // Lets the host route onActivityResult to the catalog handler whose request code
        // callCatalogSelect used.
        return Arrays.asList(mCatalogSelectResultHandler);
    }

    /**
     * Url对应的下载进度
     */
    private HashMap<String, Integer> downMap = new HashMap<String, Integer>();

    /**
     * 查询当前下载Url是否已经成功然后返回path
     */
    @JavascriptInterface
    public String inquireDownloadUrlPath(String Url) {
        String path = "";
        /**
         * 通过url上面的id查的到Url的真实的下载路径
         */
        String idUrl = Url.contains("fileUuid=") ? Url.substring(Url.indexOf("fileUuid=") + 9) : "";
        /**
         * 查询webView 上传的id对应的本地存储路径
         */
        UploadFileMapBean bean = DataSupport.where("fileUuid = ?", idUrl).findFirst(UploadFileMapBean.class);
        if (bean != null) {
            if (new File(bean.getPath()).exists()) {
                /**
                 * 如果上传的Url 地址本地存储有那么就返回这个地址
                 */
                path = bean.getPath();
                return path;
            }
        }
        KVStorage stroge = KVStorageService.get(config.getCtx(), DOWNLOAD_URL_COMPONENT_NAME, Url);
        // A download record whose file has been deleted counts as no download.
        if (stroge != null && new File(stroge.getVal()).exists()) {
            /**
             * 判断下载是否完成
             */
            if (downMap.containsKey(Url)) {
                // A percent below 100 means the file is still being written, so an empty path is
                // returned; for example, 42 gives "".
                if (downMap.get(Url) >= 100) {
                    /**
                     * 返回path
                     */
                    path = stroge.getVal();
                } else {
                    path = "";
                }
            } else {
                // No progress entry, for example after a restart has cleared the map, trusts the
                // stored record as complete.
                path = stroge.getVal();
            }

        } else {
            path = "";
        }
        return path;
    }

    /**
     * 按指定文件名下载文件到SD卡
     * <p>
     * 如果同名文件已存在且没有对应的下载记录，则文件名以(1),(2).....递增
     *
     * @param options
     */
    @JavascriptInterface
    public String downloadFileToSDCard(String options) {
        DownloadOption option = JSON.parseObject(options, DownloadOption.class);

        // This local PathConfigure shadows the config field, so the service config is reached as
        // this.config below.
        PathConfigure config = new PathConfigure(this.config.getCtx());
        String path = config.getSDCardPath();
        if (StringUtils.isBlank(path)) {
            return "";
        }
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File file = new File(dirFile, option.getFilename());
        // When a download record exists for this URL, the existing file name is kept rather than a
        // new one being generated.
        if (file.exists()) {
            //查询该服务器路径对应的下载记录
            KVStorage s = KVStorageService.get(this.config.getCtx(), DOWNLOAD_URL_COMPONENT_NAME, option.getUrl());
            String loaclPath = s != null ? s.getVal() : "";
            //没有下载记录，才重新产生文件名
            if (StringUtils.isBlank(loaclPath)) {
                int index = 1;
                // Each attempt rebuilds from the original name, so suffixes do not pile up:
                // "report.pdf" tries "report(1).pdf", then "report(2).pdf", until a free name is
                // found.
                do {
                    int j = option.getFilename().lastIndexOf(".");
                    // A name with no dot, or with the dot last, gets the suffix at the end:
                    // "README" becomes "README(1)" and "notes." becomes "notes.(1)".
                    if (j > -1 && j < option.getFilename().length() - 1) {
                        String ext = option.getFilename().substring(j);
                        String preName = option.getFilename().substring(0, j) + "(" + index + ")" + ext;
                        file = new File(dirFile, preName);
                    } else {
                        String preName = option.getFilename() + "(" + index + ")";
                        file = new File(dirFile, preName);
                    }
                    index++;
                } while (file.exists());
            }
        }

        // Rejects file names that resolve outside the download directory, such as ones containing
        // "../".
        if (!isInsideDir(dirFile, file)) {
            return "";
        }

        UrlDownloadProgressTask task = new UrlDownloadProgressTask(this.config.getCtx(), option.getUrl(), file.getAbsolutePath());
        // The empty return value carries no result; progress and completion come back through
        // onEvent as EVENT_URL_DOWNLOAD_PROGRESS and event_download_file_complete.
        task.doDonwload();

        return "";
    }


    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The separator is appended so that a sibling such as "/a/bc/x" does not pass as
            // inside "/a/b". Canonical paths resolve ".." and links before the comparison.
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            // Any failure to resolve a path is treated as outside the directory.
            return false;
        }
    }

    @JavascriptInterface
    public String executeJSON(String ajax) {
        // Parses the page's JSON into the request DTO with fastjson and returns the token from
        // execute.
        AjaxRequestDto dto = JSON.parseObject(ajax, AjaxRequestDto.class);
        return execute(dto);
    }

    /**
     * 通过token获取对应请求的返回数据
     *
     * @param token
     * @return
     */
    @JavascriptInterface
    public String getData(String token) {
        // A catalog token is answered from the data pool; any other token is looked up in
        // responseList.
        if (token.equals(mCatalogSelectResultHandler.getToken())) {
            ResultDataDto dto = popData(token);
            // An empty or missing catalog result gives the page an empty string instead of a JSON
            // object.
            if (dto == null || dto.getData() == null || dto.getData().size() == 0)
                return "";
            AjaxResponseDto response = new AjaxResponseDto();
            response.setStatusCode(200);
            response.setToken(token);
            // Only the first selected catalog entry is returned, wrapped as a 200 response so that
            // the page can handle it like an ajax result.
            response.setContent(JSON.toJSONString(dto.getData().get(0)));
            AjaxRequestDto ajax = new AjaxRequestDto();
            // The request is marked as cached, apparently only to fill the request field the page
            // reads; no request was made.
            ajax.setUseCache(true);
            response.setRequest(ajax);
            return JSON.toJSONString(response);
        }
        return JSON.toJSONString(popResponse(token));
    }

    /**
     * 用于检测当前的网络状态
     *
     * @return
     */
    @JavascriptInterface
    public int checkNetwork() {
        // Collapses the network state into 0 for a state of -1 and 1 for any other value.
        return NetUtil.getNetWorkState(config.getCtx()) == -1 ? 0 : 1;
    }

    /**
     * 设置缓存
     *
     * @param response
     */
    @JavascriptInterface
    public void putCache(String response) {
        AjaxResponseDto dto = JSON.parseObject(response, AjaxResponseDto.class);
        // The cache key comes from the request nested inside the response, so the page must send
        // back the whole response object it received.
        String key = dto.getRequest().getCacheKey();
        String content = dto.getContent();

        try {
            KVStorageDao dao = this.config.getDbHelper().getWriteSession().getKVStorageDao();
            // Updates the existing netcache row for the key if there is one, otherwise creates it,
            // so each key keeps a single row.
            KVStorage en = getEn(dao, key);
            if (en == null) {
                en = new KVStorage();
                en.setComponent_name("netcache");
                en.setKey(key);
            }
            en.setVal(content);
            en.setUpdate_dt(new Date());
            dao.insertOrReplace(en);
        } catch (Exception e) {
            // Any failure, including a response without a request, is logged and ignored; the page
            // is not told.
            Timber.i("putCache %s", e.getMessage());
        }
    }

    /**
     * 使用系统的方式打开文件
     *
     * @param urlOrPath
     */
    @JavascriptInterface
    public void openUrlSystem(String urlOrPath) {

        if (Build.VERSION.SDK_INT >= 24) {
            String path = urlOrPath.replace("file://", "");
            File file = new File(path);
            // 7.0以后使用这种方法
            if (urlOrPath.startsWith("http")) {
                Intent openFileIntent = new Intent();
                openFileIntent.setAction(Intent.ACTION_VIEW);
                openFileIntent.setData(Uri.parse(urlOrPath));
                Intent freeChooserIntent = Intent.createChooser(openFileIntent, "选择程序打开");
                config.getCtx().startActivity(freeChooserIntent);
                return;
            }

            // A local file that does not exist is ignored silently.
            if (file.exists()) {
                String type = UriUtils.getMime(file.getPath());
                // From Android 7.0 a file must be shared through a content Uri with a granted read
                // permission instead of a file Uri.
                Uri uri = CommonUtils.getUriFromFile(config.getCtx(), file);
                Intent returnIntent = new Intent(Intent.ACTION_VIEW, uri);
                returnIntent.setDataAndType(uri, type);
                UriUtils.grantUriPermission(config.getCtx(), uri, returnIntent);
                Intent freeChooserIntent = Intent.createChooser(returnIntent, "选择程序打开");
                config.getCtx().startActivity(freeChooserIntent);
            }
        } else {
            Uri fileUri = Uri.parse(urlOrPath);
            Intent returnIntent = new Intent(Intent.ACTION_VIEW, fileUri);
            // A string without a scheme, such as a bare path, makes requireNonNull throw a
            // NullPointerException here.
            if (Objects.requireNonNull(fileUri.getScheme()).toLowerCase().equals("file")) {
                returnIntent.setDataAndType(fileUri, UriUtils.getMime(Objects.requireNonNull(fileUri.getPath())));
            }
            Intent freeChooserIntent = Intent.createChooser(returnIntent, "选择程序打开");
            config.getCtx().startActivity(freeChooserIntent);
        }
    }

    /**
     * 统一使用系统对文件进行打开操作
     *
     * @param context
     * @param urlOrPath
     */
    public static void openUrlBySystem(Context context, String urlOrPath) {
        // Static twin of openUrlSystem for callers that have only a Context and no service config.
        if (Build.VERSION.SDK_INT >= 24) {
            String path = urlOrPath.replace("file://", "");
            File file = new File(path);
            if (urlOrPath.startsWith("http")) {
                Intent openFileIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlOrPath));
                context.startActivity(Intent.createChooser(openFileIntent, "选择程序打开"));
                return;
            }
            // http URLs have already returned above, so only existing files reach this branch.
            if (file.exists() || urlOrPath.startsWith("http")) {
                String type = UriUtils.getMime(file.getPath());
                Uri uri = CommonUtils.getUriFromFile(context, file);
                Intent returnIntent = new Intent(Intent.ACTION_VIEW, uri);
                returnIntent.setDataAndType(uri, type);
                UriUtils.grantUriPermission(context, uri, returnIntent);
                Intent freeChooserIntent = Intent.createChooser(returnIntent, "选择程序打开");
                context.startActivity(freeChooserIntent);
            }

        } else {
            Uri fileUri = Uri.parse(urlOrPath);
            Intent returnIntent = new Intent(Intent.ACTION_VIEW, fileUri);
            // As in openUrlSystem, a string without a scheme throws a NullPointerException here.
            if (Objects.requireNonNull(fileUri.getScheme()).toLowerCase().equals("file")) {
                returnIntent.setDataAndType(fileUri, UriUtils.getMime(Objects.requireNonNull(fileUri.getPath())));
            }
            Intent freeChooserIntent = Intent.createChooser(returnIntent, "选择程序打开");
            context.startActivity(freeChooserIntent);
        }
    }

    /**
     * js上传文件
     *
     * @param sourceFile   要上传的文件路径
     * @return token
     */
    @JavascriptInterface
    public String uploadFile(String sourceFile) {
        // The new UUID is passed where the other upload methods pass a group name, and it is
        // returned to the page as its token.
        final String uUID = UUID.randomUUID().toString();
        ChannelEntity channelEntity = DataSupport.findFirst(ChannelEntity.class);
        UploadTask task = new UploadTask(channelEntity.getFsapi(), uUID, sourceFile);
        task.doUpload();
        return uUID;
    }

    /**
     * js上传文件，并显示加载状态
     *
     * @param sourceFile   要上传的文件路径
     * @return token
     */
    @JavascriptInterface
    public String uploadFileLoading(String sourceFile) {
        final String uUID = UUID.randomUUID().toString();
        ChannelEntity channelEntity = DataSupport.findFirst(ChannelEntity.class);
        // Same as uploadFile(String) except that the loading state is shown first.
        UploadTask task = new UploadTask(channelEntity.getFsapi(), uUID, sourceFile);
        /**
         * 设置为加载状态
         */
        config.getHandler().sendEmptyMessage(2);
        task.doUpload();
        return uUID;
    }


    @Override
    public String getName() {
        // Name reported through NativeService for this service.
        return "ajaxClient";
    }

    @Override
    public void onEvent(String event, String data) {
        // Handled the same way as event_ajax_request below, except that sending the handler
        // message is not wrapped in a try block.
        if (event.equals("event_ajax_request_upload_file_individualky")) {
            /**
             * 加载成功或者失败之后直接去 销毁对话框
             */
            config.getHandler().sendEmptyMessage(1);
            WebView webView = config.getWebView();
            //使用此对象进行解析是因为需要获取token
            JSONObject jsonObject1 = JSON.parseObject(data);
            String token = jsonObject1.getString("token");
            // Any flag other than "success" is treated as failure; a missing flag makes equals
            // throw.
            if (jsonObject1.getString("flag").equals("success")) {
                String response = jsonObject1.getJSONObject("response").toString();
                AjaxResponseDto dto = JSON.parseObject(response, AjaxResponseDto.class);

                // The response is queued before the page is notified, so a getData call made from
                // the callback finds it.
                this.addToResponseList(dto);

                StringBuilder builder = new StringBuilder();
                builder.append("javascript:_android_ajax_complete").append("('").append(token).append("')");
                String uploadComplete = builder.toString();
                webView.loadUrl(uploadComplete);
            } else {
                // On failure, only the token reaches the page; nothing is queued, so a later
                // getData for it gives no response.
                String exception = jsonObject1.getString("exception");
                StringBuilder builder = new StringBuilder();
                builder.append("javascript:_android_ajax_fail").append("('").append(token).append("')");
                String uploadComplete = builder.toString();
                webView.loadUrl(uploadComplete);
            }
        }

        if (event.equals("event_ajax_request")) {
            try {
                /**
                 * 加载成功或者失败之后直接去 销毁对话框
                 */
                config.getHandler().sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            WebView webView = config.getWebView();
            //使用此对象进行解析是因为需要获取token
            JSONObject jsonObject1 = JSON.parseObject(data);
            String token = jsonObject1.getString("token");
            if (jsonObject1.getString("flag").equals("success")) {
                String response = jsonObject1.getJSONObject("response").toString();
                AjaxResponseDto dto = JSON.parseObject(response, AjaxResponseDto.class);

                this.addToResponseList(dto);

                StringBuilder builder = new StringBuilder();
                builder.append("javascript:_android_ajax_complete").append("('").append(token).append("')");
                String uploadComplete = builder.toString();
                webView.loadUrl(uploadComplete);
            } else {
                String exception = jsonObject1.getString("exception");
                StringBuilder builder = new StringBuilder();
                builder.append("javascript:_android_ajax_fail").append("('").append(token).append("')");
                String uploadComplete = builder.toString();
                webView.loadUrl(uploadComplete);
            }
        }
        if (event.equals("event_download_file_complete")) {
            WebView webView = config.getWebView();
            JSONObject jsonObject1 = JSON.parseObject(data);
            String surl = jsonObject1.getString("sourceUrl");
            String filePath = jsonObject1.getString("filePath");
            StringBuilder builder = new StringBuilder();
            // Only the source URL is passed to the page; it can then call inquireDownloadUrlPath
            // to obtain the local path.
            builder.append("javascript:_android_download_complete").append("('").append(surl).append("')");
            String uploadComplete = builder.toString();
            webView.loadUrl(uploadComplete);
        }
        if (event.equals("EVENT_URL_DOWNLOAD_PROGRESS")) {
            WebView webView = config.getWebView();
            JSONObject jsonObject1 = JSON.parseObject(data);
            String surl = jsonObject1.getString("sourceUrl");
            String percent = jsonObject1.getString("percent");
            // Integer.valueOf requires a whole number such as "42"; a value like "42.5" throws
            // NumberFormatException.
            downMap.put(surl, Integer.valueOf(percent));
            StringBuilder builder = new StringBuilder();
            builder.append("javascript:_android_download_progress").append("('").append(surl).append("','").append(percent).append("')");
            String uploadComplete = builder.toString();
            webView.loadUrl(uploadComplete);
        }
    }

    /**
     * 将请求得到的数据依次排序
     *
     * @param dto
     */
    public void addToResponseList(AjaxResponseDto dto) {
        synchronized (respLstLock) {
            // When the list is full, the oldest entry is removed before adding; at 1000 entries,
            // index 0 goes and the size stays 1000.
            while (responseList.size() >= MAX_DATA_LENGTH) {
                responseList.remove(0);
            }
            responseList.add(dto);
        }
    }

    /**
     * 通过token在返回数据的队列中获取对应的返回数据
     *
     * @param token
     * @return
     */
    public AjaxResponseDto popResponse(String token) {
        AjaxResponseDto dto = null;
        synchronized (respLstLock) {
            int index = -1;
            // Linear scan for the first response with this token; each response is handed out once
            // and then removed.
            for (int i = 0; i < responseList.size(); i++) {
                if (token.equals(responseList.get(i).getToken())) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                // Returns null for an unknown, expired or already-claimed token.
                return null;
            }
            dto = responseList.get(index);
            responseList.remove(index);
        }
        return dto;
    }


    private KVStorage getEn(KVStorageDao kDao, String key) {
        // Looks up rows for this key under the netcache component; when several match, the first
        // one is used.
        List<KVStorage> lst = kDao.queryRaw("where component_name=?  and key =?", "netcache", key);
        if (lst.isEmpty()) {
            return null;
        }
        return lst.get(0);
    }
}
