/*
 * Shows a third-party web page in a Tencent SDK WebView, under a title bar whose buttons go back,
 * close, or revoke the app's stored authorization. The caller must supply an argument bundle with
 * "appName", "url" and "appKey". onViewCreated uses the first two to set the title and load the
 * page, and the dialog's confirm path uses the third. Revoking deletes the matching
 * ThirdPartyCache rows for the current account and then leaves the screen.
 */
package com.garlerel.h5frame.thirdparty.ui.authpermission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.garlerel.application.SharePreferencesManagers
import com.garlerel.h5frame.thirdparty.ClearPermissionDialog
import com.garlerel.h5frame.thirdparty.ThirdPartyCache
import com.garlerel.h5frame.thirdparty.ThirdWebViewModel
import com.garlerel.yxsmarteducation.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.litepal.crud.DataSupport

import timber.log.Timber

class ThirdWebFragment : Fragment() {

    companion object {
        fun newInstance() = ThirdWebFragment()
    }

    /**
     * Built on the first openDialog call and reused for later taps, so its texts and listener are
     * set only once; onDestroy dismisses it if it exists.
     */
    var clearPermissionDialog: ClearPermissionDialog? = null
    /**
     * Assigned in onViewCreated; this fragment uses it only for its viewModelScope when hiding the
     * progress bar.
     */
    private lateinit var viewModel: ThirdWebViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.e("onCreateView")
        return inflater.inflate(R.layout.third_web_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.e("onViewCreated")
        viewModel = ViewModelProvider(this).get(ThirdWebViewModel::class.java)
        requireView().findViewById<WebView>(R.id.third_web).apply {
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.setSupportMultipleWindows(true)
            setNetworkAvailable(true)
            settings.javaScriptEnabled = true
            settings.useWideViewPort = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = true
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
            webViewClient = object : WebViewClient() {}
            setWebChromeClient(object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    // Hide the progress bar once the page has fully loaded
                    if (newProgress == 100) {
                        // Progress is reported from 0 to 100, and only 100 hides the bar, so at 60
                        // it stays visible. The hide runs on the main thread through the
                        // view-model scope before it touches the view.
                        viewModel.viewModelScope.launch(Dispatchers.Main) {
                            requireView().findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                        }
                    }
                    super.onProgressChanged(view, newProgress)
                }
            })
        }
        // requireArguments throws if no bundle was set, and newInstance sets none, so callers must
        // attach arguments before the view is created.
        requireView().findViewById<TextView>(R.id.third_title).text = requireArguments().getString("appName")
        val url = requireArguments().getString("url")
        requireView().findViewById<WebView>(R.id.third_web).loadUrl(url)
        // Back walks the WebView's own history first, for example from a second page to the first,
        // and only passes the back press to the activity when there is no earlier page.
        requireView().findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            if (requireView().findViewById<WebView>(R.id.third_web).canGoBack()) {
                requireView().findViewById<WebView>(R.id.third_web).goBack()
            } else {
                requireActivity().onBackPressed()
            }
        }
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<ImageView>(R.id.clear_permission).setOnClickListener {
            openDialog()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    private fun openDialog() {
        if (clearPermissionDialog == null) {
            clearPermissionDialog = ClearPermissionDialog(requireContext()).apply {
                setInfo("您要取消该应用的授权吗?", "暂不", "取消授权")
                setItemClick(object : ClearPermissionDialog.OnItemClick {
                    override fun onClickCancel() {
                        clearPermissionDialog!!.dismiss()
                    }

                    override fun onClickOk() {
                        // Deletes every cached record whose appKey matches this fragment's
                        // argument and whose accountId equals the current account id, compared as
                        // text.
                        DataSupport.deleteAll(
                            ThirdPartyCache::class.java,
                            "appKey = ? and accountId = ?",
                            requireArguments().getString("appKey"),
                            SharePreferencesManagers.getCurrentAccountId().toString()
                        )
                        clearPermissionDialog!!.dismiss()
                        // After revoking, the dialog closes and the activity's back handling
                        // leaves the page.
                        requireActivity().onBackPressed()
                    }

                })
            }
        }
        clearPermissionDialog!!.show()
    }

    override fun onDestroyView() {
        // The view is still attached here, so the WebView can be found and destroyed.
        view?.findViewById<WebView>(R.id.third_web)?.destroy()
        super.onDestroyView()
    }

    /**
     * Destroys the WebView again only when a view can still be reached, then dismisses any open
     * dialog.
     */
    override fun onDestroy() {
        if (view?.findViewById<WebView>(R.id.third_web) != null) {
            view?.findViewById<WebView>(R.id.third_web)?.destroy()
        }
        if (clearPermissionDialog != null) {
            clearPermissionDialog!!.dismiss()
        }
        super.onDestroy()
    }

}
