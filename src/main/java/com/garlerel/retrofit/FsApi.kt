/*
 * Builds one Retrofit client for YxService the first time the object is used, and saves update
 * packages from it to local storage. ChangeUrlIntercept runs before the logger, so the log shows
 * the rewritten URL. The base URL read at init is a fixed value, but each call is sent to the
 * current server address.
 */
package com.garlerel.retrofit

import com.garlerel.application.YxOaApplication
import com.garlerel.h5frame.config.PathConfigure
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.retrofit.converter.YxGsonConverterFactory
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import timber.log.Timber

/**
 * @description：保存了所有的接口
 */
object FsApi {

    private val apiService: YxService

    /**
     * Counted in minutes and used only for the connect timeout; the read and write timeouts keep
     * OkHttp's defaults.
     */
    private const val TIME_OUT = 4

    init {
        val httpLoggingInterceptor = HttpLoggingInterceptor(
            object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    Timber.e(message)
                }
            })
        //设置 Debug Log 模式
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

        //OkhttpClient
        val okHttpClient = OkHttpClient.Builder()
            //切换地址拦截器
            .addInterceptor(ChangeUrlIntercept())
            //配置Log拦截器
            .addInterceptor(httpLoggingInterceptor)
            //设置连接超时时间
            .connectTimeout(TIME_OUT.toLong(), TimeUnit.MINUTES)
            .build()
        val newRetrofit = Retrofit.Builder()
            //配置服务器路径
            .baseUrl(getServerHost())
            //配置OkhttpClient
            .client(okHttpClient)
            //自定义Converter可以更灵活的解析数据,添加转换器工厂
            .addConverterFactory(YxGsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        apiService = newRetrofit.create(YxService::class.java)
    }

    //服务地址
    private fun getServerHost(): String {
        return RequestConfig.getServerIP()
    }

    /**
     * Reads the body on the IO dispatcher and stores it as
     * <updatePackagePath>/<appKey>_<latestVersion>.zip.
     */
    suspend fun download(appKey: String, latestVersion: String, url: String): File {
        return withContext(Dispatchers.IO) {
            val responseBody = apiService.download(url)
            val file = File(PathConfigure(YxOaApplication.context).updatePackagePath + "/" + appKey + "_" + latestVersion + ".zip")
            if (file.parentFile.exists().not()) {
                file.parentFile.mkdirs()
            }
            // An existing file with the same length as the body counts as already downloaded and
            // is reused. An unknown length gives -1, which never matches.
            if (file.exists() && file.length() == responseBody.contentLength()) {
                return@withContext file
            }
            file.createNewFile()
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                inputStream = responseBody.byteStream()
                outputStream = FileOutputStream(file)
                responseBody.contentLength()
                val buffer = ByteArray(1024)
                var size = inputStream.read(buffer)
                while (size != -1) {
                    outputStream.write(buffer, 0, size)
                    size = inputStream.read(buffer)

                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed copy deletes the partial file, but the same File is still returned, so
                // file.exists() tells success from failure.
                file.delete()
            } finally {
                // Both streams are closed even when the copy fails; outputStream stays null if the
                // FileOutputStream could not be opened.
                inputStream?.close()
                outputStream?.close()
            }
            file
        }
    }
}
