/*
 * Binds each CatalogEntity to a row, filling its name and setting the visibility of the number
 * text from isHasChild and of the checkbox from isTerminal. It also marks the checkbox as selected
 * from isChecked. Because the checkbox is registered as a child click target, the activity's
 * child-click listener receives its taps.
 */
package com.garlerel.h5frame.network.catalogselector;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.yxsmarteducation.R;

public class CatalogSelectorAdapter extends BaseQuickAdapter<CatalogEntity, BaseViewHolder> {
    public CatalogSelectorAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CatalogEntity item) {

            helper.setText(R.id.tvName, item.getCatalogName())
                    .setText(R.id.tvNumber, "")
                    .setGone(R.id.tvNumber, item.isHasChild())
                    .setGone(R.id.checkbox, item.getIsTerminal())
                    .getView(R.id.checkbox).setSelected(item.getIsChecked() == CatalogEntity.CHECK);
            helper.addOnClickListener(R.id.checkbox);
    }
}
