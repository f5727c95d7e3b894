/*
 * Binds each product permission item to one checkbox row. The row shows the permission name, is
 * locked when the item is required, and mirrors the item's checked flag. Clicks are passed to the
 * host through the adapter's child-click listener.
 */
package com.garlerel.h5frame.ad

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlerel.retrofit.entity.InquireAuthPluginAccountResult
import com.garlerel.yxsmarteducation.R

/**
 * 产品权限 复选框列表 适配器
 */
class AuthProductPermissionAdapter(layoutResId: Int,
                                   data: List<*>?) : BaseQuickAdapter<InquireAuthPluginAccountResult.AuthProductPermissionListDTO, BaseViewHolder>(layoutResId, data as MutableList<InquireAuthPluginAccountResult.AuthProductPermissionListDTO>?) {
    override fun convert(helper: BaseViewHolder, item: InquireAuthPluginAccountResult.AuthProductPermissionListDTO) {
        helper.setText(R.id.checkBox, item.authPermissionName)
        // A required flag of 1 disables the box; any other value enables it again, because a
        // recycled row still holds the last item's state.
        if (item.authPermissionRequired == 1) {
            helper.getView<CheckBox>(R.id.checkBox).isEnabled = false
        } else {
            helper.getView<CheckBox>(R.id.checkBox).isEnabled = true
        }
        helper.setChecked(R.id.checkBox, item.isChecked)
        helper.addOnClickListener(R.id.checkBox)
    }

}
