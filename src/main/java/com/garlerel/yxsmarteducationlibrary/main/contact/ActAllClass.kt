/*
 * Drives a breadcrumb-based parent contact browser: initView pushes a root crumb with no fragment
 * and then a FragAllClass crumb, and each into_class event bus message pushes an
 * ActClassParentList crumb for the chosen class. The title bar text and the title field are
 * updated on crumb taps and on entering a class, and classId remembers the last class entered. The
 * search button opens ActSearch and adds that classId only while the title differs from the
 * class-list title, so a search made inside a class is limited to it.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact

import android.content.Intent
import android.os.Bundle
import com.garlerel.application.BaseActYx
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.baseprojectframelibrary.view.CommonTitleView
import com.garlerel.cloudplate.view.BreadCrumLayout
import com.garlerel.image.R as ImageR
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.main.contact.search.ActSearch

class ActAllClass : BaseActYx() {

    var title: String? = null
    var commonTitleView: CommonTitleView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_bread_contact)
        initView()
        initData()
    }

    private var breadCrumLayout: BreadCrumLayout? = null

    override fun onDestroy() {
        super.onDestroy()
        dispose()
        breadCrumLayout!!.onDestroy()
    }

    /**
     * Empty until a class is entered; it is not cleared when the user returns to the class list.
     */
    private var classId = ""

    private fun initView() {
        breadCrumLayout = findViewById<BreadCrumLayout>(R.id.bread_crem_layout)
        // Position 0 is the root crumb, which has no fragment, so tapping it closes the activity;
        // any other crumb only retitles the bar.
        breadCrumLayout!!.setOnItemClick { v, position, title, fragment ->
            if (position == 0) {
                finish()
            } else {
                setTitles(title)
            }
        }
        breadCrumLayout!!.addBreadCrum("通讯录", null)
        initTitleView()

        val fac = FragAllClass()
        fac.arguments = Bundle()
        breadCrumLayout!!.addBreadCrum("家长通讯录", fac)
        setTitles("家长通讯录")
    }


    private fun initTitleView() {
        commonTitleView = findViewById<CommonTitleView>(R.id.common_title_view)
        commonTitleView!!.setLfetRight(true, true)
        commonTitleView!!.setTitleLeftBg(ImageR.drawable.icon_left_arrow)
        commonTitleView!!.setTitleRightBg(R.drawable.icon_top_search)
        commonTitleView!!.setRigtDrwablePadding(5)
        commonTitleView!!.setOnTitleButtonClickListener(object : CommonTitleView.OnTitleClickListener {
            override fun onLeftClick() {
                finish()
            }

            override fun onCenterClick() {

            }

            override fun onRightClick() {
                val intent = Intent(this@ActAllClass, ActSearch::class.java)
                intent.putExtra("TITLE", 1)
                // Below the top level a class is open, so restrict the search to it
                if (!title.equals("家长通讯录"))
                    intent.putExtra("classId", classId)
                startActivity(intent)
            }
        })
    }

    fun setTitles(title: String) {
        this.title = title
        commonTitleView!!.setTiteText(title)
    }

    override fun onEvent(myEvent: MyEventBusUtil.MyEvent?) {
        super.onEvent(myEvent)
        // For this key the bundle must carry both classId and className; if either is missing, the
        // !! throws.
        if (myEvent!!.bundle.getString("key_event") == "into_class") {
            val classId = myEvent.bundle.getString("classId")
            val className = myEvent.bundle.getString("className")
            intoClass(classId!!, className!!)
        }
    }

    private fun initData() {

    }

    private fun intoClass(classId: String, className: String) {
        val bundle = Bundle()
        this.classId = classId
        bundle.putString("classId", classId)
        bundle.putString("className", className)
        val list = ActClassParentList()
        list.arguments = bundle
        breadCrumLayout!!.addBreadCrum(className, list)
        setTitles(className)

    }

    /**
     * With more than two crumbs, notif gets the index of the crumb before the last one (a
     * beradCount of 3 passes 1); otherwise back closes the activity.
     */
    override fun onBackPressed() {
        if (breadCrumLayout != null && breadCrumLayout!!.beradCount > 2)
            breadCrumLayout!!.notif(null, breadCrumLayout!!.beradCount - 2)
        else
            finish()
    }

}
