/*
 * Binds SearchResultBean rows to a list through BaseMultiItemQuickAdapter, which picks each row's
 * layout from its getItemType. The init block maps the three row kinds to layouts. convert fills
 * body rows with avatar, name, company and position, and history rows with the name only.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.search

import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.application.YxOaApplication
import com.garlerel.baseframe.utils.ImageLoaderUtil
import com.garlerel.remoteservice.RequestConfig
import com.garlerel.yxsmarteducation.R

class SearchAdapter(data: MutableList<SearchResultBean>?) : BaseMultiItemQuickAdapter<SearchResultBean, BaseViewHolder>(data) {

    init {
        addItemType(SearchResultBean.BODY, R.layout.item_search_body)
        addItemType(SearchResultBean.HISTORY, R.layout.item_search_history)
        addItemType(SearchResultBean.HISTORY_TITLE, R.layout.item_search_history_title)
    }

    override fun convert(helper: BaseViewHolder, item: SearchResultBean?) {


        when(helper.itemViewType){
            SearchResultBean.BODY -> {
                // A null or empty head id shows the default round icon. Otherwise RequestConfig
                // turns the id into a URL for ImageLoaderUtil.
                if (!item!!.head.isNullOrEmpty()){
                    ImageLoaderUtil.displayHead(helper.getView<ImageView>(R.id.head_img)
                            ,RequestConfig.buildHeadImgUrl(item.head),360)

                }else{
                    helper.setImageResource(R.id.head_img, R.drawable.icon_head_default_round)
                }
                helper.setText(R.id.name_txt, item.name)
                // Four spaces separate company and position. trim drops the padding when one part
                // is empty, so "" and "Teacher" give "Teacher".
                helper.setText(R.id.position_txt, (item.companyName + "    " + item.position).trim())
                helper.setVisible(R.id.line_layout, true)
                // The last row, where layoutPosition + 1 equals data.size, gets zero left padding.
                // Every other row is indented by lineLeftPadding.
                helper.getView<LinearLayout>(R.id.line_layout).setPadding((if (helper!!.layoutPosition + 1 == data.size) 0 else lineLeftPadding) as Int, 0, 0, 0)

            }

            SearchResultBean.HISTORY ->{
                helper.setText(R.id.history_text,item!!.name)
            }
        }
    }
    /**
     * This is re-read on each access from the application resources. getDimension gives pixels,
     * and toInt truncates any fraction.
     */
    private val lineLeftPadding: Int
        get() {
            val app = YxOaApplication.getInstance()
            return app.resources.getDimension(R.dimen.space_66).toInt()
        }
}
