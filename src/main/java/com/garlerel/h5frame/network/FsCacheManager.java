/*
 * A FileCopyInputStream whose source is an HTTP GET response body, so that reading the body also
 * caches it into file. getInstance only builds the request, and the first call that reaches
 * getOrgInput runs it synchronously. A non-200 reply or an IOException turns the source into an
 * empty stream. close applies the parent's copy rule, then deletes file if it is empty or shorter
 * than the reported content length.
 */
package com.garlerel.h5frame.network;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import hugo.weaving.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.Response;

import timber.log.Timber;

public class FsCacheManager extends FileCopyInputStream {
    private HttpURLConnection huc = null;
    private InputStream hucInputStream = null;
    private RequestCall requestCall = null;
    /**
     * The body's reported length, -1 when unknown; it stays 0 if the request never ran.
     */
    private long contentLength;
    private FsCacheManager(File file, File tmpFile, InputStream orgInput) {
        super(file, tmpFile, orgInput);
    }

    @DebugLog
    public static FsCacheManager getInstance(String url,File file,File tmpFile)  {
        // A null source is acceptable because getOrgInput is overridden and creates the real one.
        FsCacheManager manager = new FsCacheManager(file, tmpFile,null);
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(url);
        manager.requestCall = getBuilder.build();

        return manager;
    }


    @Override
    protected InputStream getOrgInput() {
        if(hucInputStream==null){

            try {
                // Blocks the calling thread until the response headers arrive.
                Response response = requestCall.execute();
                if(response.code()!=200){
                    response.close();
                    // With an empty stream the first read returns -1, so reachedEnd is set and
                    // close copies an empty file, then deletes it because its length is 0.
                    hucInputStream = new ByteArrayInputStream(new byte[]{});
                    return hucInputStream;

                }

                hucInputStream = response.body().byteStream();
                contentLength = response.body().contentLength();

            } catch (IOException e) {
                e.printStackTrace();
                hucInputStream = new ByteArrayInputStream(new byte[]{});
            }
        }
        return hucInputStream;
    }

    @Override
    public void close() throws IOException {
        super.close();
        // Example: contentLength 5000 with a 3000-byte file gets deleted. With -1 (unknown), only
        // an empty file is deleted.
        if(file.length()<contentLength||file.length()<=0){
            file.delete();
        }
        if(huc != null)
            huc.disconnect();
        Timber.i("clone steam closed");
    }
}
