/*
 * Pages through pictures given as URL strings. Once inflated, it finds its HackyViewPager,
 * attaches its own page listener and installs a PictureSeeViewAdapter over an empty list. The page
 * listener records the selected position in currentItem and forwards each callback to an optional
 * PageChangeListener. Most public setters pass straight to the adapter. getCurrentShowBitmap uses
 * currentItem to pick a PhotoView from the adapter and turn its drawable into a Bitmap. Everything
 * needs onFinishInflate to have run, since the pager and adapter are created there.
 */
package com.garlerel.picturepicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.garlerel.image.R;
import com.garlerel.imagelibrary.adapter.PictureSeeViewAdapter;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PictureSeeView extends RelativeLayout {

    HackyViewPager hvpPictureSee;

    List<String> pictureUrlList;

    PictureSeeViewAdapter picSeeViewAdapter;

    int currentItem;

    PageChangeListener pageChangeListener;

    public PictureSeeView(Context context) {
        super(context);
    }

    public PictureSeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PictureSeeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The pager must be found before initData hands it the adapter.
        initView();

        initData();
    }

    private void initView() {
        hvpPictureSee = (HackyViewPager) findViewById(R.id.hvp_picture_see);
        hvpPictureSee.addOnPageChangeListener(onPageChangeListener);
    }

    private void initData() {
        pictureUrlList = new ArrayList<>();
        currentItem = 0;
        // The list starts empty, so nothing is shown until setPictureUrlList or
        // setPictureUrlListAndCurrentItem supplies URLs.
        picSeeViewAdapter = new PictureSeeViewAdapter(getContext(),pictureUrlList);
        hvpPictureSee.setAdapter(picSeeViewAdapter);
        hvpPictureSee.setCurrentItem(currentItem);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i2) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(i, v, i2);
            }
        }

        @Override
        public void onPageSelected(int i) {
            // The position is stored before forwarding, so a listener that calls getCurrrentItem
            // sees the new page.
            currentItem = i;
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(i);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(i);
            }
        }
    };

    /**
     * urlList must not be null. The list goes to the adapter first, then the position is clamped
     * into range. With 3 URLs, 5 becomes 2 and -1 becomes 0. With an empty list, size - 1 gives
     * -1, which the second check lifts to 0.
     */
    public void setPictureUrlListAndCurrentItem(List<String> urlList,int currentItem) {
        setPictureUrlList(urlList);
        setCurrentItem(currentItem);
        if(this.currentItem >= urlList.size()) {
            this.currentItem = urlList.size() - 1;
        }
        if (this.currentItem < 0) {
            this.currentItem = 0;
        }
        hvpPictureSee.setCurrentItem(this.currentItem);
    }

    /**
     * Hands the same list to the adapter and leaves currentItem untouched, so it may point past
     * the end of a shorter list.
     */
    public void setPictureUrlList(List<String> pictureUrlLiset) {
        this.pictureUrlList = pictureUrlLiset;
        picSeeViewAdapter.setImageUrlList(pictureUrlList);
    }

    private void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public int getCurrrentItem() {
        return currentItem;
    }

    public void setImageWidth(int width) {
        picSeeViewAdapter.setmImageWidth(width);
    }

    public void setImageHeght(int height) {
        picSeeViewAdapter.setImageHeight(height);
    }

    /**
     * The resource is resolved with the theme-aware helper below before it reaches the adapter.
     */
    public void setDefalutResource(int resId) {
        picSeeViewAdapter.setDefalutDrawable(getDrawable(getContext(),resId));
    }

    public void setDefalutErrorResource(int resId) {
        picSeeViewAdapter.setDefalutErrorDrawable(getDrawable(getContext(),resId));
    }

    public void setDefalutDrawable(Drawable drawable) {
        picSeeViewAdapter.setDefalutDrawable(drawable);
    }

    public void setDefalutErrorDrawable(Drawable drawable) {
        picSeeViewAdapter.setDefalutErrorDrawable(drawable);
    }

    public void setOnPictureTapListener(PictureSeeViewAdapter.OnPictureTapListener onPictureTapListener) {
        picSeeViewAdapter.setOnPictureTapListener(onPictureTapListener);
    }

    public void setTargetCacheDir(String targetCacheDir){
        picSeeViewAdapter.setTargetCacheDir(targetCacheDir);
    }

    /**
     * Returns null when the adapter's PhotoView list is null or empty. Otherwise the entry at
     * currentItem is read, so the list must reach that index. A null entry or an unconvertible
     * drawable also gives null.
     */
    public Bitmap getCurrentShowBitmap() {
        if(picSeeViewAdapter.getPhotoViewList() == null || picSeeViewAdapter.getPhotoViewList().isEmpty()) {
            return null;
        }
        Bitmap bitmap = null;
        PhotoView photoView = picSeeViewAdapter.getPhotoViewList().get(currentItem);
        if(photoView != null) {
            bitmap = drawable2Bitmap(photoView.getDrawable());
        }
        return bitmap;
    }

    private Drawable getDrawable(Context context, int id) {
        // Below API 22 the overload without a theme is used; from 22 on, the context's theme is
        // passed.
        if(Build.VERSION.SDK_INT <  Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context.getResources().getDrawable(id);
        } else {
           return context.getResources().getDrawable(id,context.getTheme());
        }
    }

    /**
     * A BitmapDrawable yields its own backing bitmap. A nine-patch is drawn into a new bitmap at
     * its intrinsic size, in ARGB_8888 (4 bytes per pixel) unless opaque, else RGB_565 (2 bytes);
     * a 100x50 translucent one takes 20,000 bytes. Running out of memory, or any other drawable
     * type, gives null.
     */
    Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            Bitmap bitmap;
            try{
                bitmap = Bitmap.createBitmap(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                // This changes the bounds of the caller's drawable itself, not of a copy.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                drawable.draw(canvas);
                return bitmap;
            }catch (OutOfMemoryError e){
                return null;
            }
        } else {
            return null;
        }
    }

    public void setPageChageListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Mirrors ViewPager.OnPageChangeListener and receives the pager's arguments unchanged.
     */
    public interface PageChangeListener{
        void onPageScrolled(int i, float v, int i2);
        void onPageSelected(int i);
        void onPageScrollStateChanged(int i);
    }
}
