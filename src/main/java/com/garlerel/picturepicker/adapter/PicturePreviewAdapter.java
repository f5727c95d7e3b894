/*
 * Pages a list of local picture paths in a ViewPager, where each page is a zoomable PhotoView
 * created on demand and loaded from file. photoViewList mirrors imageUrlList by index: a slot
 * holds the live view of an instantiated page and is null otherwise. instantiateItem fills a slot,
 * destroyItem clears it, and setImageUrlList resets every slot to null. Taps on pages go to a
 * single OnPictureTapListener. Images decode to half the screen size unless the size setters are
 * called before pages are created.
 */
package com.garlerel.picturepicker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.garlerel.image.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PicturePreviewAdapter extends PagerAdapter {
    private List<String> imageUrlList;
    private List<PhotoView> photoViewList;
    private Drawable mDefalutDrawable = null;
    private Drawable mDefalutErrorDrawable = null;
    private String mTargetCacheDir = null;
    private int mImageWidth = 0;
    private int mImageHeight = 0;
    Context mContext;
    OnPictureTapListener onPictureTapListener;

    public PicturePreviewAdapter(Context context, List<String> data) {
        mContext = context;
        imageUrlList = data;
        // The list is pre-filled with nulls because instantiateItem uses set(position), which
        // throws on an index that does not exist yet.
        photoViewList = new ArrayList<>(data.size());
        //预先添加空的View
        for (int i = 0; i < data.size(); i++) {
            photoViewList.add(null);
        }
        DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
        // A 1080x1920 screen gives a 540x960 decode target.
        mImageWidth = dm.widthPixels / 2;
        mImageHeight = dm.heightPixels / 2;
    }

    @Override
    public int getCount() {
        return imageUrlList == null ? 0 : imageUrlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final PhotoView photoView = new PhotoView(container.getContext());
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // The listener is read at tap time, so a listener set after a page was created
                // still receives its taps.
                if (onPictureTapListener != null) {
                    onPictureTapListener.onViewTap(view, x, y);
                }
            }
        });
        showPicture(photoView, position);
        // Recording the view in its slot is what makes getPhotoViewList expose the current page
        // views.
        photoViewList.set(position, photoView);
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The bounds check covers a list shortened by setImageUrlList, and the identity check
        // keeps a newer view stored at the same index from being cleared.
        if (position < photoViewList.size() && photoViewList.get(position) == object) {
            photoViewList.set(position, null);
        }
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild the shown pages, so they display the
        // current list.
        return POSITION_NONE;
    }

    /**
     * load a image into the PhotoView
     *
     * @param photoView
     * @param position  图片位置
     */
    private void showPicture(PhotoView photoView, final int position) {
        String picUrl = imageUrlList.get(position);
        // The placeholder shows until the loader delivers the decoded bitmap.
        photoView.setImageResource(R.drawable.pp_ic_loading_pic);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565);
        ImageSize targetSize = new ImageSize(mImageWidth, mImageHeight); // result Bitmap will be fit to this size
        ImageLoader.getInstance().displayImage("file://" + picUrl, new ImageViewAware(photoView), builder.build(), targetSize, null, null);
    }

    public void setDefalutDrawable(Drawable mDefalutDrawable) {
        this.mDefalutDrawable = mDefalutDrawable;
    }

    public void setDefalutErrorDrawable(Drawable mDefalutErrorDrawable) {
        this.mDefalutErrorDrawable = mDefalutErrorDrawable;
    }

    /**
     * showPicture reads the size when a page is created, so this affects only pages instantiated
     * after the call.
     */
    public void setImageHeight(int mImageHeight) {
        this.mImageHeight = mImageHeight;
    }

    public void setmImageWidth(int mImageWidth) {
        this.mImageWidth = mImageWidth;
    }

    public void setTargetCacheDir(String mTargetCacheDir) {
        this.mTargetCacheDir = mTargetCacheDir;
    }

    /**
     * Rebuilds the slots to the new list's length, all null; notifyDataSetChanged, together with
     * POSITION_NONE, then recreates the shown pages, which refill their slots.
     */
    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
        photoViewList.clear();
        //预先添加空的View
        for (String s : imageUrlList) {
            photoViewList.add(null);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; entries are null for pages that are not currently
     * instantiated.
     */
    public List<PhotoView> getPhotoViewList() {
        return photoViewList;
    }

    public void setOnPictureTapListener(OnPictureTapListener onPictureTapListener) {
        this.onPictureTapListener = onPictureTapListener;
    }

    public interface OnPictureTapListener {
        void onViewTap(View view, float x, float y);
    }
}
