package com.garlerel.yxsmarteducationlibrary.main.homepage.cardapp;

import android.view.View;

import com.youth.banner.Banner;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.home.YxBannerAdapter;

import java.util.List;

/**
 * The card banner at the top of the app centre (header view item_card_view); each page is drawn
 * by YxBannerAdapter.
 */
public class CardAppView {
    private final Banner banner;

    public CardAppView(View headView) {
        banner = headView.findViewById(R.id.banner);
        banner.setImageLoader(new YxBannerAdapter());
    }

    public Banner getBanner() {
        return banner;
    }

    public void updateHeader(List<CardAppShowEntity> list) {
        banner.setImages(list);
        banner.start();
    }
}
