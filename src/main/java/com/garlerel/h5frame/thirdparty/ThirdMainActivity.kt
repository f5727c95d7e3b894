/*
 * Runs a third-party authorization flow: it shows AuthPermissionFragment first and swaps in
 * ThirdWebFragment once an account is returned. It reads appKey, appName and appLogo from the
 * launching intent and passes them to the fragments as arguments. Three LiveData streams from
 * AuthPermissionViewModel drive the flow. A non-empty hasPermission value triggers
 * authPluginAccount, the resulting output opens its redirectUrl in the web fragment, and any
 * network error shows a toast and finishes the activity.
 */
package com.garlerel.h5frame.thirdparty

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.garlerel.h5frame.thirdparty.ui.authpermission.AuthPermissionFragment
import com.garlerel.h5frame.thirdparty.ui.authpermission.AuthPermissionViewModel
import com.garlerel.h5frame.thirdparty.ui.authpermission.ThirdWebFragment
import com.garlerel.baseprojectframelibrary.utils.ToastUtil
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducation.application.YxApplication

class ThirdMainActivity : AppCompatActivity() {

    private val authPermissionViewModel: AuthPermissionViewModel by viewModels()
    var appKey: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.third_main_activity)
        // appKey is required; `!!` throws if the intent lacks it.
        appKey = this@ThirdMainActivity.intent.getStringExtra("appKey")!!
        // After recreation the fragment manager restores the shown fragment, so the fragment is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            val fragment=AuthPermissionFragment.newInstance()
            val intent = Bundle()
            intent.putString("appKey", appKey)
            intent.putString("appName", this@ThirdMainActivity.intent.getStringExtra("appName"))
            intent.putString("appLogo", this@ThirdMainActivity.intent.getStringExtra("appLogo"))
            fragment.arguments = intent
            supportFragmentManager.beginTransaction()
                .replace(com.jaeger.library.R.id.container,fragment)
                .commitNow()
        }
        authPermissionViewModel.getAuthPluginAccountOutput().observe(this, Observer {
            if (null != it) {
                openThirdWeb(it.redirectUrl, this@ThirdMainActivity.intent.getStringExtra("appKey")!!)
            }
        })

        authPermissionViewModel.hasPermission().observe(this, Observer {
            // A null or empty value is ignored; any other value goes to authPluginAccount together
            // with appKey.
            if (!it.isNullOrEmpty()) {
                authPermissionViewModel.authPluginAccount(appKey, it)
            }
        })

        authPermissionViewModel.netWorkError().observe(this, Observer {
            ToastUtil.showShort(YxApplication.context,it)
            finish()
        })

    }

    /**
     * Replaces whatever fragment fills the container, synchronously via commitNow.
     */
    private fun openThirdWeb(url: String, appKey: String) {
        var fragment=ThirdWebFragment.newInstance()
        val intent = Bundle()
        intent.putString("url",url)
        intent.putString("appKey",appKey)
        intent.putString("appName",this@ThirdMainActivity.intent.getStringExtra("appName"))
        fragment.arguments = intent
        supportFragmentManager.beginTransaction()
            .replace(com.jaeger.library.R.id.container,fragment)
            .commitNow()
    }
}
