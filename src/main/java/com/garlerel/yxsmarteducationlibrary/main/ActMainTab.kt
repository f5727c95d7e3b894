package com.garlerel.yxsmarteducationlibrary.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.ashokvarma.bottomnavigation.TextBadgeItem
import com.garlerel.application.BaseActYx
import com.garlerel.application.SharePreferencesManagers
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.baseframe.snake.annotations.SlideToClose
import com.garlerel.baseframe.thread.BackgroundThreadPool
import com.garlerel.baseframe.utils.DateUtil
import com.garlerel.transmission.util.JsonUtil
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult
import com.garlerel.baseprojectframelibrary.update.CheckUpdateManager
import com.garlerel.baseprojectframelibrary.update.DownloadFileBean
import com.garlerel.baseprojectframelibrary.update.UpgradeHintDialog
import com.garlerel.baseprojectframelibrary.utils.PermissionUtils
import com.garlerel.baseprojectframelibrary.utils.ToastUtil
import com.garlerel.cloudplate.utils.PlateCommonUtil
import com.garlerel.cloudplate.utils.TransmitManager
import com.garlerel.h5frame.attendance.SAManager
import com.garlerel.h5frame.config.PathConfigure
import com.garlerel.h5frame.phone.ScreenStatusReceiver
import com.garlerel.home.PlugDataViewModel
import com.garlerel.home.fragment.HomeFragment
import com.garlerel.pushsdk.YxPushManager
import com.garlerel.remoteservice.RequestHttp
import com.garlerel.update.DownloadFileBeans
import com.garlerel.yuexunoalibrary.receiver.YxNetWorkChangeReceiver
import com.garlerel.yuexunoalibrary.receiver.YxPunchCardNetWorkChangeReceiver
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult
import com.garlerel.yxsmarteducationlibrary.main.home.BgService
import com.garlerel.yxsmarteducationlibrary.main.home.PluginsManager
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.PluginsBean
import com.garlerel.yxsmarteducationlibrary.main.message.MessageFragment
import com.garlerel.yxsmarteducationlibrary.main.message.messagemanager.PullMessgeHandler
import com.garlerel.yxsmarteducationlibrary.main.mine.FragMime
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils
import com.garlerel.yxsmarteducationlibrary.view.NoScrollViewPager
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.litepal.crud.DataSupport
import timber.log.Timber

@SlideToClose(enable = false)
class ActMainTab : BaseActYx(), CheckUpdateManager.OnUpgradeListener, PluginsManager.OnDataChangeListener {
    private val tabFragList = ArrayList<Fragment>()
    private lateinit var tabsAdapter: TabsAdapter
    var fm: FragmentManager? = null
    var isCheckUpdateSuccess = false

    //更新提示对话框
    private var mDialog: UpgradeHintDialog? = null
    private var messageFragment: MessageFragment? = null
    private lateinit var mime: FragMime
    private lateinit var appFragment: HomeFragment
    var temp: Fragment? = null
    var netWorkChangeReceiver: YxNetWorkChangeReceiver? = null
    var netWorkChangeReceivers: YxPunchCardNetWorkChangeReceiver? = null

    // 屏幕状态的广播接收者
    private var mScreenStatusReceiver: ScreenStatusReceiver? = null
    var mViewPager: NoScrollViewPager? = null
    var bnve: BottomNavigationBar? = null
    private val unreadBadge = TextBadgeItem()

    // Runs the plugin repair asked for by the settings screen above (repair_plugin)
    private val pluginsManager by lazy { PluginsManager(applicationContext).apply { listener = this@ActMainTab } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_tab_layout)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        permissionJudge()
        initReceiver()
        initView()
        initData()
        intentFilter(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(Intent(this, BgService::class.java))
        } else {
            startService(Intent(this, BgService::class.java))
        }
        SAManager.getSaMangerInstant().recordWifiInfo(this)
        setCompany()
        checkHasNewPackage()
    }

    @SuppressLint("CheckResult")
    private fun checkHasNewPackage() {
        Observable.create<File> {
            val setting = DataSupport.where("downFileType = 0").find(DownloadFileBeans::class.java)
            if (setting != null) {
                //获取下载管理器
                val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                for (beans in setting) {
                    val info = beans.version.toLowerCase(Locale.getDefault()).replace(".debug", "").replace("v", "")
                    val current = CommonUtils.getVersionName(this@ActMainTab).toLowerCase(Locale.getDefault()).replace(".debug", "").replace("v", "")
                    val query = DownloadManager.Query()
                    query.setFilterById(beans.downloadId)
                    val cursor = downloadManager.query(query)
                    if (cursor.moveToFirst()) {
                        //判断是否下载完成
                        val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                        if (info != current && File(PathConfigure.getFileDir(), "/" + beans.saveFilePath).exists() && DownloadManager.STATUS_SUCCESSFUL == status) {
                            it.onNext(File(PathConfigure.getFileDir(), "/" + beans.saveFilePath))
                            it.onComplete()
                        }
                    }
                    cursor.close()
                }
                it.onComplete()
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<File> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: File) {
                showInstallApkDialog(t)
            }

            override fun onError(e: Throwable) {
                Timber.e(e)
            }

            override fun onComplete() {
            }
        })
    }

    private fun showInstallApkDialog(file: File) {
        AlertDialog.Builder(this).setCancelable(true).setTitle("提示").setMessage("您有新安装包可以安装").setPositiveButton("安装") { dialog, _ ->
            PermissionUtils.getInstance().installApk(this@ActMainTab, file)
            dialog.cancel()
        }.setNegativeButton("取消") { p0, _ -> p0.cancel() }.show()
    }

    private fun setCompany() {
        if (DataSupport.count(CompanyListAccountEntity::class.java) <= 0) {
            RequestHttp.inquireCompanyListAccount(object : RequestStringCallback() {
                override fun onFailed(requestResult: RequestStringResult, id: Int) {}

                override fun onSuccess(requestResult: RequestStringResult, id: Int) {
                    DataSupport.deleteAll(CompanyListAccountEntity::class.java)
                    DataSupport.saveAll(JsonUtil.getList(requestResult.datas,
                            CompanyListAccountEntity::class.java))
                }
            })
        }
    }

    private fun permissionJudge() {
        if (SharePreferencesManagers.isAutoStartSetting) {
            enableNotifiy()
        } else {
            enableNotifiy()
        }
    }

    override fun onEvent(myEvent: MyEventBusUtil.MyEvent) {
        super.onEvent(myEvent)
        val bundle = myEvent.bundle
        if ("UNREADCOUNT" == bundle.get("key_event")) {
            setUnreadTxt(bundle.getInt("DATA"))
        } else if ("call" == bundle.get("key_event")) {
            Timber.e("actmaintab call")
            if ("start" == bundle.getString("datas")) {
                YxOaApplication.getInstance().startComeCallService()
            } else {
                YxOaApplication.getInstance().stopComeCallService()
            }
        } else if ("event_start_message_center_service" == bundle.get("key_event")) {
            if (netWorkChangeReceivers == null) {
                netWorkChangeReceivers = YxPunchCardNetWorkChangeReceiver()
                val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                this@ActMainTab.registerReceiver(netWorkChangeReceivers, filter)
            }
        } else if ("event_downfile" == bundle.get("key_event")) {
            saveDownFile(bundle.getSerializable("data") as DownloadFileBean)
        } else if ("event_download_uptate_success" == myEvent.bundle.get("key_event")) {
            mDialog?.dismiss()
        } else if ("event_install_apk" == myEvent.bundle.get("key_event")) {
            val id = myEvent.bundle.getLong("id")
            intsallApk(id)
        } else if ("repair_plugin" == bundle.get("key_event")) {
            pluginsManager.repairPlugin()
        }
    }

    private fun intsallApk(id: Long) {
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        PermissionUtils.getInstance().installApk(this, File(PlateCommonUtil.getPath(this, downloadManager.getUriForDownloadedFile(id))))
    }

    private fun saveDownFile(bean: DownloadFileBean?) {
        BackgroundThreadPool.runShortTask(Runnable {
            if (bean == null) {
                return@Runnable
            }
            val file = File(PathConfigure.getFileDir(), "/apk")
            if (file.exists()) {
                val files = file.listFiles()
                for (file1 in files) {
                    if (bean.saveFileName != file1.name) {
                        file1.delete()
                    }
                }
            }
            DataSupport.deleteAll(DownloadFileBeans::class.java)
            val beans = DownloadFileBeans()
            beans.downFileType = bean.downFileType
            beans.downloadId = bean.downloadId
            beans.downloadUrl = bean.downloadUrl
            beans.version = bean.version
            beans.saveFilePath = bean.saveFilePath
            beans.saveFileName = bean.saveFileName
            beans.saveOrUpdate()
        })
    }

    private fun enableNotifiy() {
        PermissionUtils.getInstance().checkNotice(this, object : PermissionUtils.PermissionCallback{
            override fun onSuccess() {
                checkPhoneStatePermission()
            }

            override fun onFail() {
                checkPhoneStatePermission()
            }
        })
    }
    private fun initReceiver() {
        if (netWorkChangeReceiver == null) {
            netWorkChangeReceiver = YxNetWorkChangeReceiver()
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            this@ActMainTab.registerReceiver(netWorkChangeReceiver, filter)
        }
        if (mScreenStatusReceiver == null) {
            mScreenStatusReceiver = ScreenStatusReceiver()
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_SCREEN_ON)
            filter.addAction(Intent.ACTION_SCREEN_OFF)
            filter.addAction(Intent.ACTION_USER_PRESENT)
            this.registerReceiver(mScreenStatusReceiver, filter)
        }
        if (netWorkChangeReceivers == null) {
            netWorkChangeReceivers = YxPunchCardNetWorkChangeReceiver()
            this@ActMainTab.registerReceiver(netWorkChangeReceivers, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        initReceiver()
        Timber.d("MainTabActivity>>>>onNewIntent")
        //在这里用intent就好了
        setIntent(intent)
        intentFilter(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        CheckUpdateManager.getInstance().removeUpgradeListener(this)
        if(netWorkChangeReceiver != null) {
            this@ActMainTab.unregisterReceiver(netWorkChangeReceiver)
        }
        if (mScreenStatusReceiver != null) {
            this.unregisterReceiver(mScreenStatusReceiver)
        }
        try{
            if(netWorkChangeReceivers != null) {
                this@ActMainTab.unregisterReceiver(netWorkChangeReceivers)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        netWorkChangeReceiver = null
        netWorkChangeReceivers = null
    }

    private fun initView() {
        initTabView()
        initViewPage()
    }

    private fun initViewPage() {
        mViewPager = findViewById(R.id.pager)
        mViewPager?.setNoScroll(true)
        mViewPager?.setOffscreenPageLimit(3)
    }

    private fun initTabView() {
        initListener()
    }

    private fun initListener() {
        bnve = findViewById(R.id.bottom_navigation_bar)
        // 固定模式，不显示标题
        bnve?.setMode(3)
        bnve?.setBackgroundStyle(1)
        bnve?.addItem(BottomNavigationItem(R.drawable.icon_tab_home_selected, "")
                .setInactiveIconResource(R.drawable.icon_tab_home_unselected))
                ?.addItem(BottomNavigationItem(R.drawable.icon_tab_message_selected, "")
                        .setInactiveIconResource(R.drawable.icon_tab_message_unselected).setBadgeItem(unreadBadge))
                ?.addItem(BottomNavigationItem(R.drawable.icon_tab_my_selected, "")
                        .setInactiveIconResource(R.drawable.icon_tab_my_unselected))
        bnve?.setInActiveColor(R.color.tab_color)
        bnve?.setTabSelectedListener(object : BottomNavigationBar.OnTabSelectedListener {
            override fun onTabSelected(position: Int) {
                setTabChange(position)
            }

            override fun onTabUnselected(position: Int) {

            }

            override fun onTabReselected(position: Int) {

            }
        })
        bnve?.initialise()
    }

    private fun intentFilter(isOnCreate: Boolean) {
        val handler = Handler()
        handler.post {
            val intent = intent
            CommonUtils.notifyActionHandler(this@ActMainTab, intent)

            if (isOnCreate) {
                TransmitManager.tansmitFromWifiConneted(this@ActMainTab)
            }
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        setUnreadTxt(0)
        setUndoTxt(0)
        messageFragment = MessageFragment()
        messageFragment?.getData()
        PullMessgeHandler(applicationContext).run { updateReciver(); handdlerMessage(null) }
        this.appFragment = HomeFragment()
        mime = FragMime()
        tabFragList.add(appFragment)
        tabFragList.add(messageFragment as Fragment)
        tabFragList.add(mime)
        tabsAdapter = TabsAdapter(supportFragmentManager, mViewPager, tabFragList)

        tabsAdapter.setPageSelect(object : TabsAdapter.PageSelect {
            override fun pageSelected(position: Int) {
                setTabChange(position)
            }
        })
        mViewPager?.setAdapter(tabsAdapter)

        setTabChange(TAB_1)
        inquiryMine()
        CheckUpdateManager.getInstance().addUpgradeListener(this)
        YxPushManager.getInstance().updateToken()
    }

    fun setUnreadTxt(unreadCount: Int) {
        if (unreadCount > 0) unreadBadge.setText(unreadCount.toString()).show() else unreadBadge.hide()
    }

    fun setUndoTxt(undoCount: Int) {
    }

    private fun setTabChange(tab: Int) {
        when (tab) {
            TAB_1 -> mViewPager!!.setCurrentItem(0)
            TAB_2 -> mViewPager!!.setCurrentItem(1)
            TAB_3 -> mViewPager!!.setCurrentItem(2)
        }
    }

    /**
     * 后台获取自己的信息
     */
    private fun inquiryMine() {
        GlobalScope.launch(Dispatchers.IO) {
            RequestHttp.inquireCurrentEmployeeDetailByAccountIdTenant(object : RequestStringCallback() {
                override fun onFailed(requestResult: RequestStringResult, id: Int) {
                    ToastUtil.showLong(YxOaApplication.context, requestResult.message)
                }

                override fun onSuccess(requestResult: RequestStringResult, id: Int) {
                    val list = JsonUtil.getList(requestResult.datas, EmployeeListResult::class.java)
                    if (list.size > 0) {
                        val result = (list[0] as EmployeeListResult)
                        result.toDbRecord(SharePreferencesManagers.cloudId)
                                .saveOrUpdate("""cloudId = ? and employeeId = ?""".trimIndent(), SharePreferencesManagers.cloudId, (list[0] as EmployeeListResult).employeeId.toString())
                    }
                    CommonUtils.updataMyInfo()
                }
            })
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                moveTaskToBack(true)
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onResume() {
        super.onResume()
        if (DateUtil.getNowDateString() != SharePreferencesManagers.upgradeTime && !this.isCheckUpdateSuccess && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mDialog == null) {
                mDialog = UpgradeHintDialog()
            }
            CheckUpdateManager.getInstance().checkUpdate(this, CommonUtils.getCheckUpdateParams(), mDialog)
        }

        SAManager.getSaMangerInstant().getPunchTime(applicationContext, false)
    }

    override fun onUpdateStart() {

    }

    override fun onUpdateFinish() {

    }

    override fun onUpgradeAlreadyLatest() {
        this.isCheckUpdateSuccess = true
    }

    override fun onUpgradeAlreadyNew() {
        this.isCheckUpdateSuccess = true
        SharePreferencesManagers.setUpgradeTime(DateUtil.getNowDateString())
    }

    override fun onUpgradeFailure(requestResult: RequestStringResult) {

    }

    // The repair's plugin list loaded: the home tab's plugin sync brings back the server plugins that the repair wiped,
    // then the settings screen ends its repair (PluginsManager posts a failure itself)
    override fun getDataSuccess() {
        val plugins = ViewModelProvider(this).get(PlugDataViewModel::class.java)
        plugins.viewModelScope.launch {
            plugins.getPlugin4Net()
            MyEventBusUtil.post(MyEventBusUtil.MyEvent(Bundle().apply { putString("key_event", "repair_plugin_success") }))
        }
    }

    override fun noPermission() = getDataSuccess()

    override fun updated(appKey: String?) {}

    override fun getDataError() {}

    override fun dissProgressBar() {}

    override fun showProgressBar() {}

    override fun updateCard(finalCount: Int) {}

    override fun editDataError() {}

    override fun getDataFromDbSuccess(pluginsBeans: MutableList<PluginsBean>?) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.e("onActivityResult%s", requestCode)
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun checkPhoneStatePermission() {
        val phoneStatePermission: BaseActYx.PermissionSuccessListener = BaseActYx.PermissionSuccessListener {
        }
        checkPermission(phoneStatePermission, Manifest.permission.READ_PHONE_STATE)
    }

    companion object {
        private const val TAB_1 = 0
        private const val TAB_2 = 1
        private const val TAB_3 = 2
    }
}
