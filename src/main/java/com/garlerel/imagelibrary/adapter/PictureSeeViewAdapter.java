/*
 * Pages through a list of image locations in a ViewPager, building each page as a RelativeLayout
 * that holds a zoomable PhotoView with a centered spinner above it. instantiateItem builds the
 * views, stores the PhotoView in photoViewList at its position and calls showPicture. showPicture
 * shows the default image, then loads from a local path, from a cache-directory file named after
 * the URL's last segment, or from the network, always through ImageUtils.displayImage. A listener
 * created for each load shows and hides that page's spinner and can swap in the error drawable.
 * photoViewList has one slot per URL, holding null for pages not currently built, and
 * setImageUrlList resets it and forces every page to be rebuilt.
 */
package com.garlerel.imagelibrary.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garlerel.image.R;
import com.garlerel.imagelibrary.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PictureSeeViewAdapter extends PagerAdapter {

    Context mContext ;
    private List<String> imageUrlList ;
    /**
     * One slot per URL, holding the PhotoView of a page that is currently built or null;
     * instantiateItem fills a slot and destroyItem clears it.
     */
    private List<PhotoView> photoViewList ;

    /**
     * Child indexes inside each page layout: the photo goes in first at 0, so the spinner added at
     * 1 draws on top of it.
     */
    public static final int IL_PHOTOVIEW_INDEX = 0 ;

    public static final int IL_PROGRESS_INDEX = 1 ;

    private static final String URL_SEPERATE = "/";
    private static final String FILEUUID = "fileUuid=";

    private static final int NO_IMAGE_RES = R.drawable.loadingpic ;

    private Drawable mDefalutDrawable = null ;
    private Drawable mDefalutErrorDrawable = null ;

    /**
     * While null, showPicture skips the cache lookup and loads non-local URLs straight from the
     * network.
     */
    private String mTargetCacheDir = null ;

    /**
     * Both sizes must be nonzero for ImageUtils to pass a target size; if either stays 0 the
     * loader sizes the image from the view itself.
     */
    private int mImageWidth = 0 ;
    private int mImageHeight = 0 ;


    public PictureSeeViewAdapter(Context context, List<String> imageUrlList) {
        this.mContext = context;
        this.imageUrlList = imageUrlList;

        // imageUrlList must not be null here because its size is read, even though getCount
        // accepts null.
        photoViewList = new ArrayList<>(imageUrlList.size()) ;
        // Adds one null placeholder per URL so that set(position, ...) in instantiateItem has a
        // slot to write into.
        for(String str : imageUrlList) {
            photoViewList.add(null) ;
        }
    }

    @Override
    public int getCount() {
        return imageUrlList == null ? 0 : imageUrlList.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the RelativeLayout that instantiateItem returns, so a view matches only
        // its own page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout item = new RelativeLayout(container.getContext()) ;
        PhotoView photoView = initPhotoView(container.getContext()) ;
        ProgressBar progressBar = initProgressBar(container.getContext()) ;

        item.addView(photoView, IL_PHOTOVIEW_INDEX) ;
        item.addView(progressBar, IL_PROGRESS_INDEX) ;

        showPicture(photoView, progressBar, position) ;

        // The slot list must be at least as long as the URL list, or set throws for this position.
        photoViewList.set(position, photoView) ;

        container.addView(item) ;

        return item ;
    }

    @Override
    public int getItemPosition(Object object) {
        // Lets setImageUrlList's notifyDataSetChanged rebuild the shown pages, e.g. after a crop.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // After setImageUrlList shrinks the list, the pager can still destroy old pages at higher
        // positions, so those are skipped instead of throwing.
        if(position < photoViewList.size()) {
            photoViewList.set(position, null) ;
        }

        container.removeView((View) object);
    }


    private PhotoView initPhotoView(Context context ) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) ;
        params.addRule(RelativeLayout.CENTER_IN_PARENT) ;

        PhotoView photoView = new PhotoView(context) ;
        photoView.setLayoutParams(params);

        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View v, float x, float y) {
                // The listener is read at tap time, so it can be set after pages exist; while it
                // is null, taps do nothing.
                if(null != onPictureTapListener) {
                    onPictureTapListener.onViewTap(v,  x,  y);
                }
            }
        });

        return photoView ;
    }

    private ProgressBar initProgressBar(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) ;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        ProgressBar progressBar = new ProgressBar(context) ;
        progressBar.setLayoutParams(params);
        // Stays hidden until the loader calls onLoadingStarted for this page.
        progressBar.setVisibility(View.GONE); ;

        return progressBar ;
    }

    private void showPicture(PhotoView photoView, ProgressBar progressBar, int index) {
        String url = imageUrlList.get(index) ;

        // The default goes in first because its drawable is then passed on as the placeholder for
        // loading, empty URI and failure.
        showDefaultPicture(photoView);

        if (url == null) {
            return;
        }
        // A URL that names an existing file, such as /sdcard/a.jpg, is shown from disk and never
        // checked against the cache directory.
        File localFile = new File(url) ;
        if(localFile.exists()) {
            showPictureFromLocalFile(photoView, localFile, photoView.getDrawable(), progressBar);
            return ;
        }

        if ((url == null) || (url.trim().length() == 0)) {
            return;
        }

        if(null != mTargetCacheDir) {
            String fileName = getLastSegementUrl(url) ;

            // An empty name gives no file to look for, so the image comes from the network.
            if((null == fileName) || (true == fileName.isEmpty())) {
                showPictureFormNet(photoView, url, photoView.getDrawable(), progressBar);
            } else {
                File targetFile = new File(mTargetCacheDir, fileName);
                //查找默认目录，是否存在
                if (targetFile.exists()) {
                    showPictureFromLocalFile(photoView, targetFile, photoView.getDrawable(), progressBar);
                } else {
                    showPictureFormNet(photoView, url, photoView.getDrawable(), progressBar);
                }
            }
        } else {
            showPictureFormNet(photoView, url, photoView.getDrawable(), progressBar);
        }
    }

    /**
     * 展示默认图片
     */
    private void showDefaultPicture(PhotoView photoView) {

        if(null != mDefalutDrawable) {
            photoView.setImageDrawable(mDefalutDrawable);
        } else {
            photoView.setImageResource(NO_IMAGE_RES);
        }
    }


    /**
     * 获取链接中，取最后一段
     *
     * @param url
     * @return
     */
    private String getLastSegementUrl(final String url) {
        int lastSeperateIndex = url.lastIndexOf(URL_SEPERATE);
        if (lastSeperateIndex != -1) {
            // A URL that ends in the slash has nothing after it, so it falls through and returns
            // "".
            if (lastSeperateIndex + 1 < url.trim().length()) {
                String urlStr = url.substring(lastSeperateIndex + 1);
                // When the segment carries the fileUuid= marker, only the text after the marker is
                // kept as the file name.
                if (urlStr.contains(FILEUUID)) {
                    if (urlStr.indexOf(FILEUUID) == -1
                            || urlStr.indexOf(FILEUUID) + FILEUUID.length() >= url.length()) {
                        return "";
                    }
                    urlStr = urlStr.substring(urlStr.indexOf(FILEUUID)
                            + FILEUUID.length());
                }
                if (urlStr != null && urlStr.length() > 0) {
                    return urlStr;
                }
            }
        }
        return "";
    }

    /**
     * 从网络 取回图片
     *
     * @param photoView
     * @param url            url
     * @param defaultBitmap 默认的图片
     * @param progressBar  显示进度
     */
    private void showPictureFormNet(PhotoView photoView, String url,
                                    Drawable defaultBitmap, ProgressBar progressBar) {
        // mImageWidth and mImageHeight are passed on unchanged; if either is 0, ImageUtils uses
        // the overload without a target size.
        ImageUtils.displayImage(photoView, url ,
                mImageWidth, mImageHeight,
                defaultBitmap, getImageLoadingListener(progressBar));
    }

    /**
     * 从本地 缓存中读取图片
     *
     * @param photoView
     * @param file
     * @param defaultBitmap
     * @param progressBar
     */
    private void showPictureFromLocalFile(PhotoView photoView, File file,
                                          Drawable defaultBitmap, ProgressBar progressBar) {
        ImageUtils.displayImage(photoView, "file://" + file.getAbsolutePath(),
                mImageWidth, mImageHeight,
                defaultBitmap, getImageLoadingListener(progressBar));
    }

    /**
     * 获取 {@link ImageLoadingListener} 监听
     * 根据 图片加载的状态，调整 progressBar 显示状态
     *
     * @param progressBar
     * @return
     */
    private ImageLoadingListener getImageLoadingListener(
            final ProgressBar progressBar) {
        // A new listener per load binds it to one page's spinner, so parallel loads on adjacent
        // pages never toggle each other's spinner.
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String loadUri, View view) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingFailed(String loadUri, View view,
                                        FailReason failReason) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // The error drawable replaces the fail image from the display options only when it
                // has been set; otherwise the default picture stays.
                if (null != mDefalutErrorDrawable && view instanceof PhotoView) {
                    ((PhotoView) view).setImageDrawable(mDefalutErrorDrawable);
                }
            }

            @Override
            public void onLoadingComplete(String loadUri, View view,
                                          Bitmap loadedImage) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingCancelled(String loadUri, View view) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        };
    }


    public void setDefalutDrawable(Drawable defalutDrawable) {
        this.mDefalutDrawable = defalutDrawable;
    }

    public void setDefalutErrorDrawable(Drawable mDefalutErrorDrawable) {
        this.mDefalutErrorDrawable = mDefalutErrorDrawable;
    }

    /**
     * 设置本地查找大图的目录
     * @param targetDir
     */
    public void setTargetCacheDir(String targetDir) {
        mTargetCacheDir = targetDir ;
    }

    public void setImageHeight(int height) {
        this.mImageHeight = height ;
    }

    public void setmImageWidth(int mImageWidth) {
        this.mImageWidth = mImageWidth;
    }

    /**
     * imageUrlList must not be null. The existing slot list object is reused, so a list obtained
     * from getPhotoViewList sees its entries reset to null. Because getItemPosition returns
     * POSITION_NONE, notifyDataSetChanged makes the pager destroy and rebuild every page.
     */
    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList ;

        photoViewList.clear();
        for(String str : imageUrlList) {
            photoViewList.add(null) ;
        }

        notifyDataSetChanged();
    }

    /**
     * This returns the adapter's own list, and entries for pages that are not built are null.
     */
    public List<PhotoView> getPhotoViewList() {
        return photoViewList;
    }


    public interface OnPictureTapListener {
        public void onViewTap(View view, float x, float y);
    }

    /**
     * Set through setOnPictureTapListener and forwarded each page's tap coordinates by the tap
     * handler built in initPhotoView.
     */
    OnPictureTapListener onPictureTapListener ;

    public void setOnPictureTapListener(OnPictureTapListener onPictureTapListener) {
        this.onPictureTapListener = onPictureTapListener;
    }
}
