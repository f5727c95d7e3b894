/*
 * Fills the pages of a banner with custom BannerChildView cards built from CardAppShowEntity
 * items. createImageView makes one card view per page, and displayImage binds a card to it. A card
 * with a picture URL loads that remote image and shows its content as a visible news title. Any
 * other card uses a local background resource and puts its content in the app text instead. Icon,
 * name and time are bound in both cases.
 */
package com.garlerel.yxsmarteducationlibrary.main.home;

import android.content.Context;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.youth.banner.loader.ImageLoaderInterface;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducationlibrary.main.homepage.cardapp.CardAppShowEntity;
import com.garlerel.yxsmarteducationlibrary.view.BannerChildView;

public class YxBannerAdapter implements ImageLoaderInterface<BannerChildView> {
    @Override
    public void displayImage(Context context, Object path, BannerChildView imageView) {
        // The object is cast, so the banner must be given CardAppShowEntity items, or a
        // ClassCastException is thrown.
        CardAppShowEntity cardBean = (CardAppShowEntity) path;
        if (cardBean != null && StringUtils.isNotBlank(cardBean.getPicUrl())) {
            // The full image URL is built from picUrl by RequestConfig; 20 is passed straight
            // through to displayLargeHead.
            ImageLoaderUtil.displayLargeHead(imageView.cardBg, RequestConfig.buildHeadImgUrl(cardBean.getPicUrl()), 20);
            imageView.newsTitle.setText(cardBean.getContent());
            imageView.newsTitle.setVisibility(View.VISIBLE);
            // The other text field is cleared so only one of the two shows the card's content.
            imageView.appContent.setText("");
        } else {
            imageView.cardBg.setImageResource(cardBean.getBgResourceId());
            imageView.appContent.setText(cardBean.getContent());
            imageView.newsTitle.setText("");
            imageView.newsTitle.setVisibility(View.GONE);
        }
        imageView.appImg.setImageResource(cardBean.getIconId());
        imageView.appTxt.setText(cardBean.getName());
        imageView.time.setText(cardBean.getTime());
    }

    /**
     * Builds options that cache in memory and on disk, stretch the image exactly to the view, and
     * reset the view before loading, with the given radius handed to RoundedBitmapDisplayer.
     */
    private static DisplayImageOptions getLargeHeadOptions(int radius) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100)).displayer(new RoundedBitmapDisplayer(radius)).build();
        return options;
    }

    @Override
    public BannerChildView createImageView(Context context) {
        BannerChildView cardView = new BannerChildView(context);
        return cardView;
    }
}
