/*
 * A full-screen pager for previewing a list of images, with a page counter, a back button and an
 * optional save button. Callers build the launch Intent with IntentBuilder. onCreate reads and
 * checks those extras in initData, stops if the activity finished there, and then initView turns
 * ids into URLs and configures PictureSeeView. Saving goes through the ImageLibrary singleton: a
 * registered SaveBitmapClick takes over; otherwise saveBitmap writes a JPEG into the library's
 * save directory and reports through its ClickListener or a toast. onDestroy clears both singleton
 * callbacks, so they do not carry over to the next preview.
 */
package com.garlerel.imagelibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.garlerel.image.R;
import com.garlerel.imagelibrary.ImageLibrary;
import com.garlerel.imagelibrary.adapter.PictureSeeViewAdapter;
import com.garlerel.imagelibrary.utils.ImageUtils;
import com.garlerel.imagelibrary.utils.ToastUtil;
import com.garlerel.picturepicker.view.PictureSeeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览页面
 */
public class PicturePreviewActivity extends AppCompatActivity {


    /**
     * 整型参数，控件的高度
     */
    public static final String PARAM_INT_IMAGE_HEIGHT = "imageHeight";
    /**
     * 整型参数，控件的宽度
     */
    public static final String PARAM_INT_IMAGE_WIDTH = "imageWidth";
    /**
     * 整型参数，默认图片的ID
     */
    public static final String PARAM_INT_IMAGE_DEFAULT = "imageDefault";

    /**
     * 数组参数，图片地址列表
     */
    public static final String PARAM_STRING_ARRAY_IMAGE = "imageUuidList";
    /**
     * Parcelable参数，Bitmap 图片
     */
    public static final String PARAM_DRAWABLE_DEFAULT = "imageDrawableDefault";

    /**
     * 默认图片的ID
     */
    private static final int NO_IMAGE_RES = R.drawable.loadingpic;
    /**
     * 下载失败的默认图片的ID
     */
    private static final int ERROR_IMAGE_RES = R.drawable.image_library_error;
    /**
     * 默认页面
     */
    private int currentItem;
    /**
     * 中间的图片
     */
    private PictureSeeView pictureSeeView;
    /**
     * 包含的图片的地址列表
     */
    List<String> pictureUuidList;
    /**
     * 页码文字:1/ n
     */
    TextView pageIndexTxt;
    /**
     * 保存按钮
     */
    TextView saveTxt;
    /**
     * 返回按钮
     */
    ImageView backImg;
    /**
     * Controls whether the save button is shown; it becomes true when the extra is absent.
     */
    boolean isSave = false;
    /**
     * 宽度
     */
    private int imageWidth;
    /**
     * 高度
     */
    private int imageHeight;
    /**
     * 默认图片ResourceID
     */
    private int imageDefaultRes;
    /**
     * 默认图片Bitmap
     */
    private Bitmap bitmapDefault;

    /**
     * The resolved default image: taken from the bitmap extra, or else from a resource id other
     * than NO_IMAGE_RES. It stays null when neither is given or when creating it ran out of
     * memory.
     */
    private Drawable defaltDrawable;

    /**
     * Extra key for isFullUrl. When true, the list entries are used as URLs unchanged.
     */
    public static final String PARAM_IS_FULL_URL = "is_full_url";
    private boolean isFullUrl = false;
    /**
     * 查看原图按钮
     */
    public static final String PARAM_INT_IMAGE_ORIGINAL = "iamge_original";
    /**
     * 布尔参数，是否显示保存按钮
     */
    public static final String PARAM_INT_IMAGE_SAVE = "iamge_save";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview_layout);
        initData();
        // initData calls finish() when no image list was passed. Returning here stops initView
        // from reading the null or empty list.
        if (isFinishing()) return;
        initView();
    }

    private void initData() {
        pictureUuidList = getIntent().getStringArrayListExtra(PARAM_STRING_ARRAY_IMAGE);
        if (null == pictureUuidList || pictureUuidList.isEmpty()) {
            finish();
            return;
        }
        // The width defaults to 0 and the height defaults to the width, so passing only a width
        // gives square sizing.
        this.imageWidth = getIntent().getIntExtra(PARAM_INT_IMAGE_WIDTH, 0);
        this.imageHeight = getIntent().getIntExtra(PARAM_INT_IMAGE_HEIGHT, imageWidth);
        this.imageDefaultRes = getIntent().getIntExtra(PARAM_INT_IMAGE_DEFAULT, NO_IMAGE_RES);
        this.bitmapDefault = getIntent().getParcelableExtra(PARAM_DRAWABLE_DEFAULT);
        this.currentItem = getIntent().getIntExtra("imageCurrentItem", 0);
        isSave = getIntent().getBooleanExtra(PARAM_INT_IMAGE_SAVE, true);  //默认true
        isFullUrl = getIntent().getBooleanExtra(PARAM_IS_FULL_URL, false);

        // The bitmap extra takes priority over the resource id. A resource id equal to
        // NO_IMAGE_RES is ignored, and no default drawable is set.
        if (null != bitmapDefault) {
            try {
                this.defaltDrawable = Bitmap2drawable(bitmapDefault);
            } catch (OutOfMemoryError e) {
                // 内存不足时不设置默认图片
            }
        } else if (imageDefaultRes != NO_IMAGE_RES) {
            try {
                this.defaltDrawable = ContextCompat.getDrawable(this, imageDefaultRes);
            } catch (OutOfMemoryError e) {
                // 内存不足时不设置默认图片
            }
        }
        // Clamps the start index into the list: with 5 images, -2 becomes 0 and 7 becomes 4.
        if(currentItem <0 ){
           currentItem = 0;
        }else if(currentItem >= pictureUuidList.size()){
            currentItem = pictureUuidList.size()-1;
        }
    }


    private void initView() {
        pictureSeeView = findViewById(R.id.view_picture_see);
        pageIndexTxt = findViewById(R.id.show_current_img);
        if (pictureUuidList.size() >= 1) {
            pageIndexTxt.setVisibility(View.VISIBLE);
        } else {
            pageIndexTxt.setVisibility(View.GONE);
        }
        //根据需求转换成url地址
        List<String> list = new ArrayList<>();
        for (String uuid : pictureUuidList) {
            if(isFullUrl) {
                list.add(uuid);
            } else {
                // Without the full-URL flag, each entry is treated as an id that
                // ImageUtils.buildImageUrl turns into a URL.
                list.add(ImageUtils.buildImageUrl(uuid));
            }
        }
        //填充图片
        pictureSeeView.setTargetCacheDir(ImageUtils.getFsTmpDir());
        //设置默认图片
        if (null != defaltDrawable) {
            pictureSeeView.setDefalutDrawable(defaltDrawable);
        }
        pictureSeeView.setImageWidth(imageWidth);
        pictureSeeView.setImageHeght(imageHeight);
        //设置图片地址和显示的图片位置
        pictureSeeView.setPictureUrlListAndCurrentItem(list, currentItem);

        //设置点击事件
        pictureSeeView.setOnPictureTapListener(new PictureSeeViewAdapter.OnPictureTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });

        //设置滚动位置
        pictureSeeView.setPageChageListener(new PictureSeeView.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // currentItem follows the page on screen. Positions are 0-based and the counter is
                // 1-based, so position 0 of 3 images shows "1/3".
                currentItem = position;
                setCurrentPage(position + 1);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Fills the counter once, before any page change, from the view's current item.
        setCurrentPage(pictureSeeView.getCurrrentItem() + 1);

        //保存图片的按钮
        saveTxt = findViewById(R.id.save_btn);
        if (isSave) {
            saveTxt.setVisibility(View.VISIBLE);
        } else {
            saveTxt.setVisibility(View.GONE);
        }

        saveTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap currentBit = pictureSeeView.getCurrentShowBitmap();
                // A null or recycled bitmap cannot be compressed, so an error toast is shown
                // instead.
                if (currentBit == null || currentBit.isRecycled()) {
                    ToastUtil.showShort(getApplicationContext(), PicturePreviewActivity.this.getString(R.string.save_bitmap_error), R.drawable.icon_toast_error);
                    return;
                }

                //自定义的保存方式
                if (ImageLibrary.getInstance().saveBitmapClick != null) {
                    // The custom callback receives neither the bitmap nor a path.
                    ImageLibrary.getInstance().saveBitmapClick.saveBitmapClick();
                } else {
                    //默认的保存方式
                    saveBitmap(currentBit, ImageLibrary.getInstance().getSaveDir());
                }
            }
        });

        backImg = findViewById(R.id.back_btn);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Wraps the bitmap with this activity's resources, so it is scaled for the screen density.
     */
    Drawable Bitmap2drawable(Bitmap bitmap) {
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * 保存图片
     *
     * @param bitmap 需要保存的图片
     * @param path   图片的保存路径
     */
    public void saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        String tmpFileName = "";
        try {
            //如果不存在创建目录
            if (path != null && path.length() > 0 && !new File(path).exists()) {
                mkdirs(path);
            }
            // The name is appended directly to path, so path must end with a separator. For
            // example, "/sdcard/pics/" gives "/sdcard/pics/yxexport<millis>.jpg". The millisecond
            // stamp gives each save its own file name.
            tmpFileName = path + "yxexport"+ System.currentTimeMillis()+".jpg";
            File tmpFile = new File(tmpFileName);
            tmpFile.createNewFile();
            // 压缩处理
            try (OutputStream outStream = new FileOutputStream(tmpFile)) {
                // Saves as JPEG at quality 100. A false return from compress is turned into an
                // IOException, so the failure toast appears and no success is reported.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) {
                    throw new IOException("compress failed");
                }
                outStream.flush();
            }
            // Success is reported only after the stream has been closed by try-with-resources.
            if (ImageLibrary.getInstance().getClickListener() != null) {
                ImageLibrary.getInstance().getClickListener().saveSucessToast();
            } else {
                ToastUtil.showLong(ImageLibrary.getInstance().getmContext(), "保存成功", R.drawable.icon_toast_success);
            }

            //通知系统去扫描图片
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scanner broadcast asks the system to index the new file so it appears in media
            // listings.
            Uri uri = Uri.fromFile(new File(tmpFileName));
            intent.setData(uri);
            sendBroadcast(intent);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showShort(getApplicationContext(), "保存失败", R.drawable.icon_toast_error);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        }
    }

    /**
     * Returns true when the directory already exists or was created; saveBitmap ignores the
     * result.
     */
    public boolean mkdirs(String filePathName) {
        File file = new File(filePathName);
        if (!file.exists()) {
            return file.mkdirs();
        } else
            return true;
    }

    /**
     * Sets the counter text to "index/total", for example "2/5".
     */
    private void setCurrentPage(int currentIndex) {
        pageIndexTxt.setText(currentIndex + "/" + pictureUuidList.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared callbacks so a later preview falls back to the default save behaviour
        // and the default toast.
        if (ImageLibrary.getInstance().saveBitmapClick != null) {
            ImageLibrary.getInstance().saveBitmapClick = null;
        }
        if (ImageLibrary.getInstance().getClickListener() != null) {
            ImageLibrary.getInstance().setClickListener(null);
        }
    }

    /**
     * Every setter writes straight into one Intent, so build, getIntent and start all see every
     * setting made so far. start launches from the stored context.
     */
    public static class IntentBuilder {
        private Context mContext;
        private Intent mIntent;

        /**
         * Taking the activity class allows a subclass of this activity to be launched with the
         * same extras.
         */
        public IntentBuilder(
                @NonNull Context context,
                @NonNull Class<? extends Activity> activityClass,
                @NonNull ArrayList<String> list) {
            this.mContext = context;
            mIntent = new Intent(context, activityClass);
            mIntent.putStringArrayListExtra(PARAM_STRING_ARRAY_IMAGE, list);
        }

        /**
         * 新建Builder对象
         *
         * @param context 上下文
         * @param list    图片地址列表
         * @return 返回Builder对象
         */
        public static IntentBuilder newInstance(
                @NonNull Context context,
                @NonNull ArrayList<String> list) {
            return new IntentBuilder(context, PicturePreviewActivity.class, list);
        }

        /**
         * 启动Activity
         */
        public void start() {
            mContext.startActivity(build());
        }

        /**
         * 生成Intent
         *
         * @return 返回Intent
         */
        @NonNull
        public Intent build() {
            return mIntent;
        }

        /**
         * 生成Intent
         *
         * @return 返回Intent
         */
        @NonNull
        public Intent getIntent() {
            return mIntent;
        }

        /**
         * 设置图片宽高
         *
         * @param width  设置的图片宽度
         * @param height 设置的图片高度
         */
        public void setImageSize(int width, int height) {
            mIntent.putExtra(PARAM_INT_IMAGE_WIDTH, width);
            mIntent.putExtra(PARAM_INT_IMAGE_HEIGHT, height);
        }

        public void setImageDefault(int imgId) {
            mIntent.putExtra(PARAM_INT_IMAGE_DEFAULT, imgId);
        }

        public void setIndex(int index) {
            // The key is the literal "imageCurrentItem" that initData reads; it has no named
            // constant.
            mIntent.putExtra("imageCurrentItem", index);
        }

        /**
         * 设置是否需要保存功能
         */
        public void setIsSave(boolean isSave) {
            mIntent.putExtra(PARAM_INT_IMAGE_SAVE, isSave);
        }

        /**
         * 图片地址集和是否是全路径地址,设置为true 表示直接是完整地址，无需进行构拼
         * @param fullUrl
         */
        public void setFullUrl(boolean fullUrl){
            mIntent.putExtra(PARAM_IS_FULL_URL, fullUrl);
        }
        /**
         * The bitmap travels in the Intent as a Parcelable added through a Bundle, and initData
         * prefers it over any resource id.
         */
        public void setImageDefault(Bitmap bit) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(PARAM_DRAWABLE_DEFAULT, bit);
            mIntent.putExtras(bundle);
        }
    }
}
