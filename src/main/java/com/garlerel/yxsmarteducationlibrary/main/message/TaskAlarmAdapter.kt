/*
 * Binds NewPushMessage items to list rows for BaseQuickAdapter. convert fills in the avatar,
 * title, content and summary lines, time text and arrow, in that order. The clickAction check runs
 * last, so it overrides both the arrow visibility set from actionCode and the content line limit
 * set from summary. Each row registers content_layout as a child click target, so taps reach the
 * adapter's item-child click listener.
 */
package com.garlerel.yxsmarteducationlibrary.main.message

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.utils.BitmapUtil
import com.garlerel.baseframe.utils.ImageLoaderUtil
import com.garlerel.transmission.util.JsonUtil
import com.garlerel.baseframe.utils.StringUtils
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.main.newmessage.NewPushMessage
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils

class TaskAlarmAdapter(layoutResId: Int) : BaseQuickAdapter<NewPushMessage, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: NewPushMessage) {
        // A module icon takes priority over any image UUID and is drawn with a corner radius of
        // 360.
        if (CommonUtils.getModuleMessageIcon(item.moduleName) != null) {
            helper.setImageBitmap(R.id.head_img, BitmapUtil.getRoundedCornerBitmap(CommonUtils.getModuleMessageIcon(item.moduleName)!!, 360f))
        } else {
            // With no sourceImgUuid, the UUID is read from the sourceImageUuid key of the data2
            // JSON; a parse error or missing key is printed and no image is loaded.
            if (item.sourceImgUuid == null || item.sourceImgUuid!!.isEmpty()) {
                try {
                    val `object` = JsonUtil.getObject(item.data2)
                    ImageLoaderUtil.displayHead(helper.getView(R.id.head_img),
                            RequestConfig.buildHeadImgUrl(`object`.getString("sourceImageUuid")), 360)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                ImageLoaderUtil.displayHead(helper.getView(R.id.head_img),
                        RequestConfig.buildHeadImgUrl(item.sourceImgUuid), 360)
            }
        }
        // An empty sourceName falls back to the module title; YX_DISK_APP messages with a
        // sourceName always show the fixed label instead.
        if (StringUtils.isEmpty(item.sourceName)) {
            helper.setText(R.id.name_txt, CommonUtils.moduleMessageTitle(item.moduleName))
        } else {
            if ("YX_DISK_APP" == item.moduleName) {
                helper.setText(R.id.name_txt, "云盘")
            } else {
                helper.setText(R.id.name_txt, item.sourceName)
            }
        }
        // An empty summary hides the sub line and gives the content two lines; a summary shows the
        // sub line and limits the content to one line.
        if (StringUtils.isEmpty(item.summary)) {
            helper.setText(R.id.sub_content_txt, "")
            val tv = helper.getView<TextView>(R.id.content_txt)
            tv.maxLines = 2
            helper.setGone(R.id.sub_content_txt, false)
        } else {
            helper.setText(R.id.sub_content_txt, item.summary)
            val tv = helper.getView<TextView>(R.id.content_txt)
            tv.maxLines = 1
            helper.setGone(R.id.sub_content_txt, true)
        }
        // Hidden with INVISIBLE here, but the clickAction check below decides the final state.
        if (StringUtils.isEmpty(item.actionCode)) {
            helper.setVisible(R.id.right_arrow, false)
        } else {
            helper.setVisible(R.id.right_arrow, true)
        }
        helper.addOnClickListener(com.garlerel.image.R.id.content_layout)
        helper.setText(R.id.content_txt, item.content)

        // Prefers the update time and falls back to the creation date. If both are null, the
        // exception is caught and the time text is cleared.
        if (item.updateDatetime != null) {
            helper.setText(R.id.time_txt, StringUtils.buildDisplayTime(YxOaApplication.getInstance(), item.updateDatetime!!.time))
        } else {
            try {
                helper.setText(R.id.time_txt, StringUtils.buildDisplayTime(YxOaApplication.getInstance(), item.createDate!!.time))
            } catch (e: Exception) {
                e.printStackTrace()
                helper.setText(R.id.time_txt, "")
            }
        }

        // A clickAction other than null or 1 removes the arrow; null or 1 shows it and raises the
        // content limit to 100 lines, overriding the summary-based limit above.
        if (item.clickAction != null && item.clickAction != 1) {
            helper.setGone(R.id.right_arrow, false)
        } else {
            helper.setGone(R.id.right_arrow, true)
            val tv = helper.getView<TextView>(R.id.content_txt)
            tv.maxLines = 100
        }

    }
}
