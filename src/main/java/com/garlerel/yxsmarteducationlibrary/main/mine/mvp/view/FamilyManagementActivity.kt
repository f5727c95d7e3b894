/*
 * Lists the family members bound to one student and lets the teacher unbind them after a
 * confirmation. The student bean from extra "data" goes to the presenter, which returns the list
 * through getDataSuccess or an error through getDataFail. A tap on any child view of a row opens
 * the confirmation dialog. A confirmed unbinding calls the presenter with that member's familyId.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil
import com.garlerel.baseprojectframelibrary.utils.ToastUtil
import com.garlerel.mvpbase.BaseMvpAct
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.FamilyInfoBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.adapter.FamilyManagementAdapter
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.FamilyManagementContract
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.presenter.FamilyManagementPresenter

/**
 * Family members of one student (extra "data"), with unbinding. An unbinding posts
 * event_delete_family_success so the class list reloads.
 */
class FamilyManagementActivity : BaseMvpAct<FamilyManagementContract.Presenter>(), FamilyManagementContract.View {
    private var adapter: FamilyManagementAdapter? = null

    override fun initDataAndView() {
        initTitle(getString(R.string.family_management_title))
        // The cast throws if "data" is absent, so the caller must always pass the student.
        mPresenter.setBean(intent.getSerializableExtra("data") as ClassManagementDetailBean)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = FamilyManagementAdapter(R.layout.item_family_management)
        adapter!!.bindToRecyclerView(recyclerView)
        adapter!!.setOnItemChildClickListener { _, _, i -> showHintDialog(adapter!!.getItem(i)!!) }
    }

    override fun getDataSuccess(data: List<FamilyInfoBean>) {
        // Replaces the whole list, because this screen has no paging.
        adapter!!.setNewData(data)
        showLoading(false)
    }

    override fun getDataFail(e: Throwable) {
        // An error without a message shows an empty toast instead of crashing.
        ToastUtil.showLong(this, e.message ?: "")
        showLoading(false)
    }

    override fun showLoading(show: Boolean) {
        findViewById<ProgressBar>(R.id.progressBar)!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showHintDialog(any: FamilyInfoBean) {
        AlertDialog.Builder(this).setMessage(R.string.family_untied_tip)
                .setNegativeButton(R.string.mine_cancel, null)
                .setPositiveButton(R.string.mine_ok) { _, _ -> mPresenter.untied(any.familyId) }
                .show()
    }

    /**
     * Shows a toast and broadcasts the event under the key "key_event" for subscribers. It does
     * not refresh this screen's own list.
     */
    override fun deleteSuccess() {
        ToastUtil.showShort(this, getString(R.string.family_untied_success))
        val bundle = Bundle()
        bundle.putString("key_event", "event_delete_family_success")
        MyEventBusUtil.post(MyEventBusUtil.MyEvent(bundle))
    }

    override fun getPresenter(): FamilyManagementPresenter {
        return FamilyManagementPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_family_management
    }
}
