/*
 * Binds each school bean to a single row layout with a fixed company icon, its name, and a
 * selection icon that follows the bean's select flag. The position text is cleared and hidden.
 */
package com.garlerel.selector.mvp.adapter

import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.application.YxOaApplication
import com.garlerel.selector.mvp.bean.SupervisionSchoolBean
import com.garlerel.yxsmarteducation.R

class SupervisionSchoolAdapter
/**
 * 关联recyclerView必须重写的的构造函数
 */
(layoutResId: Int) : BaseQuickAdapter<SupervisionSchoolBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: SupervisionSchoolBean) {
        helper.setImageResource(R.id.head_img, R.drawable.ic_my_company)
        val nameTxt = item.schoolName ?: ""
        helper.setText(R.id.name_txt, nameTxt)
        helper.setText(R.id.position_txt, "")
        helper.setGone(R.id.position_txt, false)
        // The top line appears only on the row at layout position 0.
        helper.setGone(R.id.top_line, helper.layoutPosition == 0)
        helper.setImageResource(
            R.id.selector_img,
            if (item.select) R.drawable.icon_selector_selected else R.drawable.icon_selector_nomal
        )

        val lineLayout = helper.getView<LinearLayout>(R.id.line_layout)
        // Left padding is zero only when the layout position equals the data size; otherwise the
        // padding is the space_40 dimension.
        val leftMargin =
            if (helper.layoutPosition == data.size) 0 else (YxOaApplication.getInstance().resources.getDimension(R.dimen.space_40)).toInt()
        lineLayout.setPadding(leftMargin, 0, 0, 0)
    }
}
