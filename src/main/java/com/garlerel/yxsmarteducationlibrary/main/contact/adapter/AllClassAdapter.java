/*
 * A multi-type list adapter from the BaseRecyclerViewAdapterHelper library. Each ResultClassBean
 * is drawn either as a class row or as a title row, chosen by the view type the bean reports.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ResultClassBean;

import java.util.List;

public class AllClassAdapter extends BaseMultiItemQuickAdapter<ResultClassBean, BaseViewHolder> {
    public AllClassAdapter(List data) {
        super(data);
        // View type 0 binds the class layout and type 1 binds the title layout. Any other type has
        // no layout registered here.
        addItemType(0, R.layout.item_contact_class);
        addItemType(1, R.layout.item_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResultClassBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                // trim drops the joining space when one part is empty. For example, grade "" and
                // class "3" gives " 3", which becomes "3".
                helper.setText(R.id.name_txt, (item.getGradeName() + " " +item.getClassName()).trim());
                break;
            case 1:
                helper.setText(R.id.catalog, item.getGradeName());
                break;
        }
    }

}
