/*
 * Lets the web page request a bar or QR code scan and collect its result. getBarOrQrCode marks a
 * scan as pending and asks the hosting ParentActivity for camera access. The permission outcome
 * comes back through onEvent, which starts the scan through the result handler only when a scan is
 * pending and permission succeeded. The handler stores the decoded text in this pool under a
 * token, and the page then fetches it with getData.
 */
package com.garlerel.h5frame.barqrcode;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.ParentActivity;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.service.NativeService;
import com.garlerel.h5frame.util.DataPool;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * @Description:扫描二维码实现类
 */

public class BarOrQrCodeManger extends DataPool<ResultDataDto> implements NativeService {

    /**
     * Marker kept in currentOpt so that onEvent reacts to a camera-permission event only when this
     * manager asked for it.
     */
    private static final String GET_BAR_QR_CODE = "get_bar_qr_code";

    private static final String TAG = BarOrQrCodeManger.class.getSimpleName();
    private Config config;

    /**
     * Created in init with this manager as its pool, so init must run before
     * getActivityResultHandler or onEvent use it.
     */
    BarOrQrCodeResultHandler barOrQrCodeResultHandler = null;

    /**
     * Pending-operation state; every onEvent call clears it, whatever the event, so one permission
     * reply can start at most one scan.
     */
    private String currentOpt = "";
    private String paramJson = "";

    @Override
    public void init(Config config) {
        this.config = config;
        barOrQrCodeResultHandler = new BarOrQrCodeResultHandler(config, this);
    }

    @Override
    public List<ActivityResultHandler> getActivityResultHandler() {
        // Handing the handler to the host lets scan results with its request code reach
        // onActivityResult.
        return Arrays.asList((ActivityResultHandler) barOrQrCodeResultHandler);
    }

    @Override
    public String getName() {
        return "barOrQrManager";
    }

    @JavascriptInterface
    public void getBarOrQrCode(String jsonStr) {
        // If the context is not a ParentActivity, no permission request is made and the marker
        // stays set until the next onEvent.
        currentOpt = GET_BAR_QR_CODE;
        paramJson = jsonStr;
        //获取摄像头权限
        if (config.getCtx() instanceof ParentActivity) {
            ParentActivity parentActivity = (ParentActivity) config.getCtx();
            parentActivity.getCamera();
        }
    }

    @Override
    public void onEvent(String ev, String jsonStr) {
        try {
            // A null ev throws here, and the catch below logs it; the state is still cleared
            // afterwards.
            if (ev.equals("event_get_camara_permission")) {
                if (currentOpt.equals(GET_BAR_QR_CODE)) {
                    // Only the exact reply "permission_sucess" starts the scan; a denial or any
                    // other text just falls through.
                    if (jsonStr != null && jsonStr.length() > 0 && jsonStr.equals("permission_sucess")) {
                        barOrQrCodeResultHandler.trigger();
                    }
                }
            }
        } catch (Exception e) {
            Timber.i("handler msg error%s", e.getMessage());
        }
        // Reset after the try block so a failed or ignored event still leaves no pending scan.
        currentOpt = "";
        paramJson = "";
    }

    @Override
    public void onFinish(Config config) {
        //do nothing
    }

    @JavascriptInterface
    public String getData(String token) {
        // An unknown or already-popped token yields an empty string, so the page always receives a
        // string.
        ResultDataDto obj = popData(token);
        if (obj == null) {
            return "";
        }

        return JSON.toJSONString(obj);
    }
}
