/*
 * OkGo file callback that saves a response into the temp directory only when its Content-Length is
 * under 1,024,000 bytes; larger responses are closed and converted to null.
 */
package com.garlerel.h5frame.network;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.convert.FileConvert;
import com.garlerel.h5frame.config.PathConfigure;

import java.io.File;

import okhttp3.Response;

/**
 * 自定义的获取文件的类，解决文件获取过大的情况
 *
 */

public abstract class YxCacheFileCallBack extends FileCallback {

    private FileConvert convert;

    public YxCacheFileCallBack() {
        this.convert = new FileConvert(PathConfigure.getFsTmpDir(), null);
        convert.setCallback(com.garlerel.h5frame.network.YxCacheFileCallBack.this);
    }

    @Override
    public File convertResponse(Response response) throws Throwable {
        String contentLength = response.header("Content-Length");
        int len = 0;
        // A missing or empty header leaves len at 0, so the body is saved; a non-numeric value
        // throws NumberFormatException out of convertResponse.
        if (contentLength != null && !contentLength.isEmpty()) {
            len = Integer.parseInt(contentLength);
        }

        // 当文件小于1M时下载完成,大于1M处理完成
        if (len < 1024 * 1000) {
            File file = convert.convertResponse(response);
            response.close();
            return file;
        } else {
            response.close();
            return null;
        }
    }
}
