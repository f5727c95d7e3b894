/*
 * Shows the bundled privacy.html asset in a WebView, with zoom turned off and the page scaled to
 * fit the screen width, and closes itself when back_btn is tapped.
 */
package com.garlerel.yxsmarteducationlibrary.launch.splash.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garlerel.yxsmarteducation.R
import kotlinx.android.synthetic.main.activity_privacy_policy.*

class PrivacyPolicyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        web.settings.setSupportZoom(false)
        web.settings.useWideViewPort = true
        web.settings.loadWithOverviewMode = true
        // Lets the page's scripts use localStorage and sessionStorage.
        web.settings.domStorageEnabled = true
        web.loadUrl("file:///android_asset/privacy.html")
        back_btn.setOnClickListener {
            finish()
        }
    }
}
