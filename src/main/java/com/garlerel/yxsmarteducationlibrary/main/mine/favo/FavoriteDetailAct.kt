/*
 * Screen for adding or editing a saved link made of a name and a URL, which can also be prefilled
 * from a shared intent's subject and text. The optional "linkId" extra decides the mode: without
 * it the title reads as adding and confirm sends a create request, with it the title reads as
 * editing and confirm sends an update. URLs of 250 characters or more are first sent to a
 * shortening endpoint, and the short URL is fed back into the same create or update call. Each
 * request registers its subscription with addDisposable, and onDestroy calls dispose. A successful
 * save sets result code 100 and finishes.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.favo

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpParams
import com.garlerel.application.BaseActYx
import com.garlerel.application.SharePreferencesManagers
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.utils.StringUtils
import com.garlerel.baseprojectframelibrary.utils.ToastUtil
import com.garlerel.baseprojectframelibrary.view.CommonTitleView
import com.garlerel.callback.ServerApi
import com.garlerel.callback.YxResponse
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxsmarteducation.R
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException

class FavoriteDetailAct : BaseActYx(), View.OnClickListener {
    var urlRule = "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]"
    var mNameEd: EditText? = null
    var mContextEd: EditText? = null
    var mNameClearImg: ImageView? = null
    var mContextClearImg: ImageView? = null
    /**
     * Null or empty means create mode, and any other value is sent as the record id on update.
     */
    var linkId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_favorite_detail)
        // Read before initView, because initTitle picks the title text from linkId.
        linkId = intent.getStringExtra("linkId")
        // initView must run first: it assigns the views that initData dereferences with !! and
        // installs the text watchers.
        initView()
        initData()
    }

    private  fun initData(){
        if (linkId!=null){
            getInData()
        }else{
            getOutData()
        }
        // setText fires the watchers installed in initView, so shared text also gets the clear
        // icons and the 30-character name cap.
        mNameEd!!.setText(intent.getStringExtra(Intent.EXTRA_SUBJECT))
        mContextEd!!.setText(intent.getStringExtra(Intent.EXTRA_TEXT))
    }

    private fun getInData() {
    }

    private fun getOutData() {

    }

    fun handleSendText(intent: Intent) {
        intent.getStringExtra(Intent.EXTRA_TEXT)
    }

    private fun initView() {
        initTitle()
        mNameEd = findViewById<EditText>(R.id.text_name)
        mContextEd = findViewById<EditText>(R.id.text_context)
        mNameClearImg = findViewById<ImageView>(R.id.img_name_clear)
        mContextClearImg = findViewById<ImageView>(R.id.img_context_clear)
        //链接名称和链接内容clear
        mNameClearImg!!.setOnClickListener(this)

        mContextClearImg!!.setOnClickListener(this)

        // Each clear icon is visible only while its field has text, and it starts hidden until
        // text arrives.
        mNameEd!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.length > 0) {
                    mNameClearImg!!.visibility = View.VISIBLE
                } else {
                    mNameClearImg!!.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The test counts the trimmed text but the cut keeps the first 30 characters of
                // the raw text; typing a 31st character leaves 30, moves the cursor to the end and
                // shows a toast. setText re-enters this watcher, but the new 30-character text
                // passes the test, so it does not loop.
                if (s.toString().trim().length > 30) {
                    var text = s.toString()
                    text = text.substring(0, 30)
                    mNameEd!!.setText(text)
                    //设置新的光标所在位置
                    mNameEd!!.setSelection(30)
                    ToastUtil.showShort(YxOaApplication.context, "标题最多输入30个字")
                }
            }
        })

        //链接内容texet

        mContextEd!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.length > 0) {
                    mContextClearImg!!.visibility = View.VISIBLE
                } else {
                    mContextClearImg!!.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The content field has no length cap here; long URLs are handled by shortening on
            // save.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addDisposable calls made in every request's onSubscribe.
        dispose()
    }

    private fun initTitle() {
        val commonTitleView = findViewById<CommonTitleView>(R.id.common_title_view)!!
        commonTitleView.setTiteText(if (StringUtils.isEmpty(linkId)) "添加链接" else "编辑链接")
        commonTitleView.setLfetRight(true, true)
        commonTitleView.setTitleLeftTxt("取消")
        commonTitleView.setTitleRightTxt("确定")
        commonTitleView.setOnTitleButtonClickListener(object : CommonTitleView.OnTitleClickListener {
            override fun onLeftClick() {
                finish()
            }

            // Checks run in order (session token, name, address), and the first failure shows a
            // toast and stops without sending anything.
            override fun onRightClick() {
                val dynamicToken = SharePreferencesManagers.sessionUuid
                if (dynamicToken.isEmpty()){
                    ToastUtil.showShort(YxOaApplication.context, "请先登录")
                    return
                }
                //链接名称
                val name = mNameEd!!.text
                if (name == null || name.isEmpty()) {
                    ToastUtil.showShort(YxOaApplication.context, "请输入链接名称")
                    return
                }

                //链接内容
                val context = mContextEd!!.text
                if (context == null || context.isEmpty()) {
                    ToastUtil.showShort(YxOaApplication.context, "请输链接地址")
                    return
                }

                //判断是创建还是更新
                //是创建
                if (linkId == null ||linkId!!.isEmpty()) {
                    val mName = mNameEd!!.text.toString()
                    val mContext = mContextEd!!.text.toString()

                    //创建云巢书签
                    createFavoriteLinkAccount(mName, mContext)
                } else{
                    val mName = mNameEd!!.text.toString()
                    val mContext = mContextEd!!.text.toString()
                    //更新云巢书签
                    updateFavoriteLinkAccount(mName, mContext)
                }
            }

            override fun onCenterClick() {

            }
        })
    }

    override fun onClick(v: View?) {
        // Both clear icons share this listener, and the view id picks which field to empty.
        if (v!!.id == R.id.img_name_clear) {
            mNameEd!!.text.clear()
        } else if (v.id == R.id.img_context_clear) {
            mContextEd!!.text.clear()
        }
    }

    /**
     * Sends the edit directly only when the URL is under 250 characters. A 300-character URL goes
     * to fomatToShotrUrl instead, which calls back here with the short form.
     */
    private fun updateFavoriteLinkAccount(name: String, url: String) {

        if (url.length < 250){
            val params = HttpParams()
            params.put("linkUrl", url)
            params.put("linkName", name)
            // The record to update is identified by the linkId taken from the launching intent.
            params.put("linkId", linkId)
            val listType = object : TypeToken<YxResponse<Any>>() {

            }.type
            val accounts = ServerApi.getData<Any>(listType, RequestConfig.buildUrl("/v1.0/updateFavoriteLinkAccount.json"), params)
            accounts.subscribeOn(Schedulers.io())
                    .doOnSubscribe {

                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe ( object :Observer<YxResponse<Any>>{
                        override fun onSubscribe(d: Disposable) {
                            addDisposable(d)
                        }

                        // An unknown host gets a fixed network-failure toast, and any other error
                        // shows its own message.
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            if(e is UnknownHostException) {
                                ToastUtil.showShort(YxOaApplication.context, "请求网络失败")
                            } else {
                                ToastUtil.showShort(YxOaApplication.context, e.message)
                            }
                        }

                        // Returns the saved name and URL with result code 100; if shortening
                        // happened, url is the short form rather than what the user typed.
                        override fun onNext(t: YxResponse<Any>) {

                            ToastUtil.showShort(YxOaApplication.context,"编辑成功")
                            val intent = Intent()
                            intent.putExtra("name",name)
                            intent.putExtra("url",url)
                            setResult(100,intent)
                            finish()
                        }

                        override fun onComplete() {

                        }
                    })
        }else{
            fomatToShotrUrl(name, url)
        }
    }

    /**
     * One element of the create response's datas list; onNext only needs one to exist and does not
     * read its linkId.
     */
    inner class  CreateResultBean(linkId:String){
        val linkId = linkId
    }

    /**
     * Element of the shortening response; chain is the suffix appended to the server's /s base,
     * and sourceChain is not read here.
     */
    class  UrlForamt {
        var chain:String? = null
        var sourceChain:String? = null
        override fun toString(): String {
            return "UrlForamt(chain=$chain, sourceChain=$sourceChain)"
        }
    }

    /**
     * Unlike the other requests, this URL is built from the stored server address plus /s/api, not
     * through RequestConfig.buildUrl.
     */
    private fun fomatToShotrUrl(name: String, url: String) {
        //将链接转换为短链接
        val listType = object : TypeToken<YxResponse<List<UrlForamt>>>() {

        }.type
        val params = HttpParams()
        params.put("linkAddress",url)
        ServerApi.getData<List<UrlForamt>>(listType,SharePreferencesManagers.getServerAddressValue()+"/s/api/v1.0/transformedUrl.json",params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {

                }
                .map {
                    // Takes the first result; an empty datas list makes get(0) throw, which the
                    // stream delivers to onError as a toast.
                    result -> result.datas.get(0)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ( object :Observer<UrlForamt>{
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onError(e: Throwable) {
                        // Shortening failures end here, so neither create nor update is sent.
                        e.printStackTrace()
                        if(e is UnknownHostException) {
                            ToastUtil.showShort(YxOaApplication.context, "请求网络失败")
                        } else {
                            ToastUtil.showShort(YxOaApplication.context, e.message)
                        }
                    }

                    override fun onNext(t: UrlForamt) {
                        ToastUtil.showShort(YxOaApplication.context,"地址太长,已自动切换为短连接,不影响使用")
                        // The server returns only the chain suffix, and the short link is built by
                        // prefixing the server's /s base. The create or update choice below uses the
                        // same null-or-empty linkId test as the confirm button.
                        val fomatUrl = SharePreferencesManagers.getServerAddressValue()+"/s"+t.chain
                        if (linkId == null ||linkId!!.isEmpty()) {
                            //创建云巢收藏信息
                            createFavoriteLinkAccount(name, fomatUrl)
                        } else{

                            //更新云巢书签
                            updateFavoriteLinkAccount(name, fomatUrl)
                        }
                    }

                    override fun onComplete() {

                    }
                })

    }

    /**
     * Mirrors updateFavoriteLinkAccount: URLs under 250 characters are posted directly, and longer
     * ones go through shortening first.
     */
    private fun createFavoriteLinkAccount(name: String, url: String) {

        if (url.length < 250){
            val params = HttpParams()
            params.put("linkUrl",url)
            params.put("linkName",name)
            // The type token must match the list element type the map step expects, so Gson yields
            // CreateResultBean items.
            val listType = object : TypeToken<YxResponse<List<CreateResultBean>>>() {

            }.type
            val accounts = ServerApi.getData<List<CreateResultBean>>(listType, RequestConfig.buildUrl("/v1.0/createFavoriteLinkAccount.json"), params)
            accounts.subscribeOn(Schedulers.io())
                    .doOnSubscribe {

                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        // This map runs after observeOn, so get(0) runs on the main thread; an
                        // empty datas list throws and reaches onError.
                        response -> response.datas.get(0)
                    }
                    .subscribe ( object :Observer<CreateResultBean>{
                        override fun onSubscribe(d: Disposable) {
                            addDisposable(d)
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            if(e is UnknownHostException) {
                                ToastUtil.showShort(YxOaApplication.context, "请求网络失败")
                            } else {
                                ToastUtil.showShort(YxOaApplication.context, e.message)
                            }
                        }

                        override fun onNext(t: CreateResultBean) {
                            ToastUtil.showShort(YxOaApplication.context,"添加成功")
                            // Unlike the edit path, no name or url extras are attached, so the
                            // caller only learns that a link was added.
                            setResult(100)
                            finish()
                        }

                        override fun onComplete() {

                        }
                    })
        }else{
            fomatToShotrUrl(name, url)
        }


    }
}
