/*
 * Lists class entries and opens a detail screen for the tapped one. initDataAndView must run
 * first, because it creates the adapter that getDataSuccess fills. getPresenter supplies a new
 * ClassManagementPresenter, which returns results through getDataSuccess or getDataFail. Both
 * callbacks hide the progress bar.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.view

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlerel.baseprojectframelibrary.utils.ToastUtil
import com.garlerel.mvpbase.BaseMvpAct
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementBean
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.adapter.ClassManagementAdapter
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.contract.ClassManagementContract
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.presenter.ClassManagementPresenter

class ClassManagementActivity : BaseMvpAct<ClassManagementContract.Presenter>(), ClassManagementContract.View {

    private var adapter: ClassManagementAdapter? = null
    override fun getDataSuccess(t: List<ClassManagementBean>) {
        // Replaces the whole list, so each successful load overwrites the previous results.
        adapter!!.setNewData(t)
        showLoading(false)
    }

    override fun getDataFail(e: Throwable) {
        // A null exception message shows as an empty toast.
        ToastUtil.showLong(this, e.message?:"")
        showLoading(false)
    }

    override fun showLoading(b: Boolean) {
        // The !! requires the layout to contain R.id.progressBar, or this call throws.
        val bar = findViewById<ProgressBar>(R.id.progressBar)!!
        if (b) {
            bar.visibility = View.VISIBLE
        } else {
            bar.visibility = View.GONE
        }
    }

    override fun initDataAndView() {
        initTitle("班级管理")
        findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = LinearLayoutManager(this)
        adapter = ClassManagementAdapter(R.layout.item_class_management)
        adapter!!.bindToRecyclerView(findViewById<RecyclerView>(R.id.recycler_view))
        // The tapped item is passed whole under the key "data", so ClassManagementDetailActivity
        // must read that same key.
        adapter!!.setOnItemClickListener { _, _, i ->
            val bean = adapter!!.getItem(i)
            val intent = Intent(this, ClassManagementDetailActivity::class.java)
            intent.putExtra("data", bean)
            startActivity(intent)
        }
    }

    /**
     * Each call builds a new presenter instance rather than reusing one.
     */
    override fun getPresenter(): ClassManagementPresenter {
        return ClassManagementPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_class_management
    }

}
