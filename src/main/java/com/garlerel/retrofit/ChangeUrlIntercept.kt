/*
 * Sends every OkHttp request to the server address from RequestConfig.getServerIP() and keeps only
 * the old encoded path and query. The path segments are joined again with slashes. They are added
 * after any path the server address already has, and the new URL replaces the request's URL before
 * the chain goes on.
 */
package com.garlerel.retrofit

import com.garlerel.remoteservice.RequestConfig
import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * @description：把请求重新指向当前服务地址。
 *      1.请求地址和请求参数拼接，获取新的base地址。
 *      2.重新组装base地址
 */
class ChangeUrlIntercept : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        //旧的请求
        val oldRequest = chain.request()
        //新的请求
        val newRequestBuilder = oldRequest.newBuilder()

        //获取当前base_url作为与路径和参数进行拼接的
        val parseUrl = RequestConfig.getServerIP().toHttpUrlOrNull()

        //请求地址路径，动态的获取路径的列表然后拼接，判断，如果是最后一个则不拼接/
        val oldPathSegments = oldRequest.url.encodedPathSegments
        //参数
        val queryParameter = oldRequest.url.encodedQuery
        // Example: the segments [store, api, v1.0, a.json] give "store/api/v1.0/a.json", with no
        // slash at the start or end.
        val buffer = StringBuffer()
        for ((index, path) in oldPathSegments.withIndex()) {
            buffer.append(path)
            if (index != oldPathSegments.lastIndex) {
                buffer.append("/")
            }
        }
        // newBuilder() copies the whole server URL, including its own path; the scheme, host and
        // port calls set values it already has.
        val newBaseUrl = parseUrl?.newBuilder()?.scheme(parseUrl.scheme)?.host(parseUrl.host)?.port(parseUrl.port)
        val url = newBaseUrl?.addEncodedPathSegments(buffer.toString())?.encodedQuery(queryParameter)?.build()

        // If the server address does not parse as an HTTP URL, parseUrl and url are null and the
        // !! throws here, so the request is never sent.
        return chain.proceed(newRequestBuilder.url(url!!).build())
    }
}
