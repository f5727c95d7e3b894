/*
 * Runs a contact search screen with three modes, chosen by the TITLE extra: a local database
 * search (DEP), a staff search over the network (SCHOOL) and a class family search (CLASS). Each
 * edit of the search box is trimmed and passed to goSearch. When the text is empty, goSearch
 * reloads the stored history; otherwise it runs the current mode's query and replaces the adapter
 * data on the main thread. History shows as a full-width blank row followed by chips, four to a
 * row; tapping a chip sets the target tenant and rewrites the search box, which starts a new
 * search. Tapping a result first saves it to history on an io thread, then either returns it to
 * the caller as JSON or opens a detail screen.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.search

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.garlerel.application.AppConfig
import com.garlerel.application.BaseActYx
import com.garlerel.application.SharePreferencesManagers
import com.garlerel.callback.ServerApi
import com.garlerel.callback.YxResponse
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.main.contact.ActOtherInfo
import com.garlerel.yxsmarteducationlibrary.main.contact.ActParentInfo
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.act_search.*

/**
 * 搜索<br></br>
 * 搜索历史存储在数据库表<br></br>
 */
class ActSearch : BaseActYx(), View.OnClickListener {
    // Rows are SearchResultBean items whose type field picks both the span size in the grid and
    // the branch taken when the row is tapped.
    var adapter: SearchAdapter? = null
    // Empty-state view, inflated by initEmpty the first time a search fails or finds nothing, then
    // reused; notif is its message text and stays null until that happens.
    var empty: View? = null
    var notif: TextView? = null
    var contactDataManager: ContactDataManager? = null
    // When true, a tapped result is handed back with setResult instead of opening a detail screen.
    var isPlugin: Boolean = false
    // Tenant or class id from the ID extra; in SCHOOL mode an empty value selects the tenant-wide
    // endpoint, and tapping a history chip overwrites it.
    var schoolIdOrClassId: String? = null
    // Search mode, one of DEP, SCHOOL or CLASS, read from the TITLE extra with DEP as the default;
    // it is also written into each saved history record.
    var type: Int=0
    // Last query passed to goSearch, quoted in the no-results message.
    var key: String = ""

    override fun onClick(v: View) {
        when (v.id) {
            // The cancel button id comes from a different R class than the layout; clicks on any
            // other id are ignored.
            com.garlerel.xiangchengjiaotou.R.id.btn_cancel -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_search)
        // initView must run first, because initData attaches the item click listener to the
        // adapter that initView creates.
        initView()
        initData()
    }

    private fun initView() {
        recy.setHasFixedSize(true)
        recy.layoutManager = GridLayoutManager(this, ALL_LINE)
        adapter = SearchAdapter(null).also { adapter ->
            adapter.setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup {
                override fun getSpanSize(gridLayoutManager: GridLayoutManager, i: Int): Int {
                    // With ALL_LINE spans per row, DEP and CLASS rows fill the whole width, while
                    // any other type, such as the SCHOOL history chips, takes one span, so four
                    // chips share a row.
                    return if (adapter.data[i].type == DEP || adapter.data[i].type == CLASS) ALL_LINE else 1
                }
            })
        }
        recy.adapter = adapter
    }

    private fun initData() {
        type = intent.getIntExtra(TITLE, DEP)
        schoolIdOrClassId = intent.getStringExtra(ID)
        contactDataManager = ContactDataManager()
        isPlugin = intent.getBooleanExtra("isPlugin", false)
        btn_cancel.setOnClickListener(this)
        edit_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Strips leading and trailing characters at or below the space character before
            // searching, e.g. "  ab " gives start 2, end 3 and the query "ab".
            override fun afterTextChanged(s: Editable) {
                var text = edit_search.text.toString()
                var start = 0
                var end = text.length - 1
                var isLookFor = false
                while (start <= end) {
                    val isWhitespace = text[if (!isLookFor) start else end] <= " "[0]
                    if (!isLookFor) {
                        if (!isWhitespace) isLookFor = true
                        else start++
                    } else {
                        if (!isWhitespace) break
                        end--
                    }
                }
                // subSequence on a String returns a String, so the cast holds; for empty or
                // all-blank text start ends at length and end at length - 1, which yields "".
                text = text.subSequence(start, end + 1) as String
                goSearch(text)
            }
        })
        // HISTORYBODY and CLASS are both 1, so every network result (built with type CLASS) takes
        // the first branch, history chips (type SCHOOL) take the second, and rows of any other
        // type do nothing when tapped.
        adapter!!.setOnItemClickListener { _, _, position ->
            val bean = adapter!!.data[position] as SearchResultBean
            when (bean.type) {
                HISTORYBODY -> {//历史
                    // The save runs on an io thread and emits only after saveOrUpdate returns, so
                    // navigation follows a finished save; any exception here, including a null
                    // among the !! fields, reaches onError, which does nothing.
                    Observable.create<HistoryBean> { e ->
                        val tenantId = SharePreferencesManagers.getTenantId()
                        val currentAccountId = SharePreferencesManagers.getCurrentAccountId()
                        HistoryBean(type, bean.searchName!!, bean.employeeId.toString(), bean.schoolId!!, System.currentTimeMillis(), tenantId, bean.classId!!, bean.familyId!!, currentAccountId.toString()).run {
                            // The conditions identify the record by keyword, tenant and account.
                            saveOrUpdate("key = ? and fromTenantId = ? and accountId = ?", bean.searchName!!, tenantId, currentAccountId.toString())
                            e.onNext(this)
                            e.onComplete()
                        }
                    }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Observer<HistoryBean> {
                                override fun onComplete() {
                                }

                                override fun onSubscribe(d: Disposable) {
                                    addDisposable(d)
                                }

                                override fun onNext(historyBean: HistoryBean) {
                                    // In plugin mode the whole bean is serialized with Gson into
                                    // the "data" extra and the screen closes with RESULT_OK.
                                    if (isPlugin) {
                                        Intent().run {
                                            putExtra("data", Gson().toJson(bean))
                                            setResult(RESULT_OK, this)
                                            finish()
                                        }
                                    } else
                                        if (!bean.classId.isNullOrEmpty())
                                            intoClassDetail(bean.classId!!, bean.familyId!!)
                                        else
                                            if (!bean.schoolId.isNullOrEmpty())
                                                intoDetail(bean.employeeId!!.toLong(), bean.schoolId!!)
                                            else
                                                intoDetail(bean.employeeId!!.toLong(), schoolIdOrClassId!!)
                                }

                                override fun onError(e: Throwable) {
                                }

                            })

                }
                SCHOOL -> {//学校
                    val currentTenantId = SharePreferencesManagers.getTenantId()
                    // An empty tenant or the user's own tenant clears schoolIdOrClassId, so the
                    // next SCHOOL search uses the tenant-wide endpoint; any other tenant limits
                    // the search to that tenant.
                    if (bean.schoolId.isNullOrEmpty() || bean.schoolId.equals(currentTenantId))
                        schoolIdOrClassId = ""
                    else
                        schoolIdOrClassId = bean.schoolId!!
                    // setText fires afterTextChanged at once, which runs goSearch, so
                    // schoolIdOrClassId has to be assigned before this line.
                    edit_search.setText(bean.searchName)
                }
            }
        }
        // The screen opens on the history list.
        getHistory()
    }

    internal fun intoClassDetail(classId: String, familyId: String) {
        startActivity(Intent(this, ActParentInfo::class.java).also {
            it.putExtra("classId", classId)
            it.putExtra("familyId", familyId)
        })
    }

    internal fun intoDetail(emloyeeId: Long, schoolId: String) {
        startActivity(Intent(this, ActOtherInfo::class.java).also {
            it.putExtra(AppConfig.PARAM_ACT_OTHERINFO_EMPLOYEE_ID, emloyeeId)
            it.putExtra("schoolid", schoolId)
        })
    }

    private fun getHistory() {
        // The map sits between subscribeOn and observeOn, so the list is built on the io thread.
        contactDataManager!!.history
                .subscribeOn(Schedulers.io())
                .map { historyBeans ->
                    mutableListOf<SearchResultBean>().apply {
                        // A blank DEP-typed row heads the list and spans the full width. Each
                        // history record then becomes a SCHOOL chip, and its id arguments sit in
                        // the same positions where the search mappings put employee, tenant, class
                        // and family ids, so tapping a chip can restore the tenant.
                        add(SearchResultBean(DEP, "", "", "", "", "", "", "", "", "", ""))
                        for (bean in historyBeans) {
                            add(SearchResultBean(SCHOOL, "", bean.key!!, "", bean.employeeId!!, bean.tenantId.toString(), bean.classId!!, bean.familyId!!, "", bean.key!!, bean.accountId
                                    ?: ""))
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<MutableList<SearchResultBean>> {

            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                // notif is null until initEmpty has run, and the catch absorbs that case;
                // otherwise the old no-results text is cleared.
                try {
                    notif!!.text = ""
                } catch (e: Exception) {
                }
                addDisposable(d)
            }

            override fun onNext(t: MutableList<SearchResultBean>) {
                // setNewData replaces whatever search results were showing.
                adapter!!.setNewData(t)
            }

            override fun onError(e: Throwable) {
                // A failed history load leaves the list empty.
                adapter!!.setNewData(null)
            }

        })
    }

    private fun goSearch(s: String) {
        // key is stored before the empty check, so the no-results message always quotes the latest
        // query.
        key = s
        if (key.isEmpty()) {
            getHistory()
            return
        }
        // The progress bar is hidden again in each mode's onNext or onError, except for stale
        // local results.
        pro.visibility = View.VISIBLE
        when (type) {
            CLASS -> {
                val params = HttpParams().also {
                    it.put("keyword", s)
                    // The class id comes from the "classId" extra, not from schoolIdOrClassId.
                    it.put("classId", intent.getStringExtra("classId"))
                }
                // This local type is the Gson type token and shadows the search-mode field inside
                // the branch.
                val type = object : TypeToken<YxResponse<List<ClassSearchResult>>>() {
                }.type
                ServerApi.getData<List<ClassSearchResult>>(type, RequestConfig.buildUrl("/v1.0/inquireEmContactsSchedulingClassFamilyListAccount.json"), params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            mutableListOf<SearchResultBean>().apply {
                                for (r in it.datas) {
                                    // The name argument joins the student name and relation with
                                    // no separator.
                                    add(SearchResultBean(CLASS, r.familyPhotoUuid, "${r.stuName}${r.relation}", r.familyName, "", "", r.classId, r.familyId, "", r.stuName, ""))
                                }
                            }
                        }
                        .subscribe(object : Observer<MutableList<SearchResultBean>> {

                            override fun onComplete() {
                            }

                            override fun onSubscribe(d: Disposable) {
                                addDisposable(d)
                            }

                            override fun onNext(t: MutableList<SearchResultBean>) {
                                // An empty result is handled like a failure, so the no-results
                                // view appears instead of an empty grid.
                                if (t.isEmpty()) {
                                    setEmpty(Exception("no data"))
                                } else {
                                    adapter!!.setNewData(t)
                                }
                                pro.visibility = View.GONE
                            }

                            override fun onError(e: Throwable) {
                                setEmpty(e)
                                pro.visibility = View.GONE
                            }

                        })

            }
            SCHOOL -> {
                val params = HttpParams().also {
                    it.put("keyword", s)
                    // pageSize Int.MAX_VALUE with pageIndex 1 asks for every match in a single
                    // page.
                    it.put("pageSize", Int.MAX_VALUE)
                    it.put("pageIndex", 1)
                }
                val type = object : TypeToken<YxResponse<List<SchoolSearchResult>>>() {
                }.type

                // With no tenant set, the whole tenant is searched; otherwise the search is
                // narrowed by tenantId and orgId.
                if (schoolIdOrClassId.isNullOrEmpty()) {
                    ServerApi.getData<List<SchoolSearchResult>>(type, RequestConfig.buildUrl("/v1.0/inquireEmployeeListByKeywordTenant.json"), params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map {
                                mutableListOf<SearchResultBean>().apply {
                                    for (r in it.datas) {
                                        // Staff results are typed CLASS, so they span the full
                                        // width and take the save-and-open branch when tapped.
                                        add(SearchResultBean(CLASS, r.photoId, r.name, r.positionNames, "${r.employeeId}", "${r.tenantId}", "", "", r.companyName, r.name, "${r.accountId}"))
                                    }
                                }
                            }
                            .subscribe(object : Observer<MutableList<SearchResultBean>> {

                                override fun onComplete() {
                                }

                                override fun onSubscribe(d: Disposable) {
                                    addDisposable(d)
                                }

                                override fun onNext(t: MutableList<SearchResultBean>) {
                                    if (t.isEmpty()) {
                                        setEmpty(Exception("no data"))
                                    } else {
                                        adapter!!.setNewData(t)
                                    }
                                    pro.visibility = View.GONE
                                }

                                override fun onError(e: Throwable) {
                                    setEmpty(e)
                                    pro.visibility = View.GONE
                                }

                            })

                } else {
                    params.also {
                        it.put("tenantId", schoolIdOrClassId)
                        // orgId is read from the launching intent's "orgId" extra.
                        it.put("orgId", intent.getStringExtra("orgId"))
                    }
                    ServerApi.getData<List<SchoolSearchResult>>(type, RequestConfig.buildUrl("/v1.0/inquireEmployeeListByOrgIdAndKeywordTenant.json"), params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map {
                                mutableListOf<SearchResultBean>().apply {
                                    for (r in it.datas) {
                                        add(SearchResultBean(CLASS, r.photoId, r.name, r.positionNames, "${r.employeeId}", "${r.tenantId}", "", "", r.companyName, r.name, "${r.accountId}"))
                                    }
                                }
                            }
                            .subscribe(object : Observer<MutableList<SearchResultBean>> {

                                override fun onComplete() {
                                }

                                override fun onSubscribe(d: Disposable) {
                                    addDisposable(d)
                                }

                                override fun onNext(t: MutableList<SearchResultBean>) {
                                    if (t.isEmpty()) {
                                        setEmpty(Exception("no data"))
                                    } else {
                                        adapter!!.setNewData(t)
                                    }
                                    pro.visibility = View.GONE
                                }

                                override fun onError(e: Throwable) {
                                    setEmpty(e)
                                    pro.visibility = View.GONE
                                }

                            })
                }
            }
            DEP -> {
                // The local mode queries the contact database through ContactDataManager, with no
                // network call.
                contactDataManager!!.getEmployeeForKeyFormDb(s) // 搜索本地数据库联系人数据
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<MutableList<SearchResultBean>> {
                            override fun onComplete() {

                            }

                            override fun onSubscribe(d: Disposable) {
                                addDisposable(d)
                            }

                            override fun onNext(t: MutableList<SearchResultBean>) {
                                // Local queries can finish out of order while the user types, so a
                                // result is applied only if its query still equals the trimmed box
                                // text; a stale result leaves the progress bar for the newer query
                                // to hide.
                                if (s == edit_search.text.toString().trim()) {//判断搜索结果
                                    adapter!!.setNewData(t)
                                    pro.visibility = View.GONE
                                }
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                setEmpty(e)
                                pro.visibility = View.GONE
                            }

                        })
            }
        }
    }

    // A NullPointerException falls back to the history list; any other Exception shows the
    // no-results view; a Throwable that is not an Exception changes nothing.
    private fun setEmpty(e: Throwable) {
        if (e is NullPointerException) {
            getHistory()
        } else if (e is Exception) {
            if (empty == null)
                initEmpty()
            // search_uncontent is formatted with key, the last query, as its argument.
            notif!!.text=(String.format(getString(R.string.search_uncontent), key))
            // The data is cleared before the empty view is set, so the adapter has no rows and
            // shows the empty view.
            adapter!!.setNewData(null)
            adapter!!.emptyView = empty
        }
    }

    private fun initEmpty() {
        // Inflated without a parent; it is attached only as the adapter's empty view.
        empty = layoutInflater.inflate(R.layout.emptylist, null)
        empty!!.findViewById<ImageView>(R.id.empty_img)!!
                .setImageResource(R.drawable.search_empty)
        notif = empty!!.findViewById(R.id.emptpy_txt)
    }

    override fun onDestroy() {
        super.onDestroy()
        // dispose() pairs with the addDisposable calls made in every onSubscribe above.
        dispose()
    }

    // DEP, SCHOOL and CLASS serve both as the search mode and as the row type of a
    // SearchResultBean, and HISTORYBODY shares the value 1 with CLASS.
    companion object {
        /**
         * Extra key for the search mode, not for a title string.
         */
        const val TITLE = "TITLE"
        /**
         * 部门,学校,班级
         */
        const val DEP = 3
        const val SCHOOL = 2
        const val CLASS = 1
        /**
         * 历史
         */
        const val HISTORYBODY = 1
        /**
         * 总行数
         */
        const val ALL_LINE = 4
        /**
         * 班级ID或者学校ID
         */
        const val ID = "Id"
    }
}
