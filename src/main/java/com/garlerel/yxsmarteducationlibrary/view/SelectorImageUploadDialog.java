/*
 * Full-width dialog pinned to the bottom of the window that offers photo, gallery, file and cloud
 * sources plus a cancel row. The flags fixed in the constructor hide the file and cloud rows. Each
 * tap goes to the OnItemClick callback, which is read at tap time, so it may be set before or
 * after show. Picking a source does not close the dialog, so the callback has to dismiss it.
 */
package com.garlerel.yxsmarteducationlibrary.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.garlerel.h5frame.ParentActivity;
import com.garlerel.yxsmarteducation.R;

/**
 * 上传附件方式：拍照、相册、文件、云盘
 */
public class SelectorImageUploadDialog extends Dialog implements View.OnClickListener {
    private final boolean canSelectFile;
    private final boolean enableCloud;
    private OnItemClick onItemClick;

    public SelectorImageUploadDialog(ParentActivity activity, boolean canSelectFile, boolean enableCloud) {
        super(activity, R.style.no_title_dialogs);
        this.canSelectFile = canSelectFile;
        this.enableCloud = enableCloud;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selector_image_upload);
        // Width is forced to match the window and height wraps the rows, so with BOTTOM gravity
        // the rows sit along the foot of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.tv_get_file).setVisibility(canSelectFile ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_cloud_file).setVisibility(enableCloud ? View.VISIBLE : View.GONE);
        for (int id : new int[]{R.id.tv_take_photo, R.id.tv_get_picture, R.id.tv_get_file, R.id.tv_cloud_file, R.id.tv_cancel}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel is checked before the callback check, so it still closes the dialog when no
        // callback is set; without a callback, every other tap is ignored.
        if (id == R.id.tv_cancel) {
            cancel();
        } else if (onItemClick == null) {
            return;
        } else if (id == R.id.tv_take_photo) {
            onItemClick.takePhotoClick();
        } else if (id == R.id.tv_get_picture) {
            onItemClick.getPictureClick();
        } else if (id == R.id.tv_get_file) {
            onItemClick.getFileClick();
        } else if (id == R.id.tv_cloud_file) {
            onItemClick.getCloudFile();
        }
    }

    public void setItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void takePhotoClick();

        void getPictureClick();

        void getFileClick();

        void getCloudFile();
    }
}
