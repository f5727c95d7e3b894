/*
 * Holds the plugin list and the install state of each plugin for the home screen, and exposes both
 * through LiveData. getData fetches the usable app list from the network, keeps entries that have
 * a key, a version and a URL, formats them for display, and replaces the stored AppListResult rows
 * with the full fetched list. It then compares each displayed entry with the versions read from
 * package_meta.json files under the deploy directory, and downloads and deploys any plugin that is
 * missing or has a different version on a five-thread pool. findApp answers for one key from the
 * stored rows and the deploy folder, so it depends on rows that an earlier fetch saved.
 */
package com.garlerel.home

import android.os.Bundle
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.h5frame.bundle.BundleManager
import com.garlerel.h5frame.bundle.FileUtil
import com.garlerel.h5frame.bundle.PackageMetaDto
import com.garlerel.h5frame.config.PathConfigure
import com.garlerel.home.utils.PluginFormat
import com.garlerel.retrofit.Api
import com.garlerel.retrofit.FsApi
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.PluginsBean
import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.AppListResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.litepal.crud.DataSupport
import timber.log.Timber
import java.io.File
import java.util.concurrent.Executors

class PlugDataViewModel : ViewModel() {
    /**
     * Posted once per fetch with the formatted list; a failed or empty fetch posts an empty list.
     */
    internal val classificationAppListResult: MutableLiveData<List<PluginsBean>> =
        MutableLiveData()

    /**
     * Maps the queried key to one of three status strings chosen in findApp.
     */
    private val app: MutableLiveData<Map<String, String>> = MutableLiveData()
    /**
     * Receives a key when its download starts.
     */
    internal val updateApp: MutableLiveData<String> = MutableLiveData()
    /**
     * Receives a key when that plugin is already current or has finished deploying.
     */
    internal val updateAppEnd: MutableLiveData<String> = MutableLiveData()

    fun app(): LiveData<Map<String, String>> {
        return app
    }

    fun updateAppStart(): LiveData<String> {
        return updateApp
    }

    fun updateAppEnd(): LiveData<String> {
        return updateAppEnd
    }

    fun getClassificationAppListResult(): LiveData<List<PluginsBean>> {
        return classificationAppListResult
    }

    fun findApp(appKey: String) {
        viewModelScope.launch {
            val resultMap = ArrayMap<String, String>()
            //从数据库检查有没有这个应用的权限
            val count = DataSupport.where("appkey = ?", appKey).count(AppListResult::class.java)
            // A key with no stored row is reported as lacking permission before the file system is
            // consulted.
            if (count <= 0) {
                resultMap[appKey] = "无权限"
            } else {
                // Counts as installed when its deploy folder holds any entry; the version is not
                // compared here.
                val localPlugs = getLocalPlugs(appKey)
                if (localPlugs) {
                    resultMap[appKey] = "SUCCESS"
                } else {
                    resultMap[appKey] = "下载中..请稍后再试"
                }
            }
            app.postValue(resultMap)

        }
    }

    internal suspend fun saveBasePlugin(baseData: List<AppListResult>) {
        withContext(Dispatchers.IO) {
            // The guard keeps the previous rows when a fetch returns nothing, instead of emptying
            // the table.
            if (baseData.isNotEmpty()) {
                // The full unfiltered list replaces the table, so entries dropped from the display
                // list are still stored.
                DataSupport.deleteAll(AppListResult::class.java)
                DataSupport.saveAll(baseData)
            }
        }
    }

    fun getData() {
        viewModelScope.launch {
            getPlugin4Net()
        }
    }

    internal suspend fun getPlugin4Net() {
        // A new pool is created on each call and closed only after every download child has
        // finished.
        val myDispatcher = Executors.newFixedThreadPool(5).asCoroutineDispatcher()
        val job = viewModelScope.launch {
            var result: List<AppListResult>
            // A network failure becomes an empty list, so nothing is saved or downloaded.
            result = try {
                Api.inquireProductUsableListAccount()
            } catch (ex: Exception) {
                emptyList()
            }
            val resultList = arrayListOf<PluginsBean>()
            if (result.isNotEmpty()) {
                // For example, an entry with a blank downloadUrl is left out of the display list
                // but is saved by the saveBasePlugin call below.
                ArrayList<AppListResult>().apply {
                    result.forEach { bean ->
                        if (bean.appKey.isNotBlank() && bean.latestVersion.isNotBlank() && bean.downloadUrl.isNotBlank()) {
                            add(bean)
                        }
                    }
                }.run { resultList.addAll(PluginFormat.formatAppList(this)) }
                saveBasePlugin(result)
            }
            classificationAppListResult.postValue(resultList)
            // Maps the appkey recorded in each deployed package_meta.json to its version.
            val localPlugs = getLocalPlugs()
            resultList.forEach { bean ->
                //先判断本地有无插件,再判断版本
                if (localPlugs.containsKey(bean.appKey) && localPlugs[bean.appKey] == bean.latestVersion){
                    // Assigning directly works here because viewModelScope runs on the main
                    // dispatcher.
                    updateAppEnd.value = bean.appKey
                    return@forEach
                }else{
                    // A child of this job, so job.join() below waits for the download.
                    launch(myDispatcher) {
                        //开始刷新 (set on the main thread: postValue from several threads keeps only the last)
                        withContext(Dispatchers.Main) { updateApp.value = bean.appKey }
                        try {
                            val file = FsApi.download(bean.appKey, bean.latestVersion, bean.downloadUrl)
                            // Deployed as the app centre does, so the component row that the update check reads exists
                            BundleManager(YxOaApplication.context).deployBundleSDCARD(bean.appKey, file.absolutePath)
                            file.delete() // as unzipUpdate does, so a later update does not deploy it again
                            Timber.e("解压完成%s", bean.appKey)
                            withContext(Dispatchers.Main) { updateAppEnd.value = bean.appKey }
                            MyEventBusUtil.post(MyEventBusUtil.MyEvent(Bundle().apply {
                                putString("key_event", "app_update_success")
                                putString("appKey", bean.appKey)
                                putInt("success", 1)
                            }))
                        } catch (e: Exception) {
                            // A failure is only logged and no end signal is sent for that key;
                            // other downloads carry on, because the exception is caught inside its
                            // own child.
                            e.printStackTrace()
                        }
                    }
                }
            }

        }
        job.join()
        // Closing the dispatcher here is possible because job.join() has waited for every child.
        myDispatcher.close()
    }

    /**
     * 遍历本地插件,检查是否已经暗转过本插件
     */
    internal suspend fun getLocalPlugs(appKey: String): Boolean {
        return withContext(Dispatchers.IO) {
            // The folder is named after the appKey under the deploy directory.
            val currentPlugs = File(PathConfigure.getFileDir().toString() + "/deploy/" + appKey + "/")
            if (currentPlugs.exists() && currentPlugs.listFiles().isNotEmpty()) {
                true
            } else false
        }
    }

    /**
     * 检查是否存在,并且检查版本号
     *
     */

    internal suspend fun getLocalPlugs(): ArrayMap<String, String> {
        return withContext(Dispatchers.IO) {
            val mapPlugs = ArrayMap<String, String>()

            // Every subdirectory is read, and each entry is keyed by the appkey in its meta file
            // rather than by the folder name.
            val currentPlugs = File(PathConfigure.getFileDir().toString() + "/deploy/")
            if (currentPlugs.exists()) {
                if (currentPlugs.listFiles().isNotEmpty()) {
                    currentPlugs.listFiles().forEach { path ->
                        if (path.isDirectory) {
                            val file = File("${path.absolutePath}/package_meta.json")
                            if (file.exists()) {
                                val meta: PackageMetaDto = FileUtil.loadObjectFromFile(
                                    PackageMetaDto::class.java,
                                    file,
                                    "utf-8"
                                )
                                // If two folders declare the same appkey, the one listed last
                                // wins.
                                mapPlugs[meta.appkey] = meta.version
                            }
                        }
                    }
                }
            }

            // This map stays empty when the deploy directory is missing or has no entries, so
            // every plugin in the list is downloaded.
            mapPlugs
        }

    }
}
