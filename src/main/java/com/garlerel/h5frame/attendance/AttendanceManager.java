/*
 * Exposes location, Wi-Fi and settings actions to a WebView page through @JavascriptInterface
 * methods, and answers the page asynchronously. Every result follows one pattern: a ResultDataDto
 * with a fresh UUID token goes into the inherited DataPool, a named javascript: function tells the
 * page the token, and the page then fetches the JSON through getData(token). GPS and permission
 * checks run first, and events named event_* that reach onEvent start the matching result step.
 * Location fixes come from the Baidu location service held by YxOaApplication and arrive on
 * mListener. init must run before any other call, since every path reads config.
 */
package com.garlerel.h5frame.attendance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.yanzhenjie.permission.runtime.Permission;
import com.garlerel.application.BaseActYx;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.utils.NetWorkUtils;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.ParentActivity;
import com.garlerel.h5frame.event.HandlerCenter;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.service.NativeService;
import com.garlerel.h5frame.util.DataPool;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public class AttendanceManager extends DataPool<ResultDataDto> implements NativeService {
    private static final String TAG = "AttendanceManager";
    /**
     * Counts location callbacks. It is reset to 0 when it reaches 3 and when the location service
     * is started for a new session.
     */
    int locCount = 0;
    /**
     * Created in init with the same Config and with this manager as its DataPool. It is the only
     * entry that getActivityResultHandler returns.
     */
    AttendanceResultHandler attendanceResultHandler = null;
    /**
     * Set by init. Every bridge method and callback dereferences it for the Activity and the
     * WebView, so init is a precondition for all of them.
     */
    Config config = null;
    /**
     * A usable fix of GPS, network or offline type is reported at once and stops the service.
     * Failures reach the page only through the three-callback check at the end, so the service
     * gets up to three tries before the page hears of a failure.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Receive Location
            boolean locationResult = true;
            locCount++;
            if (bdLocation != null) {
                // Server, network and criteria errors are only logged here. The page learns of
                // them solely through the locCount check below.
                if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                    locationResult = false;
                    Timber.d("服务端网络定位失败, 请重试");
                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                    locationResult = false;
                    Timber.d("网络不同导致定位失败，请检查网络是否通畅");
                } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                    locationResult = false;
                    Timber.d("无法定位，请重试");
                } else if (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                        || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                        || bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                    // Coordinates are kept as the decimal text from String.valueOf, so 30.5
                    // becomes "30.5".
                    LocDto loc = new LocDto();
                    loc.setLatitude(String.valueOf(bdLocation.getLatitude()));
                    loc.setLongitude(String.valueOf(bdLocation.getLongitude()));
                    Poi tmpPoi = null;
                    if (bdLocation.getPoiList() != null) {
                        // Keeps the POI with the smallest rank. The comparison is strict, so on
                        // equal rank the earlier POI stays: ranks 3, 1, 1 select the second entry.
                        for (int i = 0; i < bdLocation.getPoiList().size(); i++) {
                            Poi poi = bdLocation.getPoiList().get(i);
                            Timber.d("loc poi>>>>>>>>>>>" + poi.getName() + ":" + poi.getRank());
                            if (tmpPoi == null) {
                                tmpPoi = poi;
                            } else {
                                if (poi.getRank() < tmpPoi.getRank()) {
                                    tmpPoi = poi;
                                }
                            }
                        }
                    }
                    // Without any POI, the fix's full address string becomes the location text.
                    if (tmpPoi != null) {
                        loc.setLocation(tmpPoi.getName());
                    } else {
                        loc.setLocation(bdLocation.getAddrStr());
                    }
                    // Stores city, district and the chosen place joined with no separator. For
                    // example, city A, district B and place C give ABC.
                    SharePreferencesManagers.INSTANCE.setLastLocation(bdLocation.getAddress().city + bdLocation.getAddress().district + loc.getLocation());
                    //更新界面
                    Timber.d(loc.toString());
                    // locResult calls loadUrl on the WebView, so it and the stop call are posted
                    // to the UI thread rather than run inside the location callback.
                    config.getCtx().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            locResult(loc);
                            YxOaApplication.locationService.stop();
                        }
                    });
                } else {
                    locationResult = false;
                }
            } else {
                locationResult = false;
            }
            // On the third callback the counter resets and the service stops, whatever the
            // outcome. A failure is posted only if this third fix was unusable, since a usable fix
            // already posted its own result. So error, error, GPS reports the fix once, and error,
            // error, error reports one failure.
            if (locCount >= 3) {
                locCount = 0;
                YxOaApplication.locationService.stop();
                if (locationResult == false) {
                    config.getCtx().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            locResult(null);
                        }
                    });
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    };

    /**
     * Opens the device's top-level settings screen. A failure to start it is printed and otherwise
     * ignored.
     */
    @JavascriptInterface
    public void changeWifi() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_SETTINGS);
            config.getCtx().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only registers mListener and applies the service's own option. The service is started in
     * onEvent when event_get_location_permission arrives with permission_sucess, which also resets
     * locCount. The permission step is left to ParentActivity.getLoc when the context is a
     * ParentActivity.
     */
    @JavascriptInterface
    public void startLocation() {
        /***
         * 注册监听函数
         *
         */
        YxOaApplication.locationService.registerListener(mListener);
        YxOaApplication.locationService.setLocationOption(YxOaApplication.locationService.getOption());

        if (config.getCtx() instanceof ParentActivity) {
            ((ParentActivity) config.getCtx()).getLoc();
        }
    }

    /**
     * Performs no check and returns true on every call.
     */
    @JavascriptInterface
    public boolean getWifiPermission() {
        return true;
    }

    /**
     * 获取当前连接的wifi信息
     */
    @JavascriptInterface
    public void getWiFiInfo() {
        // With GPS off, checkIsProviderEnabled has already told the page and nothing else happens,
        // and nothing happens either when the context is not a ParentActivity. Otherwise the
        // location permission group is requested. Success raises event_check_wifi_permission,
        // which onEvent turns into getWifiResult; refusal calls the page's
        // _android_get_loaction_fail on the UI thread.
        if (checkIsProviderEnabled()) {
            if (config.getCtx() instanceof ParentActivity) {
                ((ParentActivity) config.getCtx()).checkPermission(new BaseActYx.PermissionListener() {
                    @Override
                    public void onSuccess() {
                        HandlerCenter.createEvent("event_check_wifi_permission", "permission_sucess");
                    }

                    @Override
                    public void onFail() {
                        config.getCtx().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                config.getWebView().loadUrl("javascript:_android_get_loaction_fail();");
                            }
                        });
                    }
                }, Permission.Group.LOCATION);
            }
        }
    }

    @JavascriptInterface
    public void getWifiList() {
        // Same GPS gate as getWiFiInfo. The list itself reaches the page through getWifiListResult
        // once event_check_wifi_list_permission arrives at onEvent.
        if (checkIsProviderEnabled()) {
            if (config.getCtx() instanceof ParentActivity) {
                ((ParentActivity) config.getCtx()).getWifiList();
            }
        }
    }

    /**
     * 是否打开了GPS开关
     */
    private boolean checkIsProviderEnabled() {
        // Returns true when no LocationManager is available, so callers go on without the check.
        // When the GPS provider is off, it returns false and, on the UI thread, calls the page's
        // _android_no_open_gps_callback unless the WebView is gone or the Activity is finishing.
        boolean result = true;
        LocationManager locationManager = (LocationManager) config.getCtx().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return true;
        }
        // 判断GPS模块是否开启，如果没有则通知页面
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            result = false;
            config.getCtx().runOnUiThread(new Runnable() {
                public void run() {
                    if (config.getWebView() != null && !config.getCtx().isFinishing()) {
                        try {
                            config.getWebView().loadUrl("javascript:_android_no_open_gps_callback();");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        return result;
    }

    private void getWifiResult() {
        // The data list always holds exactly one element. It is a map with the SSID and BSSID of
        // the current connection, or null when the device is not on a connected Wi-Fi network or
        // reports no connection info.
        final String token = UUID.randomUUID().toString();
        List<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>(1);

        //检查wifi可用状况
        if (NetWorkUtils.isWifi(config.getCtx()) && NetWorkUtils.isConnected(config.getCtx())) {
            WifiManager wifiManager = (WifiManager) config.getCtx().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                HashMap<String, Object> instance = new HashMap<String, Object>(3);
                instance.put("SSID", connectionInfo.getSSID());
                instance.put("BSSID", connectionInfo.getBSSID());
                datas.add(instance);
            } else {
                datas.add(null);
            }
        } else {
            datas.add(null);
        }
        ResultDataDto rd = new ResultDataDto();
        rd.setToken(token);
        rd.setData(datas);
        // The entry is pooled before the page is notified, because _android_on_wifi_result reads
        // it back by calling getData with this token.
        addToPool(rd);
        config.getCtx().runOnUiThread(new Runnable() {
            public void run() {
                if (config.getWebView() != null && !config.getCtx().isFinishing()) {
                    try {
                        // The token is a UUID made only of hex digits and hyphens, so it can sit
                        // inside the quoted JavaScript string without escaping.
                        config.getWebView().loadUrl("javascript:_android_on_wifi_result(\"" + token + "\");");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Serves as the read half of every result path. The page passes the token it was given and
     * gets the pooled ResultDataDto as fastjson JSON text, or an empty string when the pool
     * returns nothing for that token.
     */
    @JavascriptInterface
    public String getData(final String token) {
        Timber.e("getData:token:%s", token);
        ResultDataDto rd = this.popData(token);
        if (rd == null) {
            return "";
        }
        Timber.e("getData: %s", JSON.toJSONString(rd));
        return JSON.toJSONString(rd);
    }

    /**
     * 定位失败的回调
     */
    @JavascriptInterface
    public void locationFailCallback() {
        // Bridge calls do not arrive on the UI thread, so the dialog is built there. Confirming
        // opens the location source settings through startLocationSetting; cancelling only closes
        // the dialog.
        config.getCtx().runOnUiThread(() -> {
            AlertDialog.Builder build = new AlertDialog.Builder(config.getCtx());
            build.setTitle("提示").setMessage("系统检测到未开启GPS定位服务,可能导致某些功能无法使用").setNegativeButton("取消", null);
            build.setPositiveButton("确定", (dialog, which) -> startLocationSetting());
            build.show();
        });

    }

    /**
     * 直接跳转到gps信息
     */
    @JavascriptInterface
    public void locationService() {
        startLocationSetting();
    }

    /**
     * 打开位置信息
     */
    @JavascriptInterface
    public void startLocationSetting() {
        // Opens the system location source settings. Unlike changeWifi, an error from
        // startActivity is not caught here and propagates to the caller.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        config.getCtx().startActivity(intent);
    }

    @Override
    public String getName() {
        return "baiduManager";
    }

    @Override
    public void init(Config config) {
        // Stores the Config that every other method reads, and builds the result handler with a
        // request code drawn from that Config.
        this.config = config;
        attendanceResultHandler = new AttendanceResultHandler(config, this);
    }

    @Override
    public List<ActivityResultHandler> getActivityResultHandler() {
        // Wraps the single handler in a list. Before init, the list holds one null.
        return Arrays.asList(attendanceResultHandler);
    }

    @Override
    public void onEvent(String name, String data) {
        // Routes events by name. Location permission granted, with data exactly permission_sucess,
        // resets locCount and starts the service, so the three-try count begins fresh; any other
        // data reports a location failure. The two Wi-Fi events build the current-connection or
        // scan-list result. Unknown names are ignored, and any exception from a branch, including
        // one from a null name, is caught and dropped.
        try {
            if (name.equals("event_get_location_permission")) {
                if (data != null && data.length() > 0 && data.equals("permission_sucess")) {
                    locCount = 0;
                    YxOaApplication.locationService.start();
                } else {
                    locResult(null);
                }
            } else if (name.equals("event_check_wifi_permission")) {
                getWifiResult();
            } else if (name.equals("event_check_wifi_list_permission")) {
                getWifiListResult();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取wifi列表
     */
    private void getWifiListResult() {
        // Unlike getWifiResult, the list holds one map per scan result. It stays empty, never
        // holding null, when the device is not on a connected Wi-Fi network or no scan results
        // come back.
        final String token = UUID.randomUUID().toString();
        ResultDataDto rd = new ResultDataDto();
        rd.setToken(token);
        List<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>(1);

        //检查wifi可用状况
        if (NetWorkUtils.isWifi(config.getCtx()) && NetWorkUtils.isConnected(config.getCtx())) {
            WifiManager wifiManager = (WifiManager) config.getCtx().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // getScanResults returns the results of the latest scan. No new scan is started here.
            List<ScanResult> connectionInfoList = wifiManager.getScanResults();

            if (connectionInfoList != null) {
                for (ScanResult info : connectionInfoList) {
                    HashMap<String, Object> instance = new HashMap<String, Object>(3);
                    instance.put("SSID", info.SSID);
                    instance.put("BSSID", info.BSSID);
                    datas.add(instance);
                }
            }
        }
        rd.setData(datas);
        // As in getWifiResult, the entry is pooled before the page's _android_on_wifiList_result
        // is called with the token.
        addToPool(rd);
        config.getCtx().runOnUiThread(new Runnable() {
            public void run() {
                if (config.getWebView() != null && !config.getCtx().isFinishing()) {
                    try {
                        config.getWebView().loadUrl("javascript:_android_on_wifiList_result(\"" + token + "\");");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onFinish(Config config) {

    }

    /**
     * Walks every network interface and formats each non-empty hardware address as uppercase hex
     * pairs joined by colons. It keeps the address of the interface named wlan0 and returns null
     * when there is none. %02X prints a negative byte as its unsigned value, so bytes 0x0A and
     * 0xAB give 0A:AB.
     */
    public static String macAddress() throws SocketException {
        String mac = null;
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {
            NetworkInterface ni = interfaces.nextElement();

            byte[] macBytes = ni.getHardwareAddress();

            if (macBytes == null || macBytes.length == 0) {
                continue;
            }

            StringBuilder macAddress = new StringBuilder();
            for (byte b : macBytes) {
                macAddress.append(String.format("%02X:", b));
            }
            // Drops the colon appended after the last byte.
            if (macAddress.length() > 0) {
                macAddress.deleteCharAt(macAddress.length() - 1);
            }

            // only the wlan0 interface address is returned
            if (ni.getName().equals("wlan0")) {
                mac = macAddress.toString();
            }
        }
        return mac;
    }

    /**
     * Called on the UI thread by mListener, and from onEvent when permission is refused. A null
     * loc leaves the list empty, which selects _android_on_location_fail instead of
     * _android_on_location_result. Either way the entry is pooled under the token first, so the
     * page can still call getData.
     */
    private void locResult(LocDto loc) {
        final String token = UUID.randomUUID().toString();
        List<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>(1);
        if (loc != null) {
            HashMap<String, Object> instance = new HashMap<String, Object>(3);
            instance.put("longitude", loc.getLongitude());
            instance.put("latitude", loc.getLatitude());
            instance.put("userLocation", loc.getLocation());
            datas.add(instance);
        }
        ResultDataDto rd = new ResultDataDto();
        rd.setToken(token);
        rd.setData(datas);
        addToPool(rd);
        // Nothing is sent when the WebView is gone or the Activity is finishing, though the entry
        // stays in the pool.
        if (config.getWebView() != null && !config.getCtx().isFinishing()) {
            try {
                if (datas.size() > 0) {
                    config.getWebView().loadUrl("javascript:_android_on_location_result(\"" + token + "\");");
                } else {
                    config.getWebView().loadUrl("javascript:_android_on_location_fail(\"" + token + "\");");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the result call throws, the fail callback is tried once with the same token.
                config.getWebView().loadUrl("javascript:_android_on_location_fail(\"" + token + "\");");
            }
        }
    }

    /**
     * LBS位置信息结果
     */
    public class LocDto {
        /**
         * All three values are text. The coordinates come from String.valueOf on the fix's
         * doubles, and location holds a POI name or the address line.
         */
        private String longitude;
        private String latitude;
        private String location;

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        @Override
        public String toString() {
            return "LocDto{" +
                    "longitude='" + longitude + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", location='" + location + '\'' +
                    '}';
        }
    }

    class MyWifiInfo {
        String SSID;
        String BSSID;

        public String getBSSID() {
            return BSSID;
        }

        public void setBSSID(String BSSID) {
            this.BSSID = BSSID;
        }

        public String getSSID() {
            return SSID;
        }

        public void setSSID(String SSID) {
            this.SSID = SSID;
        }
    }
}
