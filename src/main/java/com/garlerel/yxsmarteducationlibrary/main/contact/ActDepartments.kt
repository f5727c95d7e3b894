/*
 * Opens a department view inside a breadcrumb layout: it reads the organisation id and name from
 * the launching Intent, pushes a root crumb with no fragment, then pushes a FragDepartment crumb
 * for that organisation. intentToDetail is public, so further departments can be pushed as crumbs,
 * and intentToOtherInfo opens ActOtherInfo for an employee. The search button opens ActSearch with
 * TITLE 3 and no other filter.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact

import android.content.Intent
import android.os.Bundle
import com.garlerel.application.AppConfig
import com.garlerel.application.BaseActYx
import com.garlerel.baseprojectframelibrary.view.CommonTitleView
import com.garlerel.cloudplate.view.BreadCrumLayout
import com.garlerel.image.R as ImageR
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.main.contact.search.ActSearch

class ActDepartments : BaseActYx() {
    var commonTitleView: CommonTitleView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_bread_contact)
        // initData must run first, because initView uses orgId and orgName to build the first
        // department crumb.
        initData()
        initView()
    }

    private var breadCrumLayout: BreadCrumLayout? = null


    private fun initView() {
        breadCrumLayout = findViewById<BreadCrumLayout>(R.id.bread_crem_layout)
        breadCrumLayout!!.setOnItemClick { v, position, title, fragment ->
            if (position == 0) {
                finish()
            } else {
                setTitles(title)
            }
        }
        breadCrumLayout!!.addBreadCrum("通讯录", null)
        initTitleView()
        // A missing or empty name extra falls back to the label 部门, so the crumb is never blank.
        if (orgName.isEmpty()) {
            orgName = "部门"
        }
        intentToDetail(orgId, orgName)
    }

    private var orgId: Long = 0
    private var orgName: String = ""

    private fun initData() {
        // A missing id extra yields -1, which is passed on to FragDepartment unchanged.
        orgId = intent.getLongExtra(AppConfig.PARAM_ACT_DEPARTMENT_ORG_ID, -1)
        orgName = intent.getStringExtra(AppConfig.PARAM_ACT_DEPARTMENT_ORG_NAME) ?: ""
    }


    private fun initTitleView() {
        commonTitleView = findViewById<CommonTitleView>(R.id.common_title_view)
        commonTitleView!!.setLfetRight(true, true)
        commonTitleView!!.setTitleLeftBg(ImageR.drawable.icon_left_arrow)
        commonTitleView!!.setTitleRightBg(R.drawable.icon_top_search)

        commonTitleView!!.setOnTitleButtonClickListener(object : CommonTitleView.OnTitleClickListener {
            override fun onLeftClick() {
                finish()
            }

            override fun onCenterClick() {

            }

            override fun onRightClick() {
                val intent = Intent(this@ActDepartments, ActSearch::class.java)
                intent.putExtra("TITLE", 3)
                startActivity(intent)
            }
        })
    }

    fun setTitles(title: String) {
        commonTitleView!!.setTiteText(title)
    }

    /**
     * 跳转到部门的详情
     */
    fun intentToDetail(orgId: Long, orgName: String) {
        val bundle = Bundle()
        bundle.putLong(ORGID, orgId)
        bundle.putString(ORGNAME, orgName)
        // Every department fragment gets isLoadData set to true, alongside the id and name stored
        // under the ORGID and ORGNAME keys.
        bundle.putBoolean("isLoadData", true)
        val fragDepartment: FragDepartment = FragDepartment()
        fragDepartment.arguments = bundle
        breadCrumLayout!!.addBreadCrum(orgName, fragDepartment)
    }

    /**跳转到更多信息*/
    fun intentToOtherInfo(employeeId: Long) {
        val intent = Intent(this, ActOtherInfo::class.java)
        intent.putExtra(AppConfig.PARAM_ACT_OTHERINFO_EMPLOYEE_ID, employeeId)
        startActivity(intent)
    }



    /**
     * With more than two crumbs, notif receives the second-to-last index (a beradCount of 4 passes
     * 2); with two or fewer crumbs, or no layout yet, the activity finishes.
     */
    override fun onBackPressed() {
        if (breadCrumLayout != null)
            if (breadCrumLayout!!.getBeradCount() > 2) {
                /**上一个页面的信息*/
                breadCrumLayout!!.notif(null, breadCrumLayout!!.beradCount - 2)
            } else {
                finish()
            }
        else
            finish()
    }

    companion object {
        val ORGID = "ORGID"
        val ORGNAME = "ORGNAME"
    }


}
