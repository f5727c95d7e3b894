/*
 * Shows each parent's name and phone in a row, and registers the untie button so its taps reach
 * the adapter's item-child click listener.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.baseframe.utils.StringUtils
import com.garlerel.xiangchengjiaotou.R
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.FamilyInfoBean

/**
 * 家长信息Adapter
 */
class FamilyManagementAdapter(layoutResId: Int) : BaseQuickAdapter<FamilyInfoBean, BaseViewHolder>(layoutResId) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: FamilyInfoBean?) {
        // A blank name falls back to 家长 plus the row's layout position, so with no header view a
        // blank-named first row reads 家长0.
        if (StringUtils.isBlank(item!!.fullName)) {
            helper!!.setText(R.id.stu_name, "家长${helper.layoutPosition}")
        } else {
            helper!!.setText(R.id.stu_name, item.fullName)
        }
        helper.setText(R.id.stu_id, item.phone)
        helper.addOnClickListener(com.garlerel.yxsmarteducation.R.id.untied)
        // The line is shown on every row but the last.
        helper.setGone(com.garlerel.yxsmarteducation.R.id.line,helper.layoutPosition!=data.size-1)
    }
}
