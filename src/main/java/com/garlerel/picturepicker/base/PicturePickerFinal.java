/*
 * Static entry point for the picker that holds process-wide session state (config, result
 * callback, request code, cache and crop directories) and launches the selection screens or the
 * crop screen. init must run first so the image loader is set up and mCropDir is known. Each start
 * call replaces the config, callback and request code, so only the most recent session receives
 * results. Activities read this state back through getPictureConfig, getCallback and
 * getRequestCode, and onDestroy resets it.
 */
package com.garlerel.picturepicker.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.soundcloud.android.crop.Crop;
import com.util.FilenameUtils;
import com.garlerel.image.R;
import com.garlerel.imagelibrary.utils.ImageUtils;
import com.garlerel.imagelibrary.utils.ToastUtil;
import com.garlerel.picturepicker.activity.ActPictureMultiSelect;
import com.garlerel.picturepicker.activity.ActPictureSingleSelect;
import com.garlerel.picturepicker.entity.PictureInfo;

import java.io.File;
import java.util.List;

public class PicturePickerFinal {
    public static final String PNG = "png";
    public static final String JPEG = "jpeg";
    public static final String JPG = "jpg";
    public static final String CROP_NAME = "_crop_image.";
    //缓存路径
    private static String mCasheDir;
    private static String mCropDir;
    private static OnHanlderResultCallback mCallback;
    private static Context mContext;
    //配置文件
    private static PictureConfig mPictureConfig;
    //业务请求码
    private static int mRequestCode;
    //是直接支持裁剪功能
    public static final int EDIT_DIRECT = 1;
    //是间接支持裁剪功能
    public static final int EDIT_INDIRECT = 2;
    //没有裁剪功能
    public static final int EDIT_NONE = 0;

    public static void init(Context context, String cashe_dir, String crop_dir) {
        // Stores the application context, not the passed one, so the static field does not hold on
        // to an activity.
        mContext = context.getApplicationContext();
        mCasheDir = cashe_dir;
        mCropDir = crop_dir;
        ImageUtils.initImageLoader(mContext.getApplicationContext(), mCasheDir);
    }

    public static PictureConfig getPictureConfig() {
        // Builds a default config on first access when no start call has set one, so readers such
        // as the folder scan always get an object.
        if (null == mPictureConfig) {
            mPictureConfig = new PictureConfig.Builder().build();
        }
        return mPictureConfig;
    }

    public static String getCropDir() {
        return mCropDir;
    }

    public static int getRequestCode() {
        return mRequestCode;
    }

    public static OnHanlderResultCallback getCallback() {
        return mCallback;
    }


    /**
     * 多选启动
     *
     * @param set_max_size 选择图片最大值
     * @param callback     结果回调
     */
    public static void startMulti(Context context, int set_max_size, int requestCode, OnHanlderResultCallback callback) {
        clearMultiDataTrasation();
        // Non-positive limits keep the builder default of -1. For example, a limit of 9 is stored
        // as 9, but 0 is stored as -1.
        if (set_max_size > 0) {
            mPictureConfig = new PictureConfig.Builder().setMaxSize(set_max_size).build();
        } else {
            mPictureConfig = new PictureConfig.Builder().build();
        }
        mCallback = callback;
        mRequestCode = requestCode;
        Intent intent = new Intent(context, ActPictureMultiSelect.class);
        context.startActivity(intent);
    }

    /**
     * 单选启动
     *
     * @param pictureConfig 选择配置对象
     * @param callback      结果回调
     */
    public static void startSingle(Context context, PictureConfig pictureConfig, int requestCode, OnHanlderResultCallback callback) {
        clearMultiDataTrasation();
        // A null config is replaced by defaults, so callers can pass null for a plain single pick.
        if (null == pictureConfig) {
            mPictureConfig = new PictureConfig.Builder().build();
        } else {
            mPictureConfig = pictureConfig;
        }
        mCallback = callback;
        mRequestCode = requestCode;
        Intent intent = new Intent(context, ActPictureSingleSelect.class);
        context.startActivity(intent);
    }

    /**
     * 图片裁剪
     */
    public static void openCrop(Activity activity, String file_path, int cropX, int cropY) {
        clearMultiDataTrasation();

        // Both sides must be positive for the stored config to carry them; otherwise it keeps 1:1.
        // The crop request below still uses the raw arguments.
        if (cropX > 0 && cropY > 0) {
            mPictureConfig = new PictureConfig.Builder().setCropX(cropX).setCropY(cropY).build();
        } else {
            mPictureConfig = new PictureConfig.Builder().build();
        }
        //Crop
        String suffix = FilenameUtils.getExtension(file_path);
        // Only png, jpeg and jpg extensions, in any case, are cropped; any other extension shows
        // an error toast and no crop starts.
        if (!suffix.equalsIgnoreCase(PNG) && !suffix.equalsIgnoreCase(JPEG) && !suffix.equalsIgnoreCase(JPG)) {
            ToastUtil.showLong(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.pp_un_crop), R.drawable.pp_ic_toast_error);
        } else {
            Uri source_path = Uri.fromFile(new File(file_path));
            // The output name depends only on the extension. For example, a .JPG source writes
            // _crop_image.JPG into mCropDir, so each crop replaces the previous one with the same
            // extension.
            File cropfile = new File(mCropDir, CROP_NAME + suffix);
            Uri out = Uri.fromFile(cropfile);
            // The crop library launches its screen from the given activity, and the result comes
            // back through that activity's onActivityResult.
            Crop.of(source_path, out).withAspect(cropX, cropY).start(activity);
        }

    }


    public static void onDestroy() {
        // Clears the current config's selected and filter lists in place.
        mPictureConfig.onDestroy();

        mCallback = null;
        // Dropping the callback means a later PictureBaseAct.resultData reports nothing until a
        // new start call registers one.
        mRequestCode = -1;
        clearMultiDataTrasation();
    }

    public static void clearMultiDataTrasation() {

    }

    /**
     * Callback passed to the start methods. Through PictureBaseAct.resultData, success receives a
     * non-empty list and failure receives a message, both with the stored request code.
     */
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PictureInfo> resultList);

        void onHanlderFailure(int reqeustCode, String errorMsg);
    }

}
