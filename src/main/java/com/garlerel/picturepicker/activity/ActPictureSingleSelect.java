/*
 * Makes the multi-select picture grid pick a single picture. A tap either returns that picture at
 * once or sends it to the editor activity, depending on the configured edit type.
 */
package com.garlerel.picturepicker.activity;

import android.content.Intent;

import com.garlerel.picturepicker.base.PicturePickerFinal;
import com.garlerel.picturepicker.entity.PictureInfo;
import com.garlerel.picturepicker.utils.EventHandlerCode;

import java.util.ArrayList;

/**
 * <p>
 * desc:单选图片：不编辑时直接返回，否则进入编辑（预览、裁剪）页
 * </p >
 */
public class ActPictureSingleSelect extends ActPictureMultiSelect {

    @Override
    protected boolean isMulti() {
        return false;
    }

    @Override
    protected void onPictureClick(int position) {
        PictureInfo info = pictureList.get(position);
        // EDIT_NONE means there is no preview or crop step, so the tapped picture is wrapped in a
        // one-element result list and the picker closes straight away.
        if (PicturePickerFinal.getPictureConfig().getPictureEditType() == PicturePickerFinal.EDIT_NONE) {
            ArrayList<PictureInfo> list = new ArrayList<>();
            list.add(info);
            resultData(list);
            finish();
        } else {
            Intent intent = new Intent(this, ActPictureEditor.class);
            intent.putExtra(ActPictureEditor.SELECT_PICTURE_INFO, info);
            // The editor's answer comes back to this activity under ACT_PREVIEW_REQUESTCODE.
            startActivityForResult(intent, EventHandlerCode.ACT_PREVIEW_REQUESTCODE);
        }
    }
}
