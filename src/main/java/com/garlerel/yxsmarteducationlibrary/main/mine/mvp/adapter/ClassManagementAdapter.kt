/*
 * Fills each class row with its grade name followed by its class name, and its student count
 * followed by 人, then sets the left padding of the row's line layout by position.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.adapter

import android.annotation.SuppressLint
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.application.YxOaApplication
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementBean

class ClassManagementAdapter(layoutResId: Int) : BaseQuickAdapter<ClassManagementBean, BaseViewHolder>(layoutResId) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: ClassManagementBean?) {
        helper!!.setText(R.id.name_txt, "" + item!!.gradeName + item.class_name)
        helper.setText(R.id.right_count, "" + item.stuCount + "人")
        val lineLayout=helper.getView<LinearLayout>(R.id.line_layout)
        // Only the last row, where layoutPosition equals data.size - 1, gets zero padding; with
        // five classes, rows 0 to 3 get the space_16 indent and row 4 gets none.
        lineLayout.setPadding(if (helper.layoutPosition==data.size-1)0 else getLineLeftPadding(),0,0,0)
    }

    private fun getLineLeftPadding()=YxOaApplication.getInstance().resources.getDimension(com.garlerel.image.R.dimen.space_16).toInt()
}
