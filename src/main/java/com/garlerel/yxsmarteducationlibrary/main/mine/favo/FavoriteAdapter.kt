/*
 * Binds each favorite link's name, URL and update date into a row, and registers its edit, delete
 * and content views so their taps reach the adapter's item-child click listener.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine.favo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.yxsmarteducation.R

class FavoriteAdapter(layoutResId: Int) : BaseQuickAdapter<FavoriteBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: FavoriteBean?) {
        // Both helper and item are force-unwrapped with !!, so a null holder or item throws a
        // NullPointerException.
        helper!!.setText(R.id.link_title, item!!.linkName)
        helper.setText(R.id.link_context, item.linkUrl)
        helper.setText(R.id.link_time, item.updateDate)
        helper.addOnClickListener(R.id.favorite_edit)
        helper.addOnClickListener(R.id.favorite_delete)
        helper.addOnClickListener(R.id.content)
    }

}
