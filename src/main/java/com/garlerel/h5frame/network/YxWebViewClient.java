/*
 * Serves file-server images to a Tencent X5 WebView from a local cache, and fills that cache in
 * the background. shouldInterceptRequest hands each URL to getRedirect, which passes only http(s)
 * URLs under the configured file-server path to getFsRedirection. If the cached file exists, its
 * stream is returned as the response. Otherwise null lets the WebView fetch the URL itself and, on
 * wifi, getImage downloads a copy for later loads. The error callbacks share onErrorCode, which
 * can replace the current activity with a fresh H5Activity after a 404.
 */
package com.garlerel.h5frame.network;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.FileConvert;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.NetWorkUtils;
import com.garlerel.h5frame.H5Activity;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.util.RegexUtil;
import com.garlerel.baseframe.utils.StringUtils;

import hugo.weaving.DebugLog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import okhttp3.Response;

import timber.log.Timber;

public class YxWebViewClient extends WebViewClient {
    /**
     * Supplies the file-server path, the hosting activity and the package name; getRedirect and
     * onErrorCode dereference it, so it must be non-null.
     */
    private Config config = null;

    public YxWebViewClient(Config config){
        this.config = config;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // A null result from getRedirect means no interception, so the WebView loads the resource
        // normally.
        return getRedirect(webResourceRequest.getUrl().toString(), webView);
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // On M and later the error is left to the WebResourceError overload, so one failure is not
        // handled twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onErrorCode(errorCode, description);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Only main-frame HTTP errors count, so a failing image or script on the page does not
        // restart it.
        if (request.isForMainFrame()) {
            onErrorCode(errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
        }
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Unlike the HTTP-error path, no main-frame check is made here.
        onErrorCode(error.getErrorCode(), error.getDescription().toString());
        super.onReceivedError(view, request, error);
    }

    private void onErrorCode(int errorCode, String description) {
        // Acts only on a 404 when the current activity was started with a non-blank "url" extra.
        // The replacement intent carries no "url", so a second 404 in the new activity does
        // nothing, which stops a restart loop. finish() keeps the failing page off the back stack.
        if (errorCode == 404 && StringUtils.isNotBlank(config.getCtx().getIntent().getStringExtra("url"))) {
            Intent intent = new Intent(config.getCtx(), H5Activity.class);
            intent.putExtra("package", config.getPackgeName());
            config.getCtx().startActivity(intent);
            config.getCtx().finish();
        }
    }

    private WebResourceResponse getRedirect(String url, View webView) {
        String fsPath = config.getFsPath();
        // Both conditions must hold: the scheme is http or https, and the URL begins with the
        // configured file-server path.
        if((url.startsWith("http://") || url.startsWith("https://")) && url.startsWith(fsPath)) {
            return getFsRedirection(url);
        }
        return null;
    }

    @DebugLog
    private WebResourceResponse getFsRedirection(String url) {
        if(url != null && url.length() > 0) {
            // The cache key comes from the query. For example, "...?fileUuid=ab12&size=S" gives
            // "ab12" here, and with the size step below the name becomes "ab12_size_s.jpg"; \w+
            // stops at the '&'.
            String fileUuid = RegexUtil.getGroup(url, "fileUuid=(\\w+)", 1);
            //获取url出错
            if(StringUtils.isBlank(fileUuid)) return  null;

            String size = RegexUtil.getGroup(url, "size=(\\w+)", 1);
            //加上大小标记
            if(!StringUtils.isBlank(size)){
                fileUuid = fileUuid + "_size_" + size.toLowerCase();
            }
            // The name always ends in .jpg, whatever the real type. The same name is passed to
            // getImage, so the download and this lookup agree.
            File tmpFile = new File(PathConfigure.getFsTmpDir(), fileUuid + ".jpg");
            if(tmpFile.exists()){
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(tmpFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
                // Null MIME type and encoding leave the WebView to work them out from the stream.
                return new WebResourceResponse(null, null, fis);
            }else{
                //wifi情况下 启动下载
                if(NetWorkUtils.isWifi(YxOaApplication.context)){
                    String finalFileUuid = fileUuid;
                    // The download runs on the io scheduler and reports on the main thread. This
                    // request still returns null, so only later loads are served from the cache.
                    getImage(url, tmpFile.getName()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<File>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(File file) {
                            Timber.i(" %s 缓存文件成功 %s  ", finalFileUuid, file.getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
                }
            }
        }
        return null;
    }
    private Single<File> getImage(String url, String fileName) {
        // The body runs on the subscribing io thread, and OkGo's execute() blocks it until the
        // response arrives.
        return Single.create((SingleEmitter<File> emitter) -> {
            String fileUuid = RegexUtil.getGroup(url, "fileUuid=(\\w+)", 1);
            Response response = OkGo.get(url).execute();
            int statusCode = response.code();
            // Only 404 and 5xx are rejected here; other codes go on to the content-type check.
            if (statusCode == 404 || statusCode >= 500) {
                response.close();
                emitter.onError(new Exception("请求失败 不执行缓存"));
                return;
            }
            String length = response.header("Content-Length");
            String contentType = response.header("Content-Type");
            // A missing Content-Type is treated as an image.
            if (StringUtils.isBlank(contentType)) {
                contentType = "image/jpg";
            }

            // Any type containing "image/" passes, for example "image/png".
            if (!contentType.contains("image/")) {
                response.close();
                emitter.onError(new Exception("非图片 不执行缓存"));
                return;
            }
            int contentLength;
            if(StringUtils.isNotBlank(length)) {
                contentLength = Integer.parseInt(length);
            }
            // FileConvert writes the body into the same temp directory under fileName, which is
            // where getFsRedirection looks for it.
            FileConvert fileConvert = new FileConvert(PathConfigure.getFsTmpDir(), fileName);
            File file = null;
            try {
                file = fileConvert.convertResponse(response);
                emitter.onSuccess(file);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // The partial file is deleted, so the exists() check never serves a truncated
                // download.
                new File(PathConfigure.getFsTmpDir(), fileName).delete();
                emitter.onError(new Exception("  throwable.printStackTrace();"));
            }
            // The response is closed after both the success and the failure path.
            response.close();

        });
    }
}
