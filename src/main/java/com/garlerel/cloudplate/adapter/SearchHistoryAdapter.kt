/*
 * Binds search-history rows to one of three layouts chosen by each bean's item type: a head with a
 * delete button, body rows that show the key and respond to clicks, and an empty footer. The click
 * targets are registered as child clicks, so the handling is left to whoever listens on the
 * adapter.
 */
package com.garlerel.cloudplate.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.cloudplate.entity.InqueryHistoryBean
import com.garlerel.yxsmarteducation.R

class SearchHistoryAdapter(data: List<InqueryHistoryBean>) :
    BaseMultiItemQuickAdapter<InqueryHistoryBean, BaseViewHolder>(data) {
    init {
        addItemType(InqueryHistoryBean.TYPE_HEAD, R.layout.item_inquery_history_head)
        addItemType(InqueryHistoryBean.TYPE_BODY, R.layout.item_inquery_history_body)
        addItemType(InqueryHistoryBean.TYPE_FOOT, R.layout.item_inquery_history_foot)

    }

    override fun convert(helper: BaseViewHolder, item: InqueryHistoryBean) {
        when (helper.itemViewType) {
            InqueryHistoryBean.TYPE_HEAD -> helper.addOnClickListener(R.id.delete)
            InqueryHistoryBean.TYPE_BODY -> {
                // key may be null, and the title then shows empty text.
                helper.setText(R.id.title, item.key)
                helper.addOnClickListener(R.id.root)
            }
            InqueryHistoryBean.TYPE_FOOT -> {
            }
        }
    }
}
