// Stand-in for Baidu LocSDK LocationClient: reports the position given by the setting "baidu.location" instead of locating the device.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The setting is the System property "baidu.location", else the SharedPreferences "baidu_location" key "location", written
 * "latitude,longitude[,city,district,place]". Without it each result is TypeCriteriaException.
 */
public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = locate();
            for (BDLocationListener l : listeners) l.onReceiveLocation(location);
            if (started && option.scanSpan >= 1000) main.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        main.post(tick);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(tick);
    }

    private BDLocation locate() {
        String setting = System.getProperty("baidu.location");
        if (setting == null) setting = context.getSharedPreferences("baidu_location", Context.MODE_PRIVATE).getString("location", null);
        BDLocation location = new BDLocation();
        if (setting == null) return location;
        String[] p = setting.split(",", -1);
        try {
            location.latitude = Double.parseDouble(p[0].trim());
            location.longitude = Double.parseDouble(p[1].trim());
        } catch (RuntimeException e) {
            return location;
        }
        location.locType = BDLocation.TypeGpsLocation;
        String city = p.length > 2 ? p[2].trim() : "";
        String district = p.length > 3 ? p[3].trim() : "";
        String place = p.length > 4 ? p[4].trim() : "";
        if (option.needAddress) location.address = new Address(city + district + place, city, district);
        // Gives at most one POI, the setting's place with rank 0, where the real SDK lists nearby
        // places found by its service.
        if (option.needPoiList && !place.isEmpty()) location.poiList = Collections.singletonList(new Poi(place, 0));
        return location;
    }
}
