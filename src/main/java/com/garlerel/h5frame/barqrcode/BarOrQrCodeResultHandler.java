/*
 * Starts a camera scan through the ZXing IntentIntegrator and turns its result into data for the
 * web page. trigger opens the custom capture screen with the beep off, under a request code
 * generated once per handler. onActivityResult takes the scanned text and wraps it as a
 * one-element list holding {"barcode": text} in a ResultDataDto keyed by a random UUID token. It
 * then adds the DTO to the shared pool and calls _android_on_bar_or_qr_code(token) in the web
 * view, so the page can fetch the data by that token.
 */
package com.garlerel.h5frame.barqrcode;

import android.content.Intent;
import android.text.TextUtils;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.util.DataPool;
import com.garlerel.lib_scan.CustomCaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BarOrQrCodeResultHandler implements ActivityResultHandler {
    /**
     * Pool shared with the owning manager, which passes itself in, so the page can fetch from
     * there what this handler adds.
     */
    DataPool<ResultDataDto> dp = null;
    private Config config;
    private int requestCode;

    public BarOrQrCodeResultHandler(Config config, DataPool<ResultDataDto> dp) {
        // Generated once; the host matches incoming results against getRequestCode, so this value
        // must stay fixed for the handler's lifetime.
        this.requestCode = config.genRequestCode();
        this.dp = dp;
        this.config = config;
    }

    @Override
    public int getRequestCode() {
        return this.requestCode;
    }

    public void trigger() {
        IntentIntegrator integrator = new IntentIntegrator(config.getCtx());
        //扫描二维码,扫描结束后,会在主Activity中回调onActivityResult方法
        integrator.setCaptureActivity(CustomCaptureActivity.class);
        //不发出声音
        integrator.setBeepEnabled(false);
        // Without this, the scan result would come back under the integrator's default code
        // instead of this handler's.
        integrator.setRequestCode(this.requestCode);
        integrator.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passing IntentIntegrator.REQUEST_CODE rather than the received code satisfies the
        // library's request-code check, so parsing does not depend on the generated code.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, resultCode, data);
        if (scanResult != null) {
            String resultStr = scanResult.getContents();
            // A cancelled or empty scan shows a toast and returns; nothing is pooled and the page
            // gets no callback.
            if (TextUtils.isEmpty(resultStr)) {
                ToastUtil.showLong(config.getCtx(), "扫描失败,请重新尝试");
                return;
            }
            List<HashMap<String, Object>> responseData = new ArrayList<>(1);
            HashMap<String, Object> hashMap = new HashMap<>(3);
            System.out.println(">>>>>>>>>>>>>>>>barcode: " + resultStr);
            hashMap.put("barcode", resultStr);
            responseData.add(hashMap);

            // The page passes this token back to getData to collect the entry.
            String token = UUID.randomUUID().toString();
            ResultDataDto<List<HashMap<String, Object>>> dto = new ResultDataDto();
            dto.setToken(token);
            dto.setData(responseData);
            dp.addToPool(dto);
            // A UUID contains only hex digits and hyphens, so embedding it in the quoted
            // JavaScript string needs no escaping.
            config.getWebView().loadUrl("javascript:_android_on_bar_or_qr_code(\"" + token + "\");");
        }
    }
}
