/*
 * Builds the home page with the school name, a pull-to-refresh that reloads plugin data, and three
 * plugin cards that open H5 apps. Each card tap and each refresh goes to the activity-scoped
 * PlugDataViewModel. The fragment's observers react to the view model's LiveData streams. The
 * app() result map either opens the tapped app's H5 page or shows a toast. The download start and
 * end streams swap each card's label between a downloading text and the plugin name.
 */
package com.garlerel.home.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garlerel.application.SharePreferencesManagers
import com.garlerel.application.YxOaApplication
import com.garlerel.baseprojectframelibrary.utils.ToastUtil
import com.garlerel.home.PlugDataViewModel
import com.garlerel.home.base.BaseFragment
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.main.mine.ActMyCompany
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils

class HomeFragment : BaseFragment() {
    /**
     * Scoped to the host activity, so its LiveData keeps the last value when this fragment's view
     * is recreated; initObserver relies on this when it skips a replayed result.
     */
    private val viewModel: PlugDataViewModel by activityViewModels()
    /**
     * These three label views are set in initView and read with safe calls by the download
     * observers, which rewrite their text.
     */
    private var plugNameYYC: TextView? = null
    private var plugNameKHYS: TextView? = null
    private var plugNameLEAVE: TextView? = null

    override fun getLayoutResId(): Int {
        return R.layout.home_fragment
    }


    override fun initView(rootView: View) {
        super.initView(rootView)
        val schoolName = rootView.findViewById<TextView>(R.id.schoolNameTxtView)!!
        // 获取 Paint 对象并设置加粗效果
        val paint = schoolName.paint
        paint.isFakeBoldText = true

        plugNameYYC = rootView.findViewById(R.id.yyc)
        plugNameKHYS = rootView.findViewById(R.id.khys)
        plugNameLEAVE = rootView.findViewById(R.id.leave)
        val homeSwipeRefreshLayout =
            rootView.findViewById<SwipeRefreshLayout>(R.id.homeSwipeRefreshLayout)!!
        //设置下拉刷新进度条颜色
        homeSwipeRefreshLayout.setColorSchemeResources(R.color.blue_5480db)
        val schoolNameTxtView = rootView.findViewById<TextView>(R.id.schoolNameTxtView)!!
        // Fills the header with the tenant name saved in shared preferences.
        schoolNameTxtView.text = SharePreferencesManagers.getTenantName()
        initListener(rootView)

        // The observers are attached before the first getData call. The refresh observer then
        // clears the spinner once the classification result arrives.
        initObserver(rootView)
        viewModel.getData()
        val plugin1 = rootView.findViewById<CardView>(R.id.plugin1)!!
        plugin1.setOnClickListener {
            // Each card sends an app key that must match a branch in initObserver's when blocks;
            // renaming a key here without changing those branches silences the card.
            viewModel.findApp("YX_ORDERFOOD-SCHOOL_APP")
        }
        val plugin2 = rootView.findViewById<CardView>(R.id.plugin2)!!
        plugin2.setOnClickListener {
            viewModel.findApp("YX_AFTERCLASSDELAY-SCHOOL_APP")
        }
        val plugin3 = rootView.findViewById<CardView>(R.id.plugin3)!!
        plugin3.setOnClickListener {
            viewModel.findApp("YX_XC_LEAVE-TEACHER_APP")
        }
        val schoolNameTxt = rootView.findViewById<TextView>(R.id.schoolNameTxtView)!!
        // Tapping the school name opens ActMyCompany.
        schoolNameTxt.setOnClickListener {
            val intent = Intent(
                requireActivity(),
                ActMyCompany::class.java
            )
            startActivity(intent)
        }
    }

    private fun initObserver(rootView: View) {
        // Map of app key to status: "SUCCESS" opens the H5 page, any other value is shown as a
        // toast message. Unknown keys are ignored.
        // The result already stored when this view subscribes belongs to an earlier tap; it is
        // skipped so a recreated view does not act on it again.
        val storedResult = viewModel.app().value
        var firstDelivery = true
        viewModel.app().observe(viewLifecycleOwner) {
            // The check compares by reference (===), not by content. Example: the view is rebuilt
            // after card 1 returned SUCCESS, so the stored map is delivered first as the same
            // instance and is dropped. A later value that is a different instance runs even with
            // equal content. If nothing was stored (null), nothing is skipped.
            val isReplay = firstDelivery && storedResult != null && it === storedResult
            firstDelivery = false
            if (isReplay) return@observe
            // Every entry in the map is handled, so a map holding several keys can open pages and
            // show toasts in the same delivery.
            it.forEach {
                when (it.key) {
                    "YX_ORDERFOOD-SCHOOL_APP" -> {
                        if (it.value == "SUCCESS") {
                            CommonUtils.startH5Activity(
                                requireActivity(),
                                "YX_ORDERFOOD-SCHOOL_APP",
                                null
                            )

                        } else {
                            // Any status other than SUCCESS is itself the toast text; the
                            // application context is used.
                            ToastUtil.showShort(YxOaApplication.context, it.value)
                        }
                    }
                    "YX_AFTERCLASSDELAY-SCHOOL_APP" -> {
                        if (it.value == "SUCCESS") {
                            CommonUtils.startH5Activity(
                                requireActivity(),
                                "YX_AFTERCLASSDELAY-SCHOOL_APP",
                                null
                            )

                        } else {
                            ToastUtil.showShort(YxOaApplication.context, it.value)
                        }
                    }
                    "YX_XC_LEAVE-TEACHER_APP" -> {
                        if (it.value == "SUCCESS") {
                            CommonUtils.startH5Activity(
                                requireActivity(),
                                "YX_XC_LEAVE-TEACHER_APP",
                                null
                            )

                        } else {
                            ToastUtil.showShort(YxOaApplication.context, it.value)
                        }
                    }
                }
            }

        }
        // Any emission stops the refresh spinner, whatever the result holds. This covers both the
        // first load and each swipe refresh.
        viewModel.getClassificationAppListResult().observe(viewLifecycleOwner) {
            val homeSwipeRefreshLayout =
                rootView.findViewById<SwipeRefreshLayout>(R.id.homeSwipeRefreshLayout)!!
            homeSwipeRefreshLayout.isRefreshing = false
        }
        // Keys with no matching card are ignored, and the label stays as it was.
        viewModel.updateAppStart().observe(viewLifecycleOwner) { it ->
            when (it) {
                "YX_ORDERFOOD-SCHOOL_APP" -> {
                    plugNameYYC?.text = "插件下载中"
                }
                "YX_AFTERCLASSDELAY-SCHOOL_APP" -> {
                    plugNameKHYS?.text = "插件下载中"
                }
                "YX_XC_LEAVE-TEACHER_APP" -> {
                    plugNameLEAVE?.text = "插件下载中"
                }
            }
        }
        // Puts back each card's plugin name once the download for that key ends.
        viewModel.updateAppEnd().observe(viewLifecycleOwner) { it ->
            when (it) {
                "YX_ORDERFOOD-SCHOOL_APP" -> {
                    plugNameYYC?.text = "营养餐管理"
                }
                "YX_AFTERCLASSDELAY-SCHOOL_APP" -> {
                    plugNameKHYS?.text = "课后延时服务"
                }
                "YX_XC_LEAVE-TEACHER_APP" -> {
                    plugNameLEAVE?.text = "学生请假"
                }
            }
        }
    }


    private fun initListener(rootView: View) {
        val homeSwipeRefreshLayout =
            rootView.findViewById<SwipeRefreshLayout>(R.id.homeSwipeRefreshLayout)!!
        // The spinner started by this swipe is stopped only by the classification result observer
        // in initObserver.
        homeSwipeRefreshLayout.setOnRefreshListener {
            viewModel.getData()
        }
    }
}
