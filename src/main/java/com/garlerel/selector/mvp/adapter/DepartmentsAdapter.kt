/*
 * Binds selector beans to a list with two row types: department rows show an avatar, a name and a
 * selection icon, and letter rows show the sort heading. A department row's top line and left
 * inset follow the bean's isFirst and isEnd flags. Clicks on right_count are registered as child
 * clicks. getPositionForSection finds the first row whose sort letters start with a given index
 * letter.
 */
package com.garlerel.selector.mvp.adapter

import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.utils.ImageLoaderUtil
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.selector.mvp.bean.SelectorBean
import com.garlerel.yxsmarteducation.R

class DepartmentsAdapter
/**
 * 关联recyclerView必须重写的的构造函数
 */
(data: List<SelectorBean>) :
    BaseMultiItemQuickAdapter<SelectorBean, BaseViewHolder>(data) {

    init {
        // 1: 部门条目, 2: 字母分隔条目
        addItemType(1, R.layout.item_department_con)
        addItemType(2, R.layout.item_sort_letters)
    }

    override fun convert(helper: BaseViewHolder, item: SelectorBean) {
        when (helper.itemViewType) {
            1 -> {
                // The top line is visible only when isFirst is true, and gone otherwise.
                helper.setGone(R.id.top_line, item.isFirst)
                val supervisionBean = item.supervisionBean
                // The default avatar is set before the load, so a recycled view whose bean has no
                // headUuid doesn't keep an earlier row's image. Type-1 items must carry a non-null
                // supervisionBean.
                helper.setImageResource(R.id.head_img, R.drawable.ic_head_female_round)
                val headImg = helper.getView<ImageView>(R.id.head_img)
                if (supervisionBean!!.headUuid != null) {
                    ImageLoaderUtil.displayHead(
                        headImg,
                        RequestConfig.buildHeadImgUrl(supervisionBean.headUuid),
                        -1,
                        R.drawable.icon_head_default
                    )
                }
                val nameTxt = supervisionBean.supervisionName ?: ""
                helper.setText(R.id.name_txt, nameTxt)
                helper.addOnClickListener(R.id.right_count)
                helper.setVisible(R.id.selector_img, true)
                helper.setImageResource(
                    R.id.selector_img,
                    if (item.select) R.drawable.icon_selector_selected else R.drawable.icon_selector_nomal
                )
                helper.setText(R.id.position_txt, "")
                helper.setGone(R.id.position_txt, false)
            }
            2 -> helper.setText(R.id.title, item.sortLetters)
        }
        if (helper.itemViewType == 1) {
            val lineLayout = helper.getView<LinearLayout>(R.id.line_layout)
            // Rows marked isEnd get zero left padding; all others are indented by the space_40
            // dimension.
            val leftMargin =
                if (item.isEnd) 0 else (YxOaApplication.getInstance().resources.getDimension(R.dimen.space_40)).toInt()
            lineLayout.setPadding(leftMargin, 0, 0, 0)
        }
    }

    // Compares the section with the character code of the uppercased first sort letter, so
    // sortLetters "b" matches section 'B'.toInt(). Returns -1 when no row matches. Each row needs
    // non-empty sortLetters.
    fun getPositionForSection(section: Int): Int {
        val size = itemCount
        for (i in 0 until size) {
            val sortStr = data[i].sortLetters!!.toUpperCase()
            val firstChar = sortStr[0]
            if (firstChar.toInt() == section) {
                return i
            }
        }
        return -1
    }
}
