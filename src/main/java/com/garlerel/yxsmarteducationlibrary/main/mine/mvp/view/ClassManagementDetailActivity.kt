/*
 * Lists the students of one class and lets a teacher add, edit or delete a student, manage a
 * student's family, or invite parents. initDataAndView passes the class bean from extra "data" to
 * the presenter and then reads the title, class id and semester code back from it. Pages of
 * students arrive through getDataSuccess. Add and edit start EditStuInfoActivity with
 * REQUEST_REFRESH, and a RESULT_OK result makes the presenter reload.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlerel.baseprojectframelibrary.utils.ToastUtil
import com.garlerel.mvpbase.BaseMvpAct
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementBean
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.adapter.ClassManagementDetailAdapter
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.ClassManagementDetailContract
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.presenter.ClassManagementDetailPresenter

/**
 * Students of one class (extra "data"). A tap offers edit, family and delete; the buttons add a
 * student and invite parents.
 */
class ClassManagementDetailActivity : BaseMvpAct<ClassManagementDetailContract.Presenter>(), ClassManagementDetailContract.View {
    private var adapter: ClassManagementDetailAdapter? = null

    override fun initDataAndView() {
        // The cast throws if "data" is absent or of another type. setData runs before the
        // presenter getters used below.
        mPresenter.setData(intent.getSerializableExtra("data") as ClassManagementBean)
        // The grade and class names are joined with no separator, and the invite screen receives
        // the same text as className.
        initTitle(mPresenter.getGradleName() + mPresenter.getClassName())
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = ClassManagementDetailAdapter(R.layout.item_class_management_detail)
        adapter!!.bindToRecyclerView(recyclerView)
        // getItem can return null for a position with no item, so the dialog and its actions
        // receive a nullable bean.
        adapter!!.setOnItemClickListener { _, _, i -> showClassManagementDialog(this, adapter!!.getItem(i)) }
        findViewById<View>(R.id.add_stu)!!.setOnClickListener {
            startActivityForResult(Intent(this, EditStuInfoActivity::class.java)
                    .putExtra("classId", mPresenter.getClassId()), REQUEST_REFRESH)
        }
        findViewById<View>(R.id.invite_family)!!.setOnClickListener {
            startActivity(Intent(this, InviteFamilyActivity::class.java)
                    .putExtra("classId", mPresenter.getClassId())
                    .putExtra("className", mPresenter.getGradleName() + mPresenter.getClassName()))
        }
    }

    /**
     * deleteClass is true for a first page, which replaces the list; later pages are appended.
     */
    override fun getDataSuccess(data: List<ClassManagementDetailBean>, deleteClass: Boolean) {
        if (deleteClass) adapter!!.setNewData(data) else adapter!!.addData(data)
        showLoading(false)
    }

    override fun getDataFail(e: Throwable) {
        ToastUtil.showLong(this, e.message ?: "")
        showLoading(false)
    }

    override fun showLoading(show: Boolean) {
        findViewById<ProgressBar>(R.id.progressBar)!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showClassManagementDialog(context: Context, bean: ClassManagementDetailBean?) {
        // Actions are chosen by index in class_student_actions: 0 edits, 1 opens family
        // management, and any other index asks for confirmation and then deletes. The array's
        // order must match these branches.
        AlertDialog.Builder(context).setItems(resources.getStringArray(R.array.class_student_actions)) { _, which ->
            when (which) {
                0 -> startActivityForResult(Intent(this, EditStuInfoActivity::class.java).putExtra("data", bean), REQUEST_REFRESH)
                // Family management is started without a result, so returning from it does not
                // reload this list.
                1 -> startActivity(Intent(this, FamilyManagementActivity::class.java).putExtra("data", bean))
                else -> AlertDialog.Builder(context).setMessage(R.string.class_delete_student_tip)
                        .setNegativeButton(R.string.mine_cancel, null)
                        .setPositiveButton(R.string.mine_ok) { _, _ -> mPresenter.deleteStu(bean, mPresenter.getSemesterCode()) }
                        .show()
            }
        }.show()
    }

    /**
     * Only shows a toast; this method neither removes the row nor reloads.
     */
    override fun deleteStuSuccess() {
        ToastUtil.showShort(this, getString(R.string.class_delete_student_success))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_REFRESH && resultCode == RESULT_OK) {
            // Reloads only after an add or edit returns RESULT_OK.
            mPresenter.initData(true)
        }
    }

    override fun getPresenter(): ClassManagementDetailPresenter {
        return ClassManagementDetailPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_class_management_detail
    }

    companion object {
        private const val REQUEST_REFRESH = 1
    }
}
