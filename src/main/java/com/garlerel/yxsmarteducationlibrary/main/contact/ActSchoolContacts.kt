/*
 * A school contact directory shown as a breadcrumb trail of fragments: a root "通讯录" crumb, the
 * school list, a school's contacts, then departments. intoSchool and intoDep push fragments and
 * record the current schoolid and orgId, which the search button forwards to ActSearch. Clicking a
 * crumb reloads both values from that fragment's arguments. getData downloads a school's
 * employees, replaces that school's stored rows off the main thread, then refreshes the given
 * FragmentContact on the main thread.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.garlerel.application.AppConfig
import com.garlerel.application.BaseActYx
import com.garlerel.transmission.util.JsonUtil
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult
import com.garlerel.baseprojectframelibrary.view.CommonTitleView
import com.garlerel.cloudplate.view.BreadCrumLayout
import com.garlerel.remoteservice.RequestHttp
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult
import com.garlerel.yxsmarteducationlibrary.main.contact.search.ActSearch
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.litepal.crud.DataSupport

/**
 * 学校通讯录
 */
class ActSchoolContacts : BaseActYx(),RefreshListener {

    private var breadCrumLayout: BreadCrumLayout? = null
    private var commonTitleView: CommonTitleView? = null
    /**
     * Shared by intoSchool, intoDep and crumb clicks, and read only when the search screen is
     * launched; orgId "0" means no department is selected.
     */
    var schoolid = ""
    var orgId = "0"

    /**
     * Reached through the listener that intoSchool registers on each FragmentContact, so a contact
     * fragment can ask for its school's data to be reloaded.
     */
    override fun refresh(schoolid: String, fragmentContact: FragmentContact) {
        getData(schoolid,fragmentContact)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_bread_contact)
        initData()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
        breadCrumLayout!!.onDestroy()
    }

    private fun initData() {

    }

    private fun initView() {
        breadCrumLayout = findViewById<BreadCrumLayout>(R.id.bread_crem_layout)
        breadCrumLayout!!.setOnItemClick(object : BreadCrumLayout.OnItemClick {
            override fun onItemClick(view: View?, position: Int, name: String?, fragment: Fragment?) {
                // Position 0 is the root crumb added with a null fragment, so clicking it closes
                // the screen. Every other crumb needs a fragment with arguments, or the !!
                // operators throw.
                if (position == 0) {
                    this@ActSchoolContacts.finish()
                } else {
                    setTitles(name!!)
                    schoolid = fragment!!.arguments!!.getString("schoolid", "")
                    // Only intoDep stores an org id, so the school list and school contact crumbs
                    // yield getLong 0. For example, clicking a school crumb sets orgId to "0", and
                    // clicking the school list crumb also sets schoolid to "".
                    orgId = fragment.arguments!!.getLong(AppConfig.PARAM_ACT_DEPARTMENT_ORG_ID).toString()
                }
            }
        })
        // Added first so that it is position 0, which the click handler and back handling rely on.
        breadCrumLayout!!.addBreadCrum("通讯录", null)

        initTitleView()

        val frag_all_school = FragAllSchool()
        val bundle = Bundle()

        frag_all_school.arguments = bundle
        // The bundle is empty, so this crumb carries no school or org id.
        breadCrumLayout!!.addBreadCrum("学校列表", frag_all_school)

    }

    fun getCommonTitleView(): CommonTitleView? {
        return commonTitleView
    }

    fun setCommonTitleView(commonTitleView: CommonTitleView?) {
        this.commonTitleView = commonTitleView
    }

    private fun initTitleView() {
        commonTitleView = findViewById<CommonTitleView>(R.id.common_title_view)
        commonTitleView!!.setLfetRight(true, true)
        commonTitleView!!.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow)
        commonTitleView!!.setTitleRightBg(R.drawable.icon_top_search)
        commonTitleView!!.setOnTitleButtonClickListener(
            object : CommonTitleView.OnTitleClickListener {
                override fun onLeftClick() {
                    this@ActSchoolContacts.finish()
                }

                override fun onCenterClick() {

                }

                // Passes TITLE 2 with the current schoolid and orgId, both as strings.
                override fun onRightClick() {
                    val intent = Intent(this@ActSchoolContacts, ActSearch::class.java)
                    intent.putExtra("TITLE", 2)
                    intent.putExtra("Id", this@ActSchoolContacts.schoolid)
                    intent.putExtra("orgId", this@ActSchoolContacts.orgId)
                    startActivity(intent)
                }
            })
    }

    fun setTitles(title: String) {
        commonTitleView!!.setTiteText(title)
    }

    fun intoSchool(schoolid: String, schoolName: String) {
        val bundle = Bundle()
        bundle.putString("schoolid", schoolid)
        this@ActSchoolContacts.schoolid = schoolid
        bundle.putString("schoolname", schoolName)
        val fragmentContact = FragmentContact()
        // Must be set before the fragment is shown, so its refresh requests come back to getData.
        fragmentContact.setListener(this@ActSchoolContacts)
        fragmentContact.arguments = bundle
        breadCrumLayout!!.addBreadCrum(schoolName, fragmentContact)
    }

    fun intoDep(schoolid: String, schoolName: String, orgId: Long, orgName: String) {
        val bundle = Bundle()
        this@ActSchoolContacts.schoolid = schoolid
        bundle.putString("schoolid", schoolid)
        bundle.putString("schoolname", schoolName)
        // Stored as decimal text, for example 42L becomes "42", the same form the crumb click
        // handler produces.
        this@ActSchoolContacts.orgId = java.lang.Long.toString(orgId)
        bundle.putString(AppConfig.PARAM_ACT_DEPARTMENT_ORG_NAME, orgName)
        bundle.putLong(AppConfig.PARAM_ACT_DEPARTMENT_ORG_ID, orgId)
        val departmentFragment = ActSchoolDepartment()

        departmentFragment.arguments = bundle
        // An empty department name falls back to the "部门列表" label for the crumb.
        if (orgName.length == 0)
            breadCrumLayout!!.addBreadCrum("部门列表", departmentFragment)
        else
            breadCrumLayout!!.addBreadCrum(orgName, departmentFragment)
    }

    fun getData(schoolid: String,fragmentContact: FragmentContact){
        RequestHttp.inquireEmployeePhoneListGlobal(schoolid,object : RequestStringCallback(){
            override fun onSuccess(requestResult: RequestStringResult, id: Int) {
                Observable.create(ObservableOnSubscribe<String> {emit->
                    val list = JsonUtil.getList(requestResult.datas, EmployeeListResult::class.java)
                    for (result in list){
                        // A non-numeric schoolid makes toLong throw inside create; RxJava routes
                        // that to onError, which only prints it.
                        result.setTenantId(schoolid.toLong())
                    }
                    // Old rows for this school are deleted only when the response has entries, so
                    // an empty response leaves the stored contacts in place.
                    if(list.size>0)
                        DataSupport.deleteAll(EmployeeListResult::class.java,"tenantId = ?",schoolid)
                    DataSupport.saveAll(list)
                    // Only onNext is emitted and onComplete is never called; that single item is
                    // what triggers the fragment refresh.
                    emit.onNext("success")
                }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<String>{
                        override fun onSubscribe(d: Disposable) {
                            // Registered with the activity so the subscription can be disposed
                            // when the screen goes away.
                            addDisposable(d)
                        }

                        override fun onNext(searchResultBeans: String) {
                            fragmentContact.refresh()
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }

                        override fun onComplete() {

                        }
                    })
            }

            override fun onFailed(requestResult: RequestStringResult, id: Int) {

            }

        })
    }

    override fun onBackPressed() {
        // More than two crumbs means the user is below the school list. For example, with 4 crumbs
        // notif gets index 2. With 2 or fewer, the activity finishes.
        if (null != breadCrumLayout && breadCrumLayout!!.beradCount > 2) {
            breadCrumLayout!!.notif(null, breadCrumLayout!!.beradCount - 2)
        } else {
            this@ActSchoolContacts.finish()
        }
    }

}
