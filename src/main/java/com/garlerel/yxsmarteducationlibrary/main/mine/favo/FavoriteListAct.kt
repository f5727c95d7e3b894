/*
 * Shows the user's saved links and lets them add, edit, delete or open each one. onCreate builds
 * the title bar and the list, routes row taps to the FavoriteClickListener methods, and then calls
 * loadData. loadData fetches the whole list and replaces the adapter's data. Adding and editing
 * both start FavoriteDetailAct with REQUEST_EDIT, and a returned result code of 100 triggers a
 * reload, as does a successful delete. Each request's Disposable is handed to addDisposable.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.favo

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.garlerel.application.BaseActYx
import com.garlerel.baseprojectframelibrary.utils.ToastUtil
import com.garlerel.baseprojectframelibrary.view.CommonTitleView
import com.garlerel.callback.RxUtils
import com.garlerel.callback.ServerApi
import com.garlerel.callback.YxResponse
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxsmarteducation.R
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * My favourite links: list, add and edit (FavoriteDetailAct, result code 100 reloads), delete,
 * and open a link in the browser.
 */
class FavoriteListAct : BaseActYx(), FavoriteClickListener {
    private lateinit var adapter: FavoriteAdapter
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_favorite_list)
        val titleView = findViewById<CommonTitleView>(R.id.common_title_view)!!
        titleView.setTiteText(getString(R.string.favorite_title))
        titleView.setLfetRight(true, true)
        titleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow)
        titleView.setTitleRightTxt(getString(R.string.favorite_add))
        titleView.setOnTitleButtonClickListener(object : CommonTitleView.OnTitleClickListener {
            override fun onLeftClick() {
                finish()
            }

            override fun onCenterClick() {}

            override fun onRightClick() {
                // Adding starts the detail screen with no extras; editing differs only in the
                // extras it passes.
                startActivityForResult(Intent(this@FavoriteListAct, FavoriteDetailAct::class.java), REQUEST_EDIT)
            }
        })
        progressBar = findViewById(R.id.progressBar)!!
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = FavoriteAdapter(R.layout.item_favorite)
        adapter.bindToRecyclerView(recyclerView)
        // Dispatches on the tapped child view's id, and child ids that are not listed do nothing.
        // getItem(position)!! throws if the position has no item.
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = adapter.getItem(position)!!
            when (view.id) {
                R.id.favorite_edit -> onEditClick(bean, position)
                R.id.favorite_delete -> onDeleteClick(bean, position)
                R.id.content -> onContextClick(bean)
            }
        }
        loadData()
    }

    private fun loadData() {
        // The TypeToken keeps the generic type List<FavoriteBean> at runtime so that Gson can
        // parse the body into YxResponse of that list.
        val type = object : TypeToken<YxResponse<List<FavoriteBean>>>() {}.type
        // The list request is sent with empty HttpParams, so it takes no arguments.
        ServerApi.getData<List<FavoriteBean>>(type, RequestConfig.buildUrl(RequestConfig.INQUIREFAVORITELINKLISTACCOUNT), HttpParams())
                .compose(RxUtils.io2main())
                .subscribe(object : Observer<YxResponse<List<FavoriteBean>>> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                        // The spinner appears on subscribe and is hidden by whichever of onError
                        // or onComplete ends the stream.
                        progressBar.visibility = View.VISIBLE
                    }

                    override fun onNext(t: YxResponse<List<FavoriteBean>>) {
                        // A null datas field empties the list instead of failing.
                        adapter.setNewData(t.datas ?: emptyList())
                    }

                    override fun onError(e: Throwable) {
                        progressBar.visibility = View.GONE
                        ToastUtil.showShort(this@FavoriteListAct, e.message)
                    }

                    override fun onComplete() {
                        progressBar.visibility = View.GONE
                    }
                })
    }

    override fun onEditClick(fb: FavoriteBean, pos: Int) {
        val intent = Intent(this, FavoriteDetailAct::class.java)
        // The link id goes under its own key, and the name and URL go under the standard
        // EXTRA_SUBJECT and EXTRA_TEXT keys.
        intent.putExtra("linkId", fb.linkId)
        intent.putExtra(Intent.EXTRA_SUBJECT, fb.linkName)
        intent.putExtra(Intent.EXTRA_TEXT, fb.linkUrl)
        startActivityForResult(intent, REQUEST_EDIT)
    }

    override fun onContextClick(fb: FavoriteBean) {
        // Any exception from parsing or launching, such as no app able to view the URI, shows a
        // failure toast instead of crashing.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fb.linkUrl)))
        } catch (e: Exception) {
            ToastUtil.showShort(this, getString(R.string.favorite_open_fail))
        }
    }

    override fun onDeleteClick(fb: FavoriteBean, pos: Int) {
        val params = HttpParams()
        params.put("linkId", fb.linkId)
        val type = object : TypeToken<YxResponse<Any>>() {}.type
        ServerApi.getData<Any>(type, RequestConfig.buildUrl(RequestConfig.DELETEFAVORITELINKACCOUNT), params)
                .compose(RxUtils.io2main())
                .subscribe(object : Observer<YxResponse<Any>> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(t: YxResponse<Any>) {
                        // After a delete, the list is refreshed by a full reload instead of
                        // removing the single row at pos.
                        loadData()
                    }

                    override fun onError(e: Throwable) {
                        ToastUtil.showShort(this@FavoriteListAct, e.message)
                    }

                    override fun onComplete() {}
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 100 counts as a change. Any other result, including a back press,
        // leaves the list as it is.
        if (requestCode == REQUEST_EDIT && resultCode == 100) {
            loadData()
        }
    }

    companion object {
        /**
         * Add and edit share this request code because both end with the same reload.
         */
        private const val REQUEST_EDIT = 1
    }
}
