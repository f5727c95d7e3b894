/*
 * Shows a plugin's requested permissions and lets the user choose which to grant. onViewCreated
 * reads the appKey, attaches observers to an activity-scoped AuthPermissionViewModel and asks it
 * for a stored decision. If none is found, the view model is asked for the permission list. When a
 * non-empty list arrives, the hidden permission layout is inflated and filled, and submit turns
 * each row's checkbox state into a ThirdPartyCache record.
 */
package com.garlerel.h5frame.thirdparty.ui.authpermission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlerel.application.SharePreferencesManagers
import com.garlerel.baseprojectframelibrary.imageloader.YxImageLoader
import com.garlerel.h5frame.ad.AuthProductPermissionAdapter
import com.garlerel.h5frame.thirdparty.ThirdPartyCache
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.retrofit.entity.InquireAuthPluginAccountResult
import com.garlerel.yxsmarteducation.R

import java.util.ArrayList

class AuthPermissionFragment : Fragment() {
    private lateinit var head: ImageView
    private lateinit var pluginName: TextView
    private lateinit var recyclerView: RecyclerView
    /**
     * Empty until onViewCreated copies it from the "appKey" argument; the observers and submit
     * handler use it afterwards.
     */
    var appKey: String = ""
    /**
     * Built with no data; initViewSub fills it, and the DTOs it holds keep each row's isChecked
     * state.
     */
    val adapter = AuthProductPermissionAdapter(R.layout.item_authproduct, null)
    // Shared with the host activity
    private val viewModel: AuthPermissionViewModel by createViewModelLazy(
        AuthPermissionViewModel::class,
        {
            requireActivity().viewModelStore
        },
        {
            requireActivity().defaultViewModelProviderFactory
        }
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.auth_permission_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if no arguments were set, and the !! throws if "appKey" is
        // missing.
        appKey = requireArguments().getString("appKey")!!
        // Observers are attached before initData starts the lookup, so its result reaches the
        // hasPermission observer.
        initObserver()
        initData()
    }

    private fun initViewSub(list: List<InquireAuthPluginAccountResult.AuthProductPermissionListDTO>) {
        val viewStub =
            requireView().findViewById<ViewStub>(R.id.view_premission) // 获取ViewStub
        // Inflating replaces the stub with its layout, so the row views are looked up in the
        // returned view.
        val view = viewStub.inflate()
        pluginName = view.findViewById<TextView>(R.id.pluginname)
        head = view.findViewById<ImageView>(R.id.head)
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        YxImageLoader.getInstance().loadImage(
            RequestConfig.buildHeadImgUrl(requireArguments().getString("appLogo")),
            head
        )
        pluginName.text = requireArguments().getString("appName") + " 申请获得"
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        adapter.setNewData(list)
        val submit = requireView().findViewById<Button>(R.id.submit)
        // Submit is enabled only here, once a permission list has been shown.
        submit.isEnabled = true
        // A tap flips the row's isChecked and redraws only that row; submit later reads these
        // flags from adapter.data.
        adapter.setOnItemChildClickListener { a, _, position ->
            val dto = a.getItem(position) as InquireAuthPluginAccountResult.AuthProductPermissionListDTO
            dto.isChecked = !dto.isChecked
            a.notifyItemChanged(position)
        }
        // One record per row: for example, rows A (checked) and B (unchecked) give A with "1" and
        // B with "0", both under the current account id.
        requireView().findViewById<Button>(R.id.submit).setOnClickListener {
            val data = adapter.data
            val cacheList: MutableList<ThirdPartyCache> = ArrayList()
            for (dto in data) {
                val cache = ThirdPartyCache()
                cache.appKey = appKey
                cache.code = dto.authPermissionCode
                cache.hashPermission = if (dto.isChecked) "1" else "0"
                cache.createDate = System.currentTimeMillis()
                cache.accountId = SharePreferencesManagers.getCurrentAccountId().toString()
                cacheList.add(cache)
            }
            viewModel.authPluginAccount(appKey, cacheList)
        }
        val progress = requireView().findViewById<ProgressBar>(R.id.progress)
        // The progress bar stays visible until a non-empty list has been shown.
        progress.visibility = View.GONE
    }

    private fun initObserver() {
        viewModel.hasPermission().observe(
            viewLifecycleOwner,
            { cacheList: List<ThirdPartyCache>? ->
                if (cacheList == null) {
                    viewModel.inquireAuthPluginAccount(appKey)
                }
            })
        viewModel.authProductPermissionList.observe(viewLifecycleOwner, { list ->
            if (list.isNotEmpty()) {
                for (dto in list) {
                    val authPermissionRequired = dto.authPermissionRequired
                    if (authPermissionRequired != null) {
                        // Rows with authPermissionRequired equal to 1 start checked, but the user
                        // can still uncheck them; null or other values keep the row's existing
                        // isChecked.
                        if (authPermissionRequired == 1) {
                            dto.isChecked = true
                        }
                    }
                }

                initViewSub(list)
            }
        })
    }

    private fun initData() {
        // The answer arrives through the hasPermission observer, not as a return value.
        viewModel.findPermissionForDb(appKey)
    }

    companion object {
        /**
         * Sets no arguments, so the caller must supply arguments holding "appKey" before the view
         * is created.
         */
        fun newInstance() = AuthPermissionFragment()
    }
}
