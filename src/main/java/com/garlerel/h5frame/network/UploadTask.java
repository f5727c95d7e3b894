/*
 * Uploads local files as multipart POSTs to "v1.0/uploadFile.json" under the configured base url.
 * It reports through HandlerCenter events keyed by token and through an optional OnUploadListener.
 * doUpload() sends the single file given by path, with 5-minute read and write timeouts, and emits
 * "event_ajax_request". doUploadIndividually() walks pathList one file at a time, each response
 * callback starting the next upload, and merges every reply's data array into one response emitted
 * on "event_ajax_request_upload_file_individualky". After an accepted reply, the returned fileUuid
 * is stored with its local path in an UploadFileMapBean, while pathIndex and datas carry the
 * chain's progress between callbacks.
 */
package com.garlerel.h5frame.network;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.h5frame.event.HandlerCenter;
import com.garlerel.h5frame.network.dto.AjaxRequestDto;
import com.garlerel.h5frame.network.dto.AjaxResponseDto;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import timber.log.Timber;

/**
 * 上传文件
 */
public class UploadTask implements Runnable {

    private static final String TAG = "UploadTask";
    private OnUploadListener mOnUploadListener;

    private HttpURLConnection huc;
    private Handler progressBar;
    private String url;
    private String path;
    private String token;
    /**
     * Optional display name for the single upload; when empty, the file's own name is sent.
     */
    private String mFileName; //文件名称

    /**
     * Files for the sequential chain; the list constructor replaces null with an empty list, but
     * doUploadIndividually() still needs at least one entry because it reads
     * pathList.get(pathIndex) first.
     */
    private List<String> pathList;
    /**
     * Upload names aligned with pathList by index.
     */
    private List<String> mNameList;//路径名称列表
    /**
     * Index of the file being sent; only a successful onResponse advances it, so an error stops
     * the chain at the failing file.
     */
    private int pathIndex;
    /**
     * Accumulates each reply's data entries, comma separated, for the merged response.
     */
    private StringBuilder datas;


    public OnUploadListener getOnUploadListener() {
        return mOnUploadListener;
    }

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.mOnUploadListener = onUploadListener;
    }

    /**
     * The single-file constructors leave pathList, mNameList and datas null, so only doUpload()
     * fits them.
     */
    public UploadTask(String url, String token, String path) {
        this.url = url;
        this.token = token;
        this.path = path;
    }

    //带文件名称的构造："url、token、path、name"
    public UploadTask(String url, String token, String path, String name) {
        this.url = url;
        this.token = token;
        this.path = path;
        this.mFileName = name;
    }


    public UploadTask(String url, String token, List<String> pathList, List<String> mNames) {
        this.url = url;
        this.token = token;
        this.pathList = pathList;
        this.mNameList = mNames;
        if (this.pathList == null) {
            this.pathList = new ArrayList<String>();
        }
        this.pathIndex = 0;
        this.datas = new StringBuilder("");
    }

    public void run() {

        HashMap<String, Object> event = new HashMap<String, Object>();
        event.put("token", token);

        try {
            AjaxResponseDto ajaxResponseDto = dowork();
            event.put("flag", "success");
            event.put("response", ajaxResponseDto);

        } catch (IOException e) {

            e.printStackTrace();
            event.put("flag", "fail");

        } finally {
            if (huc != null) {
                huc.disconnect();
            }

        }
        HandlerCenter.createEvent("event_ajax_request", JSON.toJSONString(event));
    }

    public AjaxResponseDto dowork() throws IOException {
        return null;
    }


    /**
     * 上传文件
     */
    public void doUpload() {

        final long t0 = System.currentTimeMillis();
        final File file = new File(path);


        // A missing file is reported as "fail".
        if (!file.exists()) {
            HashMap<String, Object> event = new HashMap<String, Object>();
            event.put("token", token);
            event.put("flag", "fail");
            event.put("response", null);
            HandlerCenter.createEvent("event_ajax_request",
                    JSON.toJSONString(event));
            return;
        }
        PostFormBuilder builderTemp = OkHttpUtils.post();
        // The endpoint path is concatenated without a separator, so url is expected to end with
        // "/".
        builderTemp.url(url + "v1.0/uploadFile.json");
        builderTemp.addFile("file", (StringUtils.isEmpty(mFileName) ? file.getName() : mFileName), file);
        RequestCall call = builderTemp.build();

        // Connect timeout is 10 s; read and write get 300,000 ms (5 minutes), letting slow uploads
        // of large files run that long.
        final RequestCall build = call.connTimeOut(10 * 1000).readTimeOut(5 * 60 * 1000).writeTimeOut(5 * 60 * 1000);
        build.execute(new StringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (request != null)
                    Timber.d(token + ":requset:" + request.toString());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Shows a toast, publishes "fail" with the exception message (an empty string when
                // it is null), then notifies the listener.
                showErrorToast(e);
                e.printStackTrace();
                HashMap<String, Object> event = new HashMap<String, Object>();
                event.put("token", token);
                event.put("flag", "fail");
                event.put("exception", e.getMessage() == null ? "" : e.getMessage());
                HandlerCenter.createEvent("event_ajax_request",
                        JSON.toJSONString(event));
                if (mOnUploadListener != null) {
                    mOnUploadListener.onFail(e);
                }

            }

            @Override
            public void onResponse(String response, int id) {
                HashMap<String, Object> event = new HashMap<String, Object>();
                event.put("token", token);
                try {

                    AjaxResponseDto ajaxResponseDto = new AjaxResponseDto();
                    AjaxRequestDto ajaxRequestDto = new AjaxRequestDto();
                    ajaxRequestDto.setUrl(url);
                    ajaxRequestDto.setMethod("POST");
                    ajaxResponseDto.setToken(token);
                    ajaxResponseDto.setRequest(ajaxRequestDto);
                    JSONObject jsonObject = JSON.parseObject(response);
                    ajaxResponseDto.setStatusCode(200);
                    ajaxResponseDto.setContentType(0);
                    ajaxResponseDto.setContent(response);
                    Timber.i(token + ":response in "
                            + (System.currentTimeMillis() - t0) + ":"
                            + ajaxResponseDto.getContent());
                    event.put("flag", "success");
                    event.put("response", ajaxResponseDto);

                    //缓存文件信息
                    UploadFileMapBean mapBean = new UploadFileMapBean();
                    // Expects the reply to hold a "data" array whose first element is a JSON
                    // object carrying "fileUuid"; any other shape throws here and downgrades the
                    // event to "fail", even though the DTO was already put.
                    JSONArray data = JSON.parseObject(response).getJSONArray("data");
                    String fileUUIDString = data.get(0).toString();
                    JSONObject jsonObject1 = JSONObject.parseObject(fileUUIDString);
                    String fileUuid = jsonObject1.getString("fileUuid");
                    mapBean.setFileUuid(fileUuid);
                    mapBean.setPath(path);
                    mapBean.save();

                } catch (Exception e) {
                    e.printStackTrace();
                    event.put("flag", "fail");

                }
                HandlerCenter.createEvent("event_ajax_request",
                        JSON.toJSONString(event));

                // The listener's onSuccess runs for every HTTP reply, including ones whose parsing
                // set the event flag to "fail".
                if (mOnUploadListener != null) {
                    mOnUploadListener.onSuccess(response);
                }

            }
        });
    }


    private void showErrorToast(Exception e) {

        // A message containing "timeout" in any letter case selects the timeout toast; a null
        // message falls to the generic failure toast.
        if (e.getMessage() != null && e.getMessage().toLowerCase().contains("timeout")) {
            ToastUtil.showLong(YxOaApplication.context, "上传文件超时,请重试");
        } else {
            ToastUtil.showLong(YxOaApplication.context, "上传文件失败,请重试");
        }

    }


    /**
     * 依次上传
     */
    public void doUploadIndividually() {

        final long t0 = System.currentTimeMillis();
        // Precondition: pathIndex is within pathList; an empty list throws
        // IndexOutOfBoundsException here.
        final File file = new File(pathList.get(pathIndex));


        // A missing file ends the whole chain: it publishes "success" with finish set and no
        // response, and later files are not sent.
        if (!file.exists()) {
            HashMap<String, Object> event = new HashMap<String, Object>();
            event.put("token", token);
            event.put("flag", "success");
            event.put("response", null);
            event.put("finish", "finished");
            HandlerCenter.createEvent(
                    "event_ajax_request_upload_file_individualky",
                    JSON.toJSONString(event));
            return;
        }
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url + "v1.0/uploadFile.json");
        // mNameList.get throws when the list is null or shorter than pathList; the catch then uses
        // the file's own name.
        try{
            builder.addFile("file", mNameList.get(pathIndex), file);
        }catch (Exception e){
            e.printStackTrace();
            builder.addFile("file", file.getName(), file);
        }
        // No timeouts are set here, so this chain uses the client defaults rather than
        // doUpload()'s 5-minute limits.
        RequestCall build = builder.build();
        build.execute(new StringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (request != null)
                    Timber.d(token + ":requset:" + request.toString());
            }

            @Override
            public void onError(Call call, Exception e, int id) {

                // An error publishes "fail" with the message and stops the chain; pathIndex stays
                // on the failed file and the listener is not called.
                showErrorToast(e);

                HashMap<String, Object> event = new HashMap<String, Object>();
                event.put("token", token);
                event.put("flag", "fail");
                event.put("exception", e.getMessage());
                HandlerCenter.createEvent(
                        "event_ajax_request_upload_file_individualky",
                        JSON.toJSONString(event));
            }

            @Override
            public void onResponse(String response, int id) {
                HashMap<String, Object> event = new HashMap<String, Object>();
                event.put("token", token);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // The brackets of the reply's data array are stripped so entries can be
                    // concatenated, e.g. replies with data [{a}] and [{b}] leave datas as {a},{b}.
                    datas.append(jsonObject.getString("data").replace("[", "")
                            .replace("]", ""));

                    // On the last file the merged reply is built: act, flag, msg and version come
                    // from that last reply only, and data becomes "[" + datas + "]".
                    if (pathIndex == pathList.size() - 1) {
                        AjaxResponseDto ajaxResponseDto = new AjaxResponseDto();
                        AjaxRequestDto ajaxRequestDto = new AjaxRequestDto();
                        ajaxRequestDto.setUrl(url);
                        ajaxRequestDto.setMethod("POST");
                        ajaxResponseDto.setToken(token);
                        ajaxResponseDto.setRequest(ajaxRequestDto);

                        ajaxResponseDto.setStatusCode(200);
                        ajaxResponseDto.setContentType(0);
                        ajaxResponseDto
                                .setContent("{\"act\":\""
                                        + jsonObject.getString("act")
                                        + "\",\"data\":["
                                        + datas.toString()
                                        + "],\"flag\":\""
                                        + jsonObject.getString("flag")
                                        + "\",\"msg\":\""
                                        + jsonObject.getString("msg")
                                        + "\",\"version\":\""
                                        + jsonObject.getString("version")
                                        + "\"}");
                        Timber.i(token + ":response in "
                                + (System.currentTimeMillis() - t0) + ":"
                                + ajaxResponseDto.getContent());
                        event.put("flag", "success");
                        event.put("response", ajaxResponseDto);
                    } else {
                        // Separator for the next file's entries.
                        datas.append(",");
                    }

                    //缓存文件信息
                    UploadFileMapBean mapBean = new UploadFileMapBean();
                    JSONArray data = JSON.parseObject(response).getJSONArray("data");
                    String fileUUIDString = data.get(0).toString();
                    JSONObject jsonObject1 = JSONObject.parseObject(fileUUIDString);
                    String fileUuid = jsonObject1.getString("fileUuid");
                    mapBean.setFileUuid(fileUuid);
                    mapBean.setPath(pathList.get(pathIndex));
                    mapBean.save();


                } catch (Exception e) {
                    e.printStackTrace();
                    event.put("flag", "fail");

                }
                // Intermediate files publish nothing, not even a parse failure; the next upload
                // starts from this callback, and only the last file's outcome is published.
                if (pathIndex == pathList.size() - 1)
                    HandlerCenter.createEvent(
                            "event_ajax_request_upload_file_individualky",
                            JSON.toJSONString(event));
                else {
                    pathIndex = pathIndex + 1;
                    doUploadIndividually();
                }

            }
        });
    }


    /**
     * 上传监听
     */
    public interface OnUploadListener {
        /**
         * Receives the raw reply text from doUpload(); the sequential chain never calls this
         * listener.
         */
        void onSuccess(String json);

        void onFail(Exception e);
    }
}
