/*
 * Binds CurriculumBean rows to two layouts chosen by item type. The init block registers a layout
 * for BODY and for TITLE, and convert fills the views for whichever type the holder has.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.curriculum

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.application.YxOaApplication
import com.garlerel.yxsmarteducation.R

class CurriculumAdapter(data: List<CurriculumBean>) : BaseMultiItemQuickAdapter<CurriculumBean, BaseViewHolder>(data) {
    override fun convert(helper: BaseViewHolder, item: CurriculumBean) {
        when (helper.itemViewType) {
            CurriculumBean.BODY -> {
                // Shows start and end joined by two dashes. A null time appears as the text
                // "null".
                helper.setText(R.id.time, item.courseStartTime + "--" + item.courseEndTime)
                // A suffix string in gradeName is shortened, then className and course are
                // appended.
                helper.setText(R.id.detail, item.gradeName!!.replace("年级", "年") + item.className + "  " + item.course)
                // The flag is true for every position except the last one in data.
                helper.setGone(R.id.small_circle, helper.adapterPosition != data.size - 1)
                // courseState 1 and 2 each pick a gray text color. Any other value, including
                // null, leaves the holder's current colors in place.
                if (item.courseState != null && item.courseState == 1) {
                    helper.setTextColor(R.id.time, ContextCompat.getColor(YxOaApplication.context, R.color.gray_969696))
                    helper.setTextColor(R.id.detail, ContextCompat.getColor(YxOaApplication.context, R.color.gray_969696))
                } else if (item.courseState != null && item.courseState == 2) {
                    helper.setTextColor(R.id.time, ContextCompat.getColor(YxOaApplication.context, R.color.gray_323232))
                    helper.setTextColor(R.id.detail, ContextCompat.getColor(YxOaApplication.context, R.color.gray_323232))
                }
            }
            CurriculumBean.TITLE -> {
                helper.setText(R.id.name, item.name)
                helper.setText(R.id.date, item.date)
                helper.setText(R.id.week, item.dayOfWeek)
            }
            else -> {}
        }
    }

    init {
        addItemType(CurriculumBean.BODY, R.layout.item_curriculum_body)
        addItemType(CurriculumBean.TITLE, R.layout.item_curriculum_title)
    }
}
