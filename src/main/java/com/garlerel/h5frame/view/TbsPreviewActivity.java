/*
 * Opens a document from the app's download directory, downloading it first when no file with that
 * name exists there. loadData checks for downloadDir/odfName. If the file exists it goes straight
 * to openFileReader; otherwise it shows the given progress bar and subscribes to
 * RequestHttp.downloadFile on an IO thread, handling the results on the main thread. Although
 * named like an activity, the class is not one: loadData and openFileReader are static, and the
 * instance method only logs values from the ValueCallback it implements.
 */
package com.garlerel.h5frame.view;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.storagecard.DirConfig;
import com.garlerel.baseframe.storagecard.StorageUtils;
import com.garlerel.remoteservice.RequestHttp;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TbsPreviewActivity implements ValueCallback<String> {


    /**
     * odfMd5 is passed only to the download request, while the local file is named by odfName
     * alone. Two documents with the same name therefore map to the same cached file.
     */
    public static void loadData(final Context context, String odfMd5, String odfName, final ProgressBar progressBar) {
        String downLodDir = StorageUtils.getConfigDirPath(YxOaApplication.getInstance().getApplicationContext(), DirConfig.DOWNLOD_NAME);
        File odfFile = new File(downLodDir + "/" + odfName);
        if (odfFile.exists()) {
            openFileReader(context, odfFile.getAbsolutePath());
        } else {
            progressBar.setVisibility(View.VISIBLE);
            Observable<Response<File>> observable = RequestHttp.downloadFile(odfMd5, downLodDir, odfName, null);
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<File>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Timber.e("PER%s", "onSubscribe");
                        }

                        @Override
                        public void onNext(Response<File> baseModelResponse) {
                            // The File from the response body is opened on the main thread; the
                            // bar is hidden afterwards in onComplete.
                            openFileReader(context, baseModelResponse.body().getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e, "PER%s", "onError");
                            // On failure the bar is hidden and a short "download failed" toast is
                            // shown.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {
                            Timber.e("PER%s", "onComplete");
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        }
    }


    private static void openFileReader(Context context, String filePath) {
        HashMap<String, String> map = new HashMap<>();
        map.put("local", "true");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pkgName", context.getApplicationContext().getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("menuData", jsonObject.toString());

    }

    /**
     * Only logs the value it receives.
     */
    @Override
    public void onReceiveValue(String val) {
        Timber.e("onReceiveValue,val =%s", val);
    }

}
