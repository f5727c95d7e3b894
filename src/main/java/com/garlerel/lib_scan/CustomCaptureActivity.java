/*
 * Barcode capture screen with its own layout. The scanner library calls initializeContent to get
 * its DecoratedBarcodeView, and this override also wires a back button that closes the screen.
 */
package com.garlerel.lib_scan;

import com.garlerel.yxsmarteducation.R;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * 竖屏扫码界面，带返回按钮
 */
public class CustomCaptureActivity extends CaptureActivity {
    @Override
    protected DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.activity_custom_capture);
        findViewById(R.id.capture_back).setOnClickListener(v -> finish());
        return findViewById(R.id.zxing_barcode_scanner);
    }
}
