/*
 * Screen that previews one picture from the intent and lets the user either crop it or accept it.
 * Crop launches the crop activity for png, jpg or jpeg files, writing to a fixed file in the crop
 * directory with the configured aspect; its result replaces the picture path, clears the loader's
 * cached copy and reloads the preview. Accepting passes the picture, cropped or not, to
 * resultData, sets RESULT_OK and finishes.
 */
package com.garlerel.picturepicker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.soundcloud.android.crop.Crop;
import com.util.FilenameUtils;
import com.garlerel.image.R;
import com.garlerel.imagelibrary.utils.ToastUtil;
import com.garlerel.picturepicker.base.PictureBaseAct;
import com.garlerel.picturepicker.base.PicturePickerFinal;
import com.garlerel.picturepicker.entity.PictureInfo;
import com.garlerel.picturepicker.view.PictureCommonTitleView;
import com.garlerel.picturepicker.view.PictureSeeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * desc:图片裁剪和预览等
 * </p >
 */

public class ActPictureEditor extends PictureBaseAct {

    /**
     * Intent key for the serializable PictureInfo to preview; callers must supply it because
     * initData reads its path directly.
     */
    public static final String SELECT_PICTURE_INFO = "select_picture_info";
    private PictureCommonTitleView commonTitleView;
    private RelativeLayout bottomRl;
    private LinearLayout corpLl;
    private LinearLayout selectLl;
    private PictureSeeView pictureSeeView;
    private PictureInfo pictureInfo;
    /**
     * Single-entry list of paths given to the preview view; it is cleared and refilled when a crop
     * finishes.
     */
    private List<String> mUrlList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_act_picture_editor);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 捕获返回键被单击的事件
    @Override
    public boolean onKeyDown(int Keycode, KeyEvent event) {
        // Back finishes without setResult, so nothing is returned to the caller.
        switch (Keycode) {
            case KeyEvent.KEYCODE_BACK:
                finishActivity();
                return true;
            default:
                return super.onKeyDown(Keycode, event);
        }
    }

    private void removeCacheCropImg(String path) {
        // The crop output reuses one file name, so the loader's cached copy of it must go.
        String uri = "file://" + path;
        MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
    }

    private void initView() {
        initTitleView();
        pictureSeeView = (PictureSeeView) findViewById(R.id.view_picture_preview);
        bottomRl = (RelativeLayout) findViewById(R.id.bottom_rl);
        corpLl = (LinearLayout) findViewById(R.id.crop_ll);
        selectLl = (LinearLayout) findViewById(R.id.select_ll);
        // bottomRl shares the listener but matches neither branch in onClick, so its clicks do
        // nothing.
        bottomRl.setOnClickListener(onClickListener);
        corpLl.setOnClickListener(onClickListener);
        selectLl.setOnClickListener(onClickListener);
    }

    private void initData() {
        pictureInfo = (PictureInfo) getIntent().getSerializableExtra(SELECT_PICTURE_INFO);
        mUrlList = new ArrayList<>();
        // The preview starts at index 0 because the list holds only this picture.
        mUrlList.add(pictureInfo.getPicturePath());
        pictureSeeView.setPictureUrlListAndCurrentItem(mUrlList, 0);
    }

    private void initTitleView() {
        commonTitleView = (PictureCommonTitleView) findViewById(R.id.picture_common_title_view);
        commonTitleView.setTiteText(R.string.pp_picture_crop_tip);
        commonTitleView.setLfetRight(true, false);
        commonTitleView.setTitleLeftDrawableLfet(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pp_ic_left_arrow));
        commonTitleView.setTitleRightTxt(getString(R.string.pp_finish));
        commonTitleView.setOnTitleClickListener(onTitleClickListener);

    }


    private PictureCommonTitleView.OnTitleClickListener onTitleClickListener = new PictureCommonTitleView.OnTitleClickListener() {
        @Override
        public void onLeftClick() {
            finishActivity();
        }

        @Override
        public void onCenterClick() {

        }

        @Override
        public void onRightClick() {

        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.select_ll) {
                completeSelect();
            } else if (view.getId() == R.id.crop_ll) {
                crop();
            }
        }
    };

    protected void finishActivity() {
        finish();

    }

    private void completeSelect() {
        List<PictureInfo> mList = new ArrayList<>();
        mList.add(pictureInfo);
        // resultData receives the picture, whose path is the crop output if a crop completed.
        resultData((ArrayList<PictureInfo>) mList);
        setResult(RESULT_OK);
        finishActivity();
    }

    /**
     * 图片裁剪
     */
    private void crop() {
        String extension = FilenameUtils.getExtension(pictureInfo.getPicturePath());
        // The comparison ignores case, so JPG or Png pass; any other format shows an error toast
        // and no crop starts.
        if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
            // Every crop writes to the same name, varying only by extension, so an earlier crop
            // output of that type is overwritten.
            Uri destination = Uri.fromFile(new File(PicturePickerFinal.getCropDir(), "_crop_image." + extension));
            // Source and destination are file URIs, and start launches the crop screen for a
            // result under Crop.REQUEST_CROP.
            Crop.of(Uri.fromFile(new File(pictureInfo.getPicturePath())), destination).
                    withAspect(PicturePickerFinal.getPictureConfig().getCropX(), PicturePickerFinal.getPictureConfig().getCropY()).start(ActPictureEditor.this);
        } else {
            ToastUtil.showLong(getApplicationContext(), getString(R.string.pp_un_crop), R.drawable.pp_ic_toast_error);
        }
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Uri output = Crop.getOutput(result);
            // The path stays null if the crop returned no output URI, and then the picture and
            // preview are left unchanged.
            String path = null;
            if (output != null) {
                path = output.getPath();
            }

            if (path != null) {
                pictureInfo.setPicturePath(path);
                // Done before the preview reloads, so the image loader cannot serve the bitmap
                // cached from the previous crop.
                removeCacheCropImg(path);
                mUrlList.clear();
                mUrlList.add(pictureInfo.getPicturePath());
                pictureSeeView.setPictureUrlList(mUrlList);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only successful results with the crop request code are handled, so a cancelled crop
        // leaves the current picture as it is.
        if (resultCode == RESULT_OK) { // 图片回调处理接口
            if (requestCode == Crop.REQUEST_CROP) {
                handleCrop(resultCode, result);
            }
        }
    }

}
