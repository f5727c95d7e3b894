package com.garlerel.setting;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.setting.dialog.DialogCallForServe;
import com.garlerel.setting.entity.SettingInterfaceParams;
import com.garlerel.setting.extrainterface.AboutActInterface;
import com.garlerel.yxsmarteducation.R;

/**
 * About page: the page of AboutActInterface.getUrl() for the passed session. A tel: link on the
 * page asks in DialogCallForServe before dialling through the interface.
 */
public class AboutkActivity extends BaseSettingAct {
    private AboutActInterface service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_layout);
        CommonTitleView titleView = findViewById(R.id.common_title_view);
        titleView.setTiteText(R.string.about_title);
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
            service = (AboutActInterface) Class.forName(params.aboutActInterface).newInstance();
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
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    showCallDialog(url.substring(4));
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(service.getUrl() + "?sessionUuid=" + getIntent().getStringExtra("sessionUuid"));
    }

    private void showCallDialog(final String tel) {
        final DialogCallForServe dialog = new DialogCallForServe(this);
        dialog.setItemClick(new DialogCallForServe.OnItemClick() {
            @Override
            public void call() {
                dialog.dismiss();
                service.dialTel(AboutkActivity.this, tel);
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setContent(tel);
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
