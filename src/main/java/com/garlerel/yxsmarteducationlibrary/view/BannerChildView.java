package com.garlerel.yxsmarteducationlibrary.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerel.yxsmarteducation.R;

/**
 * One home card page (to-do or news): background, news title or content, app icon, name and time.
 * YxBannerAdapter fills the public views.
 */
public class BannerChildView extends FrameLayout {
    public ImageView cardBg;
    public TextView newsTitle;
    public TextView appContent;
    public ImageView appImg;
    public TextView appTxt;
    public TextView time;

    public BannerChildView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_banner_child, this, true);
        cardBg = findViewById(R.id.card_bg);
        newsTitle = findViewById(R.id.news_title);
        appContent = findViewById(R.id.app_content);
        appImg = findViewById(R.id.app_img);
        appTxt = findViewById(R.id.app_txt);
        time = findViewById(R.id.time);
    }
}
