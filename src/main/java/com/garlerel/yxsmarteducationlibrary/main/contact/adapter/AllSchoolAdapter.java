/*
 * Fills a single-layout list of schools, each row showing the school name next to a fixed company
 * icon.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ResultSchoolBean;

public class AllSchoolAdapter extends BaseQuickAdapter<ResultSchoolBean, BaseViewHolder> {
    public AllSchoolAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResultSchoolBean item) {
        helper.setText(R.id.name_txt, item.getSchoolName());
        // The icon is the same for every school, because the bean supplies no image.
        helper.setImageResource(R.id.head_img, R.drawable.ic_my_company);
    }
}
