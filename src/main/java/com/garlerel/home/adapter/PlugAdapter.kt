/*
 * Binds each PluginsBean in the adapter's list to a row of the given layout by writing the bean's
 * appName into that row's plugName text view.
 */
package com.garlerel.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.yxsmarteducation.R
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.PluginsBean

class PlugAdapter(layoutResId: Int) : BaseQuickAdapter<PluginsBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: PluginsBean) {
        helper!!.setText(R.id.plugName, item.appName)
    }
}
