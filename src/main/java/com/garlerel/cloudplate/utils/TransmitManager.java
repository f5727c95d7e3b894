/*
 * Queues cloud-drive file transfers and resumes them later. Each download or upload is first saved
 * as a database row. The row is then converted into a transfer-library task, handed to the
 * download or upload manager, and announced with a broadcast intent. A download starts with a
 * server lookup for the file's UUID, and its task id is an MD5 hash that the code checks against
 * running tasks and stored rows to reject duplicates. An upload's server reply reaches
 * operateUploadCompleted through the shared upload listener, which registers the file with
 * createFileTenant and then marks the row finished or failed. The parse overloads move the extra
 * cloud fields (file id, pan id, size, UUID) between the database rows and a JSON string held in
 * each task entity.
 */
package com.garlerel.cloudplate.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.storagecard.DirConfig;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.cloudplate.db.entity.Download;
import com.garlerel.cloudplate.db.entity.MyPlateList;
import com.garlerel.cloudplate.db.entity.Upload;
import com.garlerel.cloudplate.db.helper.DownloadDbHelper;
import com.garlerel.cloudplate.db.helper.MyPlateListDbHelper;
import com.garlerel.cloudplate.db.helper.UploadDbHelper;
import com.garlerel.cloudplate.entity.DownloadUuidData;
import com.garlerel.cloudplate.entity.IntentEntity;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.entity.UploadCreateMidData;
import com.garlerel.cloudplate.entity.UploadMidData;
import com.garlerel.cloudplate.remoteservice.DownloadTransmitDbHelper;
import com.garlerel.cloudplate.remoteservice.Md5Generator;
import com.garlerel.cloudplate.remoteservice.UploadTransmitDbHelper;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.transmission.db.helper.YxTransmitDbInterface;
import com.garlerel.transmission.download.DownloadManager;
import com.garlerel.transmission.download.DownloadTask;
import com.garlerel.transmission.download.DownloadTaskListener;
import com.garlerel.transmission.entity.DownloadEntity;
import com.garlerel.transmission.entity.UploadEntity;
import com.garlerel.transmission.upload.UploadManager;
import com.garlerel.transmission.upload.UploadTask;
import com.garlerel.transmission.upload.UploadTaskListener;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.ClassificationAppDataManager;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * Every member is static and no mutable state is kept here. Coordination happens through the
 * manager singletons, the database helper singletons and the event bus.
 */
public class TransmitManager {

    private static final String TAG = TransmitManager.class.getSimpleName();

    /**
     * 添加下载任务
     */
    public static void addDownloadTask(final Context context, final PlateEntity plate, final DownloadTaskListener downloadListener, final YxTransmitDbInterface dbHelper) {
        // The lookup is asynchronous. addDownloadTask returns before any row is written, and all
        // further work happens in onSuccess or onFailed.
        RequestHttp.inquireFileFileUUID(plate.getFileId(), 1, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onFailed(RequestStringResult requestResult, int id) {
                // A failed lookup only shows an error toast. No row is inserted and no task is
                // created.
                ToastUtil.showShort(YxOaApplication.getInstance(),
                        YxOaApplication.getInstance().getResources().getString(R.string.down_failed), R.drawable.icon_toast_error);

            }

            @Override
            public void onSuccess(RequestStringResult requestResult, int id) {
                // Only the first entry of the reply is used. An empty list ends the callback
                // silently.
                List<DownloadUuidData> list = JsonUtil.getList(requestResult.datas, DownloadUuidData.class);
                if (!list.isEmpty()) {
                    DownloadUuidData downloadUuidData = list.get(0);

                    // Without a UUID no download URL can be built, so the request is dropped
                    // without a toast.
                    if (TextUtils.isEmpty(downloadUuidData.getFileUuid())) {
                        return;
                    }
                    String url = RequestConfig.buildDownloadUrl(downloadUuidData.getFileUuid());
                    String filePath = StorageUtils.getConfigDirPath(YxOaApplication.getInstance().getApplicationContext(), DirConfig.DOWNLOD_NAME);
                    String fileName = downloadUuidData.getFileName();


                    // The id is the MD5 of URL, save directory and file name joined together.
                    // Requesting the same cloud file twice therefore gives the same id, because
                    // the URL depends only on the UUID and the directory is fixed, and the two
                    // checks below can reject the second request.
                    String downloadId = Md5Generator.generate(url + filePath + fileName);

                    // The in-memory map of the download manager is checked first. The database is
                    // checked only afterwards, and only when logged in, so a logged-out user gets
                    // no toast.
                    if (DownloadManager.getInstance().getTaskMap().containsKey(downloadId)) {
                        ToastUtil.showShort(YxOaApplication.getInstance(), YxOaApplication.getInstance().getResources().getString(R.string.download_had_dlist), R.drawable.icon_toast_success);
                        return;
                    } else {
                        //检查是否登录了
                        if (!CommonUtils.isLogin()) {
                            return;
                        }
                        // A stored row with this id means the file was queued before, even if it
                        // is not running now. The request is refused and no second row is
                        // inserted.
                        if (DownloadDbHelper.getInstance().getDataById(downloadId) != null) {
                            ToastUtil.showShort(YxOaApplication.getInstance(), YxOaApplication.getInstance().getResources().getString(R.string.download_had_file), R.drawable.icon_toast_success);
                            return;
                        }
                    }

                    // Status 100 is the same initial status that addUploadTask gives new rows.
                    // parse(Download) later reads data1, data3 and obj back into
                    // DownloadExtraParams, so these slots must stay in step with it.
                    Download download = new Download();
                    download.setDownloadId(downloadId);
                    download.setSaveDirPath(filePath);
                    download.setFileName(fileName);
                    download.setUrl(url);
                    download.setDownloadStatus(100);
                    download.setTotalSize(downloadUuidData.getFileSize());
                    download.setCompletedSize(0L);
                    download.setUpdateTime(0L);
                    download.setUpdateFileName("");
                    download.setData3(plate.getFileId());//存云盘文件的id
                    download.setData1(downloadUuidData.getFileSize());//存文件大小
                    download.setObj(downloadUuidData.getFileUuid());//存文件的UUID
                    // The row is inserted before the session check. With an empty session UUID the
                    // row stays in the database without a task. downloadFromWifiConneted later
                    // re-queues it: completed size 0 against a positive size fails the finished
                    // test, and 0 against 0 is not counted as finished either.
                    DownloadDbHelper.getInstance().insert(download);

                    if (SharePreferencesManagers.INSTANCE.getSessionUuid().isEmpty()) {
                        return;
                    }

                    sendAddDownloadTask(context, download, downloadListener, dbHelper);

                }
            }
        });
    }

    /**
     * The intent is built before the login check, but when logged out neither the task nor the
     * broadcast is sent. The manager receives the task before the broadcast goes out;
     * sendAddUplodaTask uses the opposite order.
     */
    private static void sendAddDownloadTask(Context context, Download download, DownloadTaskListener downloadListener, YxTransmitDbInterface dbHelper) {
        Intent intent = new Intent("DOWNLOAD_PLATE_INTENT_CONTENT");
        intent.putExtra("DOWNLOAD_PLATE_INTENT_CONTENT_DATA", IntentEntity.parse(download));

        //检查是否登录了
        if (!CommonUtils.isLogin()) {
            return;
        }

        DownloadManager.getInstance().addDownloadTask(TransmitManager.parse(download), downloadListener, dbHelper);
        context.sendBroadcast(intent);
    }

    /**
     * Each upload gets a random UUID as its id. Unlike downloads, adding the same file twice
     * creates two rows and two tasks. The row is inserted before any login check. fileId goes into
     * data1, and parse(Upload) later reads it back as the parent file id.
     */
    public static void addUploadTask(File file, long fileId, long panId, UploadTaskListener uploadListener, YxTransmitDbInterface dbHelper) {
        String url = RequestConfig.buildUploadUrl();

        String filePath = file.getAbsolutePath();
        String fileName = file.getName();

        String id = UUID.randomUUID().toString();

        Upload upload = new Upload();
        upload.setUploadId(id);
        upload.setSaveDirPath(file.getParent());
        upload.setFileName(fileName);
        upload.setUrl(url);
        upload.setTotalSize(file.length());
        upload.setCompletedSize(0L);
        upload.setUpdateTime(0L);
        upload.setUpdateFileName("");
        upload.setDownloadStatus(100);
        upload.setData1(fileId);
        upload.setData3(panId);

        UploadDbHelper.getInstance().insert(upload);

        // If the user is not logged in, sendAddUplodaTask returns early, leaving the inserted row
        // without a running task.
        sendAddUplodaTask(upload, uploadListener, dbHelper);
    }

    /**
     * The shared listener from getUploadTaskListener is attached to the task itself, so every
     * upload, restored or new, reaches operateUploadCompleted. The caller's listener is passed to
     * the manager separately and may be null.
     */
    public static void sendAddUplodaTask(Upload upload, UploadTaskListener uploadListener, YxTransmitDbInterface dbHelper) {
        Intent intent = new Intent("UPLOAD_PLATE_INTENT_CONTENT");
        intent.putExtra("UPLOAD_PLATE_INTENT_CONTENT_DATA", IntentEntity.parse(upload));

        //检查是否登录了
        if (!CommonUtils.isLogin()) {
            return;
        }

        YxOaApplication.getInstance().sendBroadcast(intent);

        UploadTask uploadTask = TransmitManager.parse(upload);
        uploadTask.addUploadListener(getUploadTaskListener());
        UploadManager.getInstance().addUploadTask(uploadTask, uploadListener, dbHelper);
    }

    /**
     * The work runs on a new thread so the database reads do not block the caller. Nothing resumes
     * unless the classification data manager reports the entry "YX_MEETING_APP" as existing.
     * Uploads are re-queued before downloads.
     */
    public static void tansmitFromWifiConneted(Context context) {

        new Thread(() -> {

            ClassificationAppDataManager dataManager = new ClassificationAppDataManager(YxOaApplication.getInstance());

            if (!dataManager.getIsExist("YX_MEETING_APP")) {
                return;
            }

            uploadFromWifiConneted();
            downloadFromWifiConneted(YxOaApplication.getInstance());

        }).start();

    }

    /**
     * 恢复未完成的上传任务
     */
    private static void uploadFromWifiConneted() {
        //重启应用之后,只恢复上下载中的任务

        List<Upload> list = new ArrayList();

        // A null result from the helper is treated as an empty list, so the loop below simply does
        // nothing.
        List<Upload> dataList = UploadDbHelper.getInstance().getAllData();
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        for (Upload m : dataList) {
            // Rows that are finished, or that have status 6 or 3, are skipped. Examples: 500 of
            // 500 is skipped. 0 of 0 is kept, because the second clause requires a nonzero size.
            // 200 of 500 with status 4 is kept, so uploads failed by uploadError are retried here.
            if ((m.getCompletedSize() >= m.getTotalSize() && (m.getCompletedSize() != 0 || m.getTotalSize() != 0)) ||
                    m.getDownloadStatus() == 6 || m.getDownloadStatus() == 3) {
            } else {
                list.add(m);
            }
        }

        if (list != null && list.size() > 0) {
            // The selected rows are queued in the reverse of the order returned by getAllData.
            Collections.reverse(list);
        }

        for (Upload upload : list) {
            // Restored uploads have no caller listener. Each one gets its own fresh
            // UploadTransmitDbHelper.
            sendAddUplodaTask(upload, null, new UploadTransmitDbHelper());
        }
    }

    /**
     * 恢复未完成的下载任务
     */
    private static void downloadFromWifiConneted(Context context) {
        //重启应用之后,只恢复上下载中的任务

        List<Download> list = new ArrayList();
        List<Download> downloadList = DownloadDbHelper.getInstance().getAllData();
        for (Download m : downloadList) {
            // Downloads use the same finished test as uploads, so a download row inserted with a 0
            // size and 0 progress is still re-queued.
            if ((m.getCompletedSize() >= m.getTotalSize() && (m.getCompletedSize() != 0 || m.getTotalSize() != 0)) ||
                    m.getDownloadStatus() == 6 || m.getDownloadStatus() == 3) {
            } else {
                list.add(m);
            }
        }

        Collections.reverse(list);
        for (Download download : list) {
            // The application context is passed so the broadcast does not depend on the caller's
            // context.
            sendAddDownloadTask(context.getApplicationContext(), download, null, new DownloadTransmitDbHelper());
        }
    }

    /**
     * Works in two stages. First the transfer server's reply must have flag "SUCCESS" and a
     * non-empty data list; its first entry supplies the UUID, name and size. Then the file is
     * registered in the cloud drive. Any failure in either stage goes to uploadError, which sets
     * status 4 and fires onError.
     */
    public static void operateUploadCompleted(UploadTask uploadTask, String content) {
        UploadEntity uploadEntity = uploadTask.getUploadEntity();
        UploadMidData uploadMidData;
        DownloadUuidData downloadUuidData;

        try {
            uploadMidData = JsonUtil.getObject(content, UploadMidData.class);
            if (uploadMidData == null || !"SUCCESS".equals(uploadMidData.flag)) {
                uploadError(uploadTask);
                return;
            }

            if (uploadMidData.data == null || uploadMidData.data.isEmpty()) {
                uploadError(uploadTask);
                return;
            }

            // Only the first data entry is used. Any parse exception in this block is also sent to
            // uploadError.
            downloadUuidData = uploadMidData.data.get(0);
        } catch (Exception e1) {
            uploadError(uploadTask);
            e1.printStackTrace();
            Timber.e("Exception e1");
            return;
        }
        Timber.e(downloadUuidData.getFileUuid());
        // This JSON was written by parse(Upload). parnentFileId is therefore the row's data1,
        // which is the fileId given to addUploadTask, and panId is data3.
        UploadExtraParams uploadExtraParams = JsonUtil.getObject(uploadEntity.getExtraParams(), UploadExtraParams.class);

        String text = "";
        // createFileTenant returns a Response directly, so this method blocks the thread that
        // delivered the upload reply until the drive answers.
        Response response = RequestHttp.createFileTenant(uploadExtraParams.parnentFileId, uploadExtraParams.panId, downloadUuidData.getFileName(),
                downloadUuidData.getFileSize(), downloadUuidData.getFileUuid());
        if (response != null) {
            try {
                // An IOException while reading the body leaves text empty, and the empty check
                // below then treats it as a failure.
                text = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(text)) {
            uploadError(uploadTask);
            Timber.e("TextUtils.isEmpty(text)");
            return;
        }

        try {
            // The second reply is parsed with fastjson directly. Only an exact "SUCCESS" flag
            // counts as success; anything else, or a parse exception, calls uploadError.
            UploadCreateMidData createMidData = JSON.parseObject(text, UploadCreateMidData.class);
            if ("SUCCESS".equals(createMidData.flag)) {
                // Progress is forced to the total before the row is rewritten, so the resume test
                // later sees completed >= total and skips this row.
                uploadEntity.setDownloadStatus(5);
                uploadEntity.setCompletedSize(uploadEntity.getTotalSize());

                // The private parse also stores the returned UUID in the row. After that,
                // onCompleted fires the task's listeners, including the shared one that posts
                // events and calls completedThread.
                UploadDbHelper.getInstance().update(parse(uploadEntity, uploadExtraParams.parnentFileId, uploadExtraParams.panId, downloadUuidData.getFileUuid()));
                uploadTask.onCompleted();
                MyPlateListDbHelper myPlateListDbHelper = MyPlateListDbHelper.getInstance();
                MyPlateList myPlateList = myPlateListDbHelper.getMyPanListBy(uploadExtraParams.panId);

                // The event carries the pan type of the target drive, looked up by the pan id from
                // the extra parameters.
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "frag_add_content");
                bundle.putInt("key_frag_add_content", myPlateList.getPanType());
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

                Timber.e("finally onCompleted thread");
            } else {
                Timber.e("finally erroe thread");
                uploadError(uploadTask);
            }
        } catch (Exception e2) {
            uploadError(uploadTask);
            e2.printStackTrace();
            Timber.e("Exception e2");
        }

    }

    /**
     * Status 4 is set both on the in-memory entity and on the database row before onError(4) runs.
     * The shared listener then calls completedThread for the upload id.
     */
    private static void uploadError(UploadTask uploadTask) {
        UploadEntity uploadEntity = uploadTask.getUploadEntity();
        uploadEntity.setDownloadStatus(4);
        UploadDbHelper.getInstance().updateStatusByUploadId(uploadTask.getUploadEntity().getUploadId(),
                4);
        uploadTask.onError(4);
    }

    /**
     * Builds a complete row through the full constructor, passing the parent file id, an empty
     * string, the pan id and the drive UUID as its last four arguments. parse(UploadEntity)
     * instead resets obj to "".
     */
    private static Upload parse(UploadEntity uploadEntity, Long parentFileId, Long panId, String uuid) {
        Upload upload = new Upload(uploadEntity.getUploadId(), uploadEntity.getTotalSize(), uploadEntity.getCompletedSize(),
                uploadEntity.getUrl(), uploadEntity.getSaveDirPath(), uploadEntity.getFileName(), uploadEntity.getDownloadStatus(),
                uploadEntity.getUpdateTime(), uploadEntity.getUpdateFileName(),
                parentFileId, "", panId, uuid);
        return upload;
    }

    /**
     * Null boxed fields become 0 so the unboxed setters never see null. The cloud fields have no
     * slot of their own in DownloadEntity, so they are packed into its extraParams JSON string;
     * parse(DownloadEntity) unpacks them.
     */
    public static DownloadTask parse(Download download) {
        DownloadTask downloadTask = new DownloadTask();
        DownloadEntity downloadEntity = new DownloadEntity();
        downloadEntity.setDownloadStatus(download.getDownloadStatus() == null ? 0 : download.getDownloadStatus());
        downloadEntity.setDownloadId(download.getDownloadId());
        downloadEntity.setUrl(download.getUrl());
        downloadEntity.setFileName(download.getFileName());
        downloadEntity.setSaveDirPath(download.getSaveDirPath());
        downloadEntity.setCompletedSize(download.getCompletedSize() == null ? 0L : download.getCompletedSize());
        downloadEntity.setTotalSize(download.getTotalSize() == null ? 0L : download.getTotalSize());
        downloadEntity.setUpdateTime(download.getUpdateTime() != null ? download.getUpdateTime() : 0);
        downloadEntity.setUpdateFileName(download.getUpdateFileName());

        DownloadExtraParams extraParams = new DownloadExtraParams();
        extraParams.setFileId(download.getData3());
        extraParams.setData2(download.getData2());
        extraParams.setFileSize(download.getData1());
        extraParams.setFileUuid(download.getObj());
        // Example: data3 fileId 42, data1 size 1024 and obj "u1" are packed into a single JSON
        // object with fileId, fileSize, fileUuid and data2 keys.
        downloadEntity.setExtraParams(JsonUtil.toJSON(extraParams));

        downloadTask.setDownloadEntity(downloadEntity);

        return downloadTask;
    }

    /**
     * This is the inverse of parse(Download). It relies on the extraParams JSON having been
     * written by that method.
     */
    public static Download parse(DownloadEntity downloadEntity) {
        Download download = new Download();
        download.setDownloadStatus(downloadEntity.getDownloadStatus());
        download.setDownloadId(downloadEntity.getDownloadId());
        download.setUrl(downloadEntity.getUrl());
        download.setFileName(downloadEntity.getFileName());
        download.setSaveDirPath(downloadEntity.getSaveDirPath());
        download.setCompletedSize(downloadEntity.getCompletedSize());
        download.setTotalSize(downloadEntity.getTotalSize());
        download.setUpdateTime(downloadEntity.getUpdateTime());
        download.setUpdateFileName(downloadEntity.getUpdateFileName());
        // fileSize is a primitive long, so a JSON object without that key still yields 0 for
        // data1.
        DownloadExtraParams extraParams = JsonUtil.getObject(downloadEntity.getExtraParams(), DownloadExtraParams.class);
        download.setData1(extraParams.getFileSize());//存文件大小
        download.setData2(extraParams.getData2());
        download.setData3(extraParams.getFileId());//存云盘文件的id
        download.setObj(extraParams.getFileUuid());//存文件的UUID
        return download;
    }

    /**
     * A null parent id or pan id becomes 0L in the extra parameters. The drive UUID in obj is not
     * carried into the task.
     */
    public static UploadTask parse(Upload upload) {
        UploadTask uploadTask = new UploadTask();
        UploadEntity uploadEntity = new UploadEntity();
        uploadEntity.setDownloadStatus(upload.getDownloadStatus() == null ? 0 : upload.getDownloadStatus());
        uploadEntity.setUploadId(upload.getUploadId());
        uploadEntity.setUrl(upload.getUrl());
        uploadEntity.setFileName(upload.getFileName());
        uploadEntity.setSaveDirPath(upload.getSaveDirPath());
        uploadEntity.setCompletedSize(upload.getCompletedSize() == null ? 0L : upload.getCompletedSize());
        uploadEntity.setTotalSize(upload.getTotalSize() == null ? 0L : upload.getTotalSize());
        uploadEntity.setUpdateTime(upload.getUpdateTime() == null ? 0L : upload.getUpdateTime());
        uploadEntity.setUpdateFileName(upload.getUpdateFileName());

        UploadExtraParams extraParams = new UploadExtraParams();
        // Upload rows keep the parent folder id in data1 and the pan id in data3.
        // operateUploadCompleted reads both back from this JSON.
        extraParams.setParnentFileId(upload.getData1() == null ? 0L : upload.getData1());
        extraParams.setPanId(upload.getData3() != null ? upload.getData3() : 0L);

        uploadEntity.setExtraParams(JsonUtil.toJSON(extraParams));
        uploadTask.setUploadEntity(uploadEntity);

        return uploadTask;
    }

    /**
     * data2 and obj are set to "", so converting a task back into a row drops any drive UUID
     * stored earlier. Only the full private parse keeps one.
     */
    public static Upload parse(UploadEntity uploadEntity) {
        Upload upload = new Upload();

        upload.setDownloadStatus(uploadEntity.getDownloadStatus());
        upload.setUploadId(uploadEntity.getUploadId());
        upload.setUrl(uploadEntity.getUrl());
        upload.setFileName(uploadEntity.getFileName());
        upload.setSaveDirPath(uploadEntity.getSaveDirPath());
        upload.setCompletedSize(uploadEntity.getCompletedSize());
        upload.setTotalSize(uploadEntity.getTotalSize());

        // The entity's extraParams must hold the JSON written by parse(Upload); the parent id and
        // pan id are taken only from there.
        UploadExtraParams extraParams = JsonUtil.getObject(uploadEntity.getExtraParams(), UploadExtraParams.class);

        upload.setData1(extraParams.getParnentFileId());
        upload.setData2("");
        upload.setData3(extraParams.getPanId());
        upload.setObj("");
        upload.setUpdateTime(uploadEntity.getUpdateTime());
        upload.setUpdateFileName(uploadEntity.getUpdateFileName());
        return upload;
    }

    /**
     * Holds the JSON carried in an upload entity's extraParams. Its property names become the JSON
     * keys, so renaming them stops JSON already written under the old names from mapping back.
     */
    private static class UploadExtraParams {
        Long parnentFileId;
        Long panId;

        public UploadExtraParams() {
        }

        public Long getPanId() {
            return panId;
        }

        public void setPanId(Long panId) {
            this.panId = panId;
        }

        public Long getParnentFileId() {
            return parnentFileId;
        }

        public void setParnentFileId(Long parnentFileId) {
            this.parnentFileId = parnentFileId;
        }
    }

    /**
     * Holds the JSON for download entities. fileSize is primitive, so a missing value reads as 0,
     * while the other fields stay null.
     */
    private static class DownloadExtraParams {
        long fileSize;
        Long fileId;
        String data2;
        String fileUuid;

        public DownloadExtraParams() {
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public Long getFileId() {
            return fileId;
        }

        public void setFileId(Long fileId) {
            this.fileId = fileId;
        }

        public String getData2() {
            return data2;
        }

        public void setData2(String data2) {
            this.data2 = data2;
        }

        public String getFileUuid() {
            return fileUuid;
        }

        public void setFileUuid(String fileUuid) {
            this.fileUuid = fileUuid;
        }
    }

    /**
     * A new listener is returned on each call. Start, cancel and completion post the count event.
     * Completion and error both call completedThread with the task's download id, but pause and
     * progress do nothing.
     */
    public static final DownloadTaskListener getDownloadTaskListener() {
        DownloadTaskListener downloadTaskListener = new DownloadTaskListener() {
            @Override
            public void onStart(DownloadTask task) {
                sendDownLoadingOrUpLoadingCount();
            }

            @Override
            public void onPause(DownloadTask task) {

            }

            @Override
            public void onCancel(DownloadTask task) {
                sendDownLoadingOrUpLoadingCount();
            }

            @Override
            public void onCompleted(DownloadTask task) {
                sendDownLoadingOrUpLoadingCount();
                DownloadEntity downloadEntity = task.getDownloadEntity();
                // completedThread is called after the count event has been posted, using the id
                // from the task's own entity.
                DownloadManager.getInstance().completedThread(downloadEntity.getDownloadId());
            }

            @Override
            public void onDownloading(DownloadTask task) {

            }

            @Override
            public void onError(DownloadTask task, int errorCode) {
                // An error calls completedThread without posting the count event.
                DownloadEntity downloadEntity = task.getDownloadEntity();
                DownloadManager.getInstance().completedThread(downloadEntity.getDownloadId());
            }

            @Override
            public void onPrepare(DownloadTask task) {

            }
        };
        return downloadTaskListener;
    }

    /**
     * Uploads and downloads share one event key, so a receiver cannot tell from this event which
     * list changed.
     */
    private static void sendDownLoadingOrUpLoadingCount() {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "event_update_downloading_or_updateloading_count1");
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

    /**
     * Unlike the download listener, cancel here also calls completedThread. Completion posts an
     * extra "event_upload_file_complete" event before completedThread runs.
     */
    public static UploadTaskListener getUploadTaskListener() {
        UploadTaskListener uploadTaskListener = new UploadTaskListener() {
            @Override
            public void onStart(UploadTask uploadTask) {
                sendDownLoadingOrUpLoadingCount();
            }

            @Override
            public void onPause(UploadTask uploadTask) {

            }

            @Override
            public void onCancel(UploadTask uploadTask) {
                sendDownLoadingOrUpLoadingCount();
                UploadEntity downloadEntity = uploadTask.getUploadEntity();
                UploadManager.getInstance().completedThread(downloadEntity.getUploadId());
            }

            @Override
            public void onPrepare(UploadTask uploadTask) {

            }

            @Override
            public void onCompleted(UploadTask uploadTask) {
                sendDownLoadingOrUpLoadingCount();

                Bundle bundle = new Bundle();
                bundle.putString("key_event", "event_upload_file_complete");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                UploadEntity downloadEntity = uploadTask.getUploadEntity();
                // completedThread runs after both events have been posted, using the upload id of
                // the task's entity.
                UploadManager.getInstance().completedThread(downloadEntity.getUploadId());
            }

            @Override
            public void onDownloading(UploadTask uploadTask) {

            }

            @Override
            public void onError(UploadTask uploadTask, int errorCode) {
                // An error calls completedThread without posting the count event. uploadError
                // reaches this method through onError.
                UploadEntity downloadEntity = uploadTask.getUploadEntity();
                UploadManager.getInstance().completedThread(downloadEntity.getUploadId());
            }

            @Override
            public boolean onUploadCompleted(UploadTask uploadTask, String content) {
                // The server reply is handed to operateUploadCompleted, which itself calls
                // onCompleted or onError on the task. true is returned whatever the outcome.
                TransmitManager.operateUploadCompleted(uploadTask, content);
                return true;
            }
        };
        return uploadTaskListener;
    }
}
