package com.garlerel.yxsmarteducationlibrary.main.mine.mvp.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.xiangchengjiaotou.R
import com.garlerel.yxsmarteducationlibrary.main.mine.entity.ClassManagementDetailBean

/**
 * 班级管理详情Adapter
 */
class ClassManagementDetailAdapter(layoutResId: Int) : BaseQuickAdapter<ClassManagementDetailBean, BaseViewHolder>(layoutResId) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: ClassManagementDetailBean?) {
        // An ID longer than 7 characters is masked as its first 4 characters, "****", then its
        // last 3. An 18-character ID shows as 11 characters. Shorter IDs are shown in full; a
        // student without one shows none.
        if ((item!!.studentIDCard ?: "").length>7){
            helper!!.setText(R.id.stu_id,item.studentIDCard.substring(0,4)+"****"+item.studentIDCard.substring(item.studentIDCard.length-3))
        }else{
            helper!!.setText(R.id.stu_id,item.studentIDCard ?: "")
        }
        helper.setText(R.id.stu_name,item.studentName)
        helper.setText(com.garlerel.yxsmarteducation.R.id.num_text,item.inClassNo.toString())//班级学号
        helper.setText(com.garlerel.yxsmarteducation.R.id.right_count,item.parents.toString()+"个家长")
        // The class number view is hidden when inClassNo is 0.
        helper.setVisible(com.garlerel.yxsmarteducation.R.id.num_text,item.inClassNo.toString()!="0")
    }
}
