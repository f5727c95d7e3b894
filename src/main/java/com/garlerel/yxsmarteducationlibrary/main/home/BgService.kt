/*
 * Runs as a foreground IntentService that, for each intent, refreshes employees through
 * ContactDataManager and then syncs CurrentUserAccount rows into the LitePal database. getData
 * requests every record changed since the stored time in one page and maps the response to its
 * datas list. It then turns the nested list fields into string columns and saves or deletes each
 * row by employeeId. A non-empty batch stores the first record's time as the next since value. The
 * request is subscribed on RxJava's IO scheduler, so onHandleIntent returns before it completes,
 * and errors are only printed, leaving the stored time as it was.
 */
package com.garlerel.yxsmarteducationlibrary.main.home

import android.app.IntentService
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.garlerel.application.SharePreferencesManagers
import com.garlerel.callback.ServerApi
import com.garlerel.callback.YxResponse
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxsmarteducationlibrary.db.entity.CurrentUserAccount
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager
import com.garlerel.yxsmarteducationlibrary.utils.NotificationUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.litepal.crud.DataSupport

class BgService : IntentService {

    constructor(name: String) : super(name) {}
    constructor() : super("") {}

    override fun onCreate() {
        super.onCreate()
        // Promotes the service to the foreground as soon as it is created, before any intent is
        // handled.
        startForeground(258, NotificationUtil.getServiceNotification(this, "示例应用", "service"))
    }

    override fun onDestroy() {
        stopForeground(true)
        super.onDestroy()
    }

    override fun onHandleIntent(intent: Intent?) {
        ContactDataManager().getAllEmployeeFromNet(null)
        getData()
    }

    fun getData() {
        val params = HttpParams()
        // A page size of Int.MAX_VALUE with page index 1 asks for the whole result in a single
        // page.
        params.put("pageSize", Int.MAX_VALUE.toString())
        params.put("pageIndex", "1")
        // The stored time limits the request to changes after the last sync; it is only advanced
        // in onNext below.
        params.put("since", SharePreferencesManagers.getCurrentTime())
        // The anonymous TypeToken subclass keeps the nested generic types so the response can be
        // parsed as a YxResponse of a list.
        val mType = object : TypeToken<YxResponse<List<CurrentUserAccount>>>() {}
                .getType()
        val mRequestUrl = RequestConfig.buildUrl("/v1.0/inquireEmployeeListByCurrentUserAccount.json")
        ServerApi.getData<List<CurrentUserAccount>>(mType, mRequestUrl, params).subscribeOn(Schedulers.io())
                .doOnSubscribe { }
                .map { item -> item.datas }
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<List<CurrentUserAccount>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: List<CurrentUserAccount>) {
                        if (t.isNotEmpty()) {
                            val gson = Gson()
                            for (i in t.indices) {
                                val vo = t[i]
                                // The lists are serialized to JSON strings and stored in string
                                // fields; only the first organization position is kept, and a null
                                // or empty list gives "".
                                vo.organizationListStr = gson.toJson(vo.organizationList)
                                if (vo.organizationPositionList != null && vo.organizationPositionList!!.size > 0) {
                                    vo.organizationPositionListStr = vo.organizationPositionList!![0]
                                } else {
                                    vo.organizationPositionListStr = ""
                                }
                                vo.positionListStr = gson.toJson(vo.positionList)
                                vo.tenantId = vo.tenantId!!.trim()
                                //对于从服务端获取的数据，需对数据删除操作进行处理
                                if (vo.operationType == 3) {
                                    // Removes every local row with this employeeId and skips the
                                    // save below, so the deleted record is not written back.
                                    DataSupport.deleteAll(CurrentUserAccount::class.java, "employeeId = ?", vo.employeeId)
                                    continue
                                }
                                // Updates the row that matches employeeId, or inserts one if none
                                // matches.
                                vo.saveOrUpdate("employeeId = ?", vo.employeeId)
                            }
                            // Uses the first record's time, so the next since value depends on the
                            // order the server returns; an empty batch leaves it unchanged.
                            SharePreferencesManagers.setCurrentTime(t[0].time)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {

                    }
                })
    }
}
