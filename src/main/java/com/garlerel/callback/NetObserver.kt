/*
 * Converts errors whose message mentions connect or 404 into one generic server-connection
 * failure, then hands every error to onErrors.
 */
package com.garlerel.callback

import io.reactivex.Observer

abstract class NetObserver<T> : Observer<T> {

    override fun onError(e: Throwable) {
        e.message?.run {
            // 屏蔽404错误
            when {
                // The match is case-sensitive; a null message skips it and passes e unchanged.
                this@run.contains("connect") || this@run.contains("404") ->
                    onErrors(Throwable("服务器连接失败"))
                else -> {
                    onErrors(e)
                }
            }
        } ?: onErrors(e)
    }

    abstract fun onErrors(e: Throwable)
}
