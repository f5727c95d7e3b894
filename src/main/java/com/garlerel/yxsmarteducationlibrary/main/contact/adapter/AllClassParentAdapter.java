/*
 * Fills a single-layout list of class parents. Each row gets a round head image, a label made of
 * the student name plus the relation, and the family name. The call button is hidden.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ResultClassParentBean;

public class AllClassParentAdapter extends BaseQuickAdapter<ResultClassParentBean, BaseViewHolder> {
    public AllClassParentAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResultClassParentBean item) {
        // When there is no photo uuid, the default head is shown.
        if (!TextUtils.isEmpty(item.getFamilyPhotoUuid())) {
            // The head URL is built from the uuid through RequestConfig.
            ImageLoaderUtil.displayHead((ImageView) helper.getView(R.id.head_img),
                    RequestConfig.buildHeadImgUrl(item.getFamilyPhotoUuid()), 360);
        } else {
            // An empty or null uuid shows the default round head drawable instead.
            ImageLoaderUtil.displayHead((ImageView) helper.getView(R.id.head_img), null, 360, R.drawable.icon_head_default_round);
        }
        // A null relation falls back to "家长". For example, stuName "A" with relation null shows
        // "A家长", and with relation "父亲" shows "A父亲".
        helper.setText(R.id.name_txt, item.getStuName() + (item.getRelation() == null ? "家长"
                : item.getRelation()));
        helper.setText(R.id.position_txt, item.getFamilyName());
        // In this library, setGone with false sets the view to GONE, so the call button never
        // shows in these rows.
        helper.setGone(R.id.callphone, false);
    }
}
