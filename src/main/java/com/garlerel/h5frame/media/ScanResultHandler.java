/*
 * Starts a ZXing barcode scan in a custom capture screen and handles its activity result. On
 * success it calls a JavaScript function in the page's WebView with the scanned text. On an empty
 * result it shows a toast.
 */
package com.garlerel.h5frame.media;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.lib_scan.CustomCaptureActivity;

/**
 * 扫描图书条码（ISBN），结果以 _android_on_isbn_code("code") 交给页面
 */
public class ScanResultHandler implements ActivityResultHandler {
    private final Config config;
    private final int requestCode;

    public ScanResultHandler(Config config) {
        this.config = config;
        // Generated once per instance, so only results from this scan are matched.
        this.requestCode = config.genRequestCode();
    }

    public void trigger() {
        IntentIntegrator integrator = new IntentIntegrator(config.getCtx());
        // Limits scanning to product barcode formats such as EAN-13.
        integrator.setDesiredBarcodeFormats(IntentIntegrator.PRODUCT_CODE_TYPES);
        integrator.setCaptureActivity(CustomCaptureActivity.class);
        integrator.setBeepEnabled(false);
        integrator.setRequestCode(requestCode);
        integrator.initiateScan();
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored.
        if (requestCode != this.requestCode) {
            return;
        }
        IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
        // An empty result, such as after the user backs out, shows a retry toast instead of
        // calling the page.
        if (TextUtils.isEmpty(result.getContents())) {
            ToastUtil.showLong(config.getCtx(), "扫描失败,请重新尝试");
            return;
        }
        // toJSONString quotes and escapes the text, so 9787111 becomes "9787111" and the
        // JavaScript call receives a string literal.
        config.getWebView().loadUrl("javascript:_android_on_isbn_code(" + JSON.toJSONString(result.getContents()) + ");");
    }
}
