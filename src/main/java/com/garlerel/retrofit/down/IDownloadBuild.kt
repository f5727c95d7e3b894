/*
 * Describes what a download request is configured with: a Context is required, while the Uri for a
 * content type, the file name and the target File all default to null.
 */
package com.garlerel.retrofit.down

import android.content.Context
import android.net.Uri

import java.io.File

/**
 * 接口信息配置
 */
abstract class IDownloadBuild {
    /**
     * 获取请求携带Uri
     */
    open fun getUri(contentType: String): Uri? {
        return null
    }

    /**
     * 获取Context
     */
    abstract fun getContext(): Context

    /**
     * 保存文件的名称 默认
     */
    open fun getFileName(): String? {
        return null
    }

    /**
     * 获取下载文件
     */
    open fun getDownloadFile(): File? {
        return null
    }
}
