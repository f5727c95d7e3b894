/*
 * Shows a full-width, bottom-anchored share dialog whose grid of share targets depends on which
 * platform keys are configured. Tapping a target shares a QR-code image through UMeng's
 * ShareAction and then closes the dialog. onCreateView inflates the layout without a title.
 * onStart positions and colours the window. onViewCreated fills the grid from initData, builds the
 * shared img and wires the taps to share. img is set in onViewCreated, so it is ready before any
 * item can be tapped.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.shareboard.SnsPlatform
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.utils.StringUtils
import com.garlerel.env.EnvUtils
import com.garlerel.baseprojectframelibrary.utils.ToastUtil
import com.garlerel.yxsmarteducation.R
import timber.log.Timber

class ShareDialogFragment : DialogFragment() {
    /**
     * Null until onViewCreated runs; share passes it as the media to send.
     */
    var img: UMImage? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature has to be requested before the dialog's content is set, so this runs
        // before the layout is returned.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_share, container, false)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog!!.window
        // The window attributes are edited and then assigned back, which makes the window apply
        // the new gravity and width.
        val wlp = window!!.attributes
        wlp.gravity = Gravity.BOTTOM // 在底部
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT// 设置宽度
        window.attributes = wlp
        // The application context is used here, so the colour lookup does not depend on the
        // fragment still being attached.
        val color = ContextCompat.getColor(YxOaApplication.context, R.color.scheme_main_white)
        window.setBackgroundDrawable(ColorDrawable(color))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.share_recy)!!.setHasFixedSize(true)

        requireView().findViewById<RecyclerView>(R.id.share_recy)!!.layoutManager = GridLayoutManager(activity, 4)
        // Each grid cell is built from item_share and filled by ShareAdapter.convert.
        val shareAdapter = ShareAdapter(R.layout.item_share)
        requireView().findViewById<RecyclerView>(R.id.share_recy)!!.adapter = shareAdapter
        // The list order sets the grid positions. For example, if the WeChat and QQ keys are set
        // but the Weibo key is empty, the cells are WeChat, Moments, QQ and QZone.
        shareAdapter.setNewData(initData())

        requireView().findViewById<Button>(R.id.cancel_btn)!!.setOnClickListener { dialog!!.dismiss() }

        img = UMImage(activity, EnvUtils.getQrCode())//图片分享

        UMConfigure.setLogEnabled(true)
        // The clicked position indexes the adapter's data, and that item's SnsPlatform supplies
        // the platform enum. The dialog is dismissed right after the share starts, so the
        // callbacks use only Timber and application-context toasts.
        shareAdapter.setOnItemClickListener { _, _, i ->
            share(shareAdapter.data[i].share!!.mPlatform)
            dismiss()
        }
    }

    private fun share(share_media: SHARE_MEDIA) {
        ShareAction(activity).withMedia(img)
                .setPlatform(share_media)
                .setCallback(object : UMShareListener {
                    override fun onStart(p0: SHARE_MEDIA?) {
                        Timber.e(p0.toString())
                    }

                    override fun onResult(p0: SHARE_MEDIA?) {
                        Timber.e(p0.toString())
                    }

                    // An exact "NotInstallALIPAY" message shows the Alipay toast. A message
                    // containing the not-installed text is mapped by platform name to a WeChat or
                    // QQ toast. Any other error is only logged.
                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                        Timber.e(p1!!.message)
                        when (p1.message) {
                            "NotInstallALIPAY" -> {
                                ToastUtil.showShort(YxOaApplication.context, "未安装支付宝")
                            }
                        }
                        if (p1.message?.contains("没有安装应用") == true) {
                            when (p0.toString()) {
                                "WEIXIN_CIRCLE" -> ToastUtil.showShort(YxOaApplication.context, "未安装该微信")
                                "WEIXIN" -> ToastUtil.showShort(YxOaApplication.context, "未安装该微信")
                                "QQ" -> ToastUtil.showShort(YxOaApplication.context, "未安装该QQ")
                            }
                        }
                        p1.printStackTrace()
                    }

                    override fun onCancel(p0: SHARE_MEDIA?) {
                        Timber.e(p0.toString())
                    }
                })
                .share()
    }

    /**
     * Each platform group is added only when its key from the app info is non-empty. WeChat and QQ
     * each add two entries and Weibo adds one. With no keys set, the list is empty and only the
     * cancel button works.
     */
    private fun initData(): List<ShareBean> {
        val listData = ArrayList<ShareBean>()
        if (!StringUtils.isEmpty(YxOaApplication.getInstance().getAppInfoString(YxOaApplication.context, "WEIXIN_APP_ID"))) {
            listData.add(ShareBean(WECHAT, "微信", R.drawable.icon_share_wechat, SHARE_MEDIA.WEIXIN.toSnsPlatform()))
            listData.add(ShareBean(WECHAT_FRIENDS, "朋友圈", R.drawable.icon_share_friends, SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform()))
        }
        if (!StringUtils.isEmpty(YxOaApplication.getInstance().getAppInfoString(YxOaApplication.context, "QQ_APP_ID"))) {
            listData.add(ShareBean(QQ, "QQ", R.drawable.icon_share_qq, SHARE_MEDIA.QQ.toSnsPlatform()))
            listData.add(ShareBean(QZONE, "QQ空间", R.drawable.icon_share_qzone, SHARE_MEDIA.QZONE.toSnsPlatform()))
        }
        if (!StringUtils.isEmpty(YxOaApplication.getInstance().getAppInfoString(YxOaApplication.context, "WEIBO_KEY"))) {
            listData.add(ShareBean(SINA, "新浪微博", R.drawable.icon_share_sina, SHARE_MEDIA.SINA.toSnsPlatform()))
        }

        return listData
    }

    /**
     * The constructor takes only non-null values, even though the properties are declared
     * nullable.
     */
    class ShareBean(id: Int, shareName: String, shareImg: Int, share: SnsPlatform) {
        var shareName: String? = shareName
        var shareImg: Int? = shareImg
        var id: Int? = id
        var share: SnsPlatform? = share
    }

    class ShareAdapter(layoutResId: Int) : BaseQuickAdapter<ShareBean, BaseViewHolder>(layoutResId) {
        /**
         * The item's label goes into the text view, and its drawable becomes the icon's
         * background.
         */
        override fun convert(helper: BaseViewHolder, item: ShareBean) {
            helper.setText(R.id.text, item.shareName)
                    .setBackgroundRes(R.id.icon, item.shareImg!!)
        }
    }

    /**
     * These distinct ids are stored in ShareBean.id when initData builds each entry.
     */
    companion object {
        val WECHAT_FRIENDS = 1//微信朋友圈
        val QQ = 2
        val WECHAT = 3//微信
        val QZONE = 4//QQ空间
        val SINA = 5//新浪微博
        val ALIPAY = 6//支付宝
    }
}
