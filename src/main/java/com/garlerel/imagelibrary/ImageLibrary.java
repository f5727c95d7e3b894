/*
 * Holds shared settings and callbacks for the image components in one eagerly created singleton.
 * init stores the application context and directories and starts the image loader. The preview
 * screen later reads the save directory and calls the optional callbacks. Both callbacks live on
 * the singleton, so one set before opening a preview applies to it, and the preview clears them
 * when it is destroyed.
 */
package com.garlerel.imagelibrary;

import android.content.Context;

import com.garlerel.imagelibrary.utils.ImageUtils;

/**
 * 公共的图片加载的组件
 */
public class ImageLibrary {

    private static final ImageLibrary INSTANCE = new ImageLibrary();
    private Context mContext;
    private String imageUrl;

    private String cacheDir;
    private String saveDir;

    /**
     * Optional. When set, it replaces the built-in success toast after a save.
     */
    private ClickListener clickListener = null;
    /**
     * Public and read directly by the preview screen. When set, the save button calls it instead
     * of writing the file.
     */
    public SaveBitmapClick saveBitmapClick;

    public static ImageLibrary getInstance() {
        return INSTANCE;
    }


    /**
     * Keeps only the application context, so the singleton never holds an Activity. The image
     * loader is set up with ImageUtils.getImgCacheDir(), not the cacheDir argument; cacheDir is
     * only stored for getCacheDir.
     */
    public void init(Context context, String imageUrl, String cacheDir, String saveDir) {
        this.mContext = context.getApplicationContext();
        this.imageUrl = imageUrl;
        this.cacheDir = cacheDir;
        this.saveDir = saveDir;
        ImageUtils.initImageLoader(context.getApplicationContext(), ImageUtils.getImgCacheDir());
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public Context getmContext() {
        return mContext;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    // 保存图片监听接口
    public interface ClickListener {
        void saveSucessToast();
    }

    /**
     * 保存图片方式给外界调用
     */
    public interface SaveBitmapClick {
        void saveBitmapClick();
    }

    public void setSaveBitmapClick(SaveBitmapClick saveBitmapClick) {
        this.saveBitmapClick = saveBitmapClick;
    }
}
