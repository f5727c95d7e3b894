package com.garlerel.setting;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.setting.entity.SettingInterfaceParams;
import com.garlerel.setting.extrainterface.HelperActInterface;
import com.garlerel.yxsmarteducation.R;

/**
 * Help centre: the page of HelperActInterface.getUrl(), shown in the About screen's layout.
 */
public class HelperActivity extends BaseSettingAct {
    private HelperActInterface service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_layout);
        CommonTitleView titleView = findViewById(R.id.common_title_view);
        titleView.setTiteText(R.string.helper_title);
        titleView.setLfetRight(true, false);
        titleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        titleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onCenterClick() {
            }

            @Override
            public void onRightClick() {
            }
        });
        SettingInterfaceParams params = (SettingInterfaceParams) getIntent().getSerializableExtra(SettingConfig.SETTING_ACT_PARAMS);
        try {
            service = (HelperActInterface) Class.forName(params.helperActInterface).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (service == null) {
            ToastUtil.showLong(getApplicationContext(), getString(R.string.yx_setting_params_null));
            finish();
            return;
        }
        service.actOncreate(this);
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(service.getUrl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (service != null) {
            service.actResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (service != null) {
            service.actPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (service != null) {
            service.actDestroy(this);
        }
    }
}
