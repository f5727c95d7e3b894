/*
 * Shows one organization's sub-departments followed by its employees in a single RecyclerView,
 * read first from the local database and then requested from the network. onBindView creates the
 * ContactDataManager and then calls initView and initData in that order, because initData relies
 * on the views that initView binds. Both lists are created once in initData and shared with the
 * adapter. Event-bus messages, the database load and the pull-to-refresh all refill these lists
 * and finish through updataContact, which pushes them to the adapter and switches between the list
 * and the empty view.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.cloudplate.fragment.BasePlateFragment
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.DepartmentAdapter
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils

class FragDepartment : BasePlateFragment() {

    var department_rv: RecyclerView? = null//部门列表
    internal var contactDataManager: ContactDataManager? = null //人员管理类
    internal var depaartmentList: MutableList<DepartmentEntity>? = null //部门数据类
    internal var contactList: MutableList<ContactEntity>? = null //人员数据类
    internal var departmentAdapter: DepartmentAdapter? = null //适配器
    /**
     * The organization whose children are shown; 0 marks the top of the hierarchy and a negative
     * value skips the initial load.
     */
    private var orgId = 0L //orgid
    private var orgName = ""  //组织名称
    private var emptylist: View? = null //空视图
    private var txtEmpty: TextView? = null //空text
    var refresh_layout: SwipeRefreshLayout? = null //刷新view

    private val DEPT_ROOT_ID: Long = 0 //部门层级最高节点


    override fun onBindView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onBindView(inflater, container, savedInstanceState)
        val view =  inflater.inflate(R.layout.frag_department, null)
        contactDataManager = ContactDataManager()
        initView(view)
        initData()
        return view
    }

    private fun initView(view: View) {

        val layoutManager = LinearLayoutManager(activity)
        refresh_layout = view.findViewById(com.garlerel.xiangchengjiaotou.R.id.refresh_layout)
        layoutManager.orientation = LinearLayoutManager.VERTICAL // 设置为垂直布局，这也是默认的
        department_rv = view.findViewById(R.id.department_rv)
        department_rv !!.layoutManager = layoutManager

        emptylist = view.findViewById(R.id.emptylayout)
        txtEmpty = emptylist !!.findViewById<View>(R.id.emptpy_txt) as TextView

        val emptyImg = emptylist !!.findViewById<View>(R.id.empty_img) as ImageView
        emptyImg.setImageResource(R.drawable.person_empty)
        txtEmpty !!.text = "当前部门没有人员信息"
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // getLong returns 0 when the key is absent, so a missing id is treated as the root node.
        orgId = arguments !!.getLong(ActDepartments.ORGID)
        orgName  = arguments!!.getString(ActDepartments.ORGNAME) ?: ""

        depaartmentList = ArrayList()
        contactList = ArrayList()
        departmentAdapter = DepartmentAdapter(depaartmentList, contactList, false, true)

        departmentAdapter !!.setOnItemClickListener(object:DepartmentAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                // Adapter rows begin at getTopItem(), with departments first and then contacts.
                // For example, with a top offset of 1 and three departments, positions 1–3 open a
                // department and position 4 opens contact index 4-1-3=0. Positions below the
                // offset are ignored.
                if (position >= departmentAdapter !!.getTopItem() && position < depaartmentList !!.size + departmentAdapter !!.getTopItem()) {//部门跳转
                    (activity as ActDepartments)
                            .intentToDetail(depaartmentList!![position - departmentAdapter !!.getTopItem()].getOrgId(), depaartmentList!![position - departmentAdapter !!.getTopItem()].name)
                } else if (position >= departmentAdapter !!.getTopItem()) {
                    (activity as ActDepartments).intentToOtherInfo(contactList!![position - departmentAdapter !!.getTopItem() - depaartmentList!!.size].getEmployeeId() )
                }
            }
        })

        departmentAdapter !!.setOnItemRightClickListener(object : DepartmentAdapter.OnItemRightClickListener {
            // The adapter hands over the contact's mobile number, which is passed straight to the
            // dialer.
            override fun onRithContentClick(mobile: String?) {
                CommonUtils.intentToDial( activity, mobile)
            }
        })

        department_rv !!.adapter = departmentAdapter

        if (activity is ActDepartments) {
            (activity as ActDepartments).setTitles(orgName)
        }

        // For the root id (0), loadDataFromDB skips the database and goes straight to the network
        // request. A negative id loads nothing until the user pulls to refresh.
        if (orgId >= 0) {

            loadDataFromDB()
        }

        refresh_layout !!.setOnRefreshListener { updateOrgAndEmp() }
    }

    override fun onEvent(myEvent: MyEventBusUtil.MyEvent?) {
        super.onEvent(myEvent)
        // This throws if the event or its key is null; any key other than the two checked below is
        // ignored.
        var key_event = myEvent !!.bundle.getString("key_event")
        if (key_event == "act_empolyee_update") {
            // Each list is cleared and refilled in place, so the fields keep pointing at the same
            // list objects that were given to the adapter.
            contactList!!.clear()
            contactList!!.addAll(contactDataManager !!.getEmployeeListByOrgIdFromDb(orgId))
            updataContact()
        } else if (key_event == "act_org_update") {
            depaartmentList!!.clear()
            depaartmentList!!.addAll(contactDataManager !!.getDepartmentListByOrgIdFromDb(orgId))
            updataContact()
        }
    }


    private fun loadDataFromDB() {
        if (orgId > 0) {
            depaartmentList!!.addAll(contactDataManager !!.getDepartmentListByOrgIdFromDb(orgId))
            contactList!!.addAll(contactDataManager !!.getEmployeeListByOrgIdFromDb(orgId))
            // The adapter and the empty view are only updated here when the database returned at
            // least one department or contact.
            if (depaartmentList!!.size > 0 || contactList!!.size > 0) {
                updataContact()
            }
        }
        // This runs even after a successful database read, so cached rows appear first and the
        // network request follows.
        updateOrgAndEmp()
    }

    /**
     * 更新数据
     */
    private fun updateOrgAndEmp() {
        // Only the root node also asks the network for the department list, and that request takes
        // no orgId.
        if (orgId == DEPT_ROOT_ID) {//部门层级最高节点获取子组织
            contactDataManager !!.getDepartmentListByOrgIdFromNet(object : ContactDataManager.NetCallBack {
                override fun success(datas: List<ContactEntity>?) {

                }

                override fun onStart() {

                }

                override fun onFinish() {
                }
            })

        }

        contactDataManager !!.getEmployeeListByOrgIdFromNet(orgId, object : ContactDataManager.NetCallBack {
            override fun success(datas: List<ContactEntity>?) {

            }

            override fun onStart() {
                // The spinner is driven only by the employee request's start and finish callbacks.
                // The checks avoid setting a state that is already in place, for example when the
                // user's pull has already started it.
                if (!refresh_layout !!.isRefreshing) {
                    refresh_layout !!.isRefreshing = true
                }
            }

            override fun onFinish() {
                if (refresh_layout !!.isRefreshing) {
                    refresh_layout !!.isRefreshing = false
                }
            }
        })

    }

    /**
     * 刷新数据
     */
    fun updataContact() {
        // Both lists are passed on every call, even when only one of them changed.
        departmentAdapter !!.updateListView(depaartmentList, contactList)
        updateEmpty()
    }

    /**
     * 判断空视图
     */
    private fun updateEmpty() {
        // The empty view replaces the list only when the adapter reports zero rows in total,
        // including any top rows it counts.
        if (departmentAdapter !!.getItemCount() == 0) {
            emptylist !!.visibility = View.VISIBLE
            department_rv !!.visibility = View.GONE
        } else {
            emptylist !!.visibility = View.GONE
            department_rv !!.visibility = View.VISIBLE
        }
    }
}
