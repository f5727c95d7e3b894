/*
 * Runs the Wi-Fi check-in flow for attendance pushes. A push whose data sets punchCardAlarm to 1
 * makes a background task fetch today's schedule, store it in the database under the current
 * employee id, and mark today as fetched in preferences. recordWifiInfo then reads the stored
 * schedule and, while the current time lies inside an entry's check-in window, uploads the
 * connected network's BSSID. getPunchTime with isEnforce false skips the request when today is
 * already marked, and recordWifiInfo clears the mark whenever no usable schedule is stored, so the
 * next call fetches again.
 */
package com.garlerel.h5frame.attendance;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.thread.BackgroundThreadPool;
import com.garlerel.baseframe.utils.DateUtil;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseframe.utils.NetWorkUtils;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.db.entity.ArrangeDaily;
import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;

import java.util.List;

import timber.log.Timber;

public class SAManager {

    private static SAManager saManger;

    /**
     * Creates the single instance lazily on the first call and returns that same instance
     * afterwards.
     */
    public static SAManager getSaMangerInstant() {
        if (saManger == null) {
            saManger = new SAManager();

        }
        return saManger;
    }

    private SAManager() {
    }

    /**
     * 收到考勤推送
     *
     * @param context
     * @param pushMessage
     */
    public void receiverMessageHasPunchTime(final Context context, final PushMessage pushMessage) {
        BackgroundThreadPool.runShortTask(new Runnable() {
            @Override
            public void run() {
                // Only pushes from the YX_TEACHERATTENDANCE_APP module go further; all others are
                // logged and dropped.
                if (!pushMessage.getModuleName().equals("YX_TEACHERATTENDANCE_APP")) {
                    Timber.d("noappkey");
                    return;
                }
                // data2 carries the push payload as JSON. Without a punchCardAlarm key, nothing
                // happens.
                JSONObject jo = JsonUtil.getObject(pushMessage.getData2());
                if (jo != null && jo.containsKey("punchCardAlarm")) {
                    // Read as text, so a numeric 1 in the JSON matches too.
                    if (!"1".equals(jo.getString("punchCardAlarm"))) {
                        Timber.d("YX_ATTENDANCE_ALARM");
                        return;
                    }
                    // A push always forces a fresh fetch, ignoring today's cached mark.
                    getPunchTime(context.getApplicationContext(), true);

                } else {
                    Timber.d("noappkey");
                }
            }
        });
    }

    /**
     * 获取上下学时间
     *
     * @param context
     * @param isEnforce 为 false 时先读取缓存的打卡日期
     */
    public void getPunchTime(final Context context, boolean isEnforce) {

        final String today = DateUtil.getTodayTime(DateUtil.PATTERN_1);
        // Non-forced calls reuse the stored schedule when the preference already holds today's
        // date, going straight to recordWifiInfo without a request.
        if (!isEnforce && today.equals(SharePreferencesManagers.INSTANCE.getPunchCardTime())) {
            recordWifiInfo(context);
            return;
        }
        RequestHttp.inquireArrangeCycleDayActionTentant(today, new RequestStringCallback() {
            @Override
            public void onSuccess(RequestStringResult result, int position) {
                // The schedule is saved and today marked only when the response parses to at least
                // one entry. recordWifiInfo runs either way and works from whatever schedule the
                // database holds. A failed request stores nothing and uploads nothing.
                if (parseArrangeDaily(result.datas).size() > 0) {
                    ArrangeDaily arrangeDaily = new ArrangeDaily();
                    arrangeDaily.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
                    arrangeDaily.setArrange(result.datas);
                    YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insertOrUpdate(arrangeDaily);
                    SharePreferencesManagers.INSTANCE.setPunchCardTime(today);
                }
                recordWifiInfo(context);
            }

            @Override
            public void onFailed(RequestStringResult result, int failStatus) {

            }
        });
    }


    /**
     * 记录wifi信息
     */
    public void recordWifiInfo(Context context) {
        // The schedule is looked up by the current employee id, the same key getPunchTime saves it
        // under.
        ArrangeDaily arrangeDaily = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).findById(new ArrangeDaily(), SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
        if (arrangeDaily == null) {
            // Clearing the mark makes it differ from today's date, so the next non-forced
            // getPunchTime requests the schedule again.
            SharePreferencesManagers.INSTANCE.setPunchCardTime("");
            return;
        }
        List<ArrangeDailyResult> adrs = parseArrangeDaily(arrangeDaily.getArrange());
        if (adrs.size() <= 0) {
            SharePreferencesManagers.INSTANCE.setPunchCardTime("");
            return;
        }
        if (NetWorkUtils.isWifi(context.getApplicationContext()) && NetWorkUtils.isConnected(context.getApplicationContext())) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                // now and the schedule times are compared with String.compareTo, so they order
                // correctly only if they share one fixed-width layout. With such strings, an entry
                // opening at 07:30 and closing at 08:00 matches a now of 07:45 or 08:00, but not
                // 08:01.
                String now = DateUtil.getTodayTime(DateUtil.PATTERN_3);
                for (ArrangeDailyResult adr : adrs) {
                    // Skips entries with an empty opening time or with tadType 2.
                    if (!(!StringUtils.isEmpty(adr.getCanPunchCardDt()) && adr.getTadType() != 2)) {
                        Timber.e("下班时间");
                        continue;
                    }
                    //上班时间内，上传wifi信息
                    if (now.compareTo(adr.getCanPunchCardDt()) >= 0 && now.compareTo(adr.getShouldPunchCardDt()) <= 0) {
                        // Inside the window, only tadType 1 with tadModeType 0 uploads the BSSID,
                        // with an empty first argument. Each matching entry sends its own request.
                        if (adr.getTadType() == 1 && adr.getTadModeType() == 0) //上班打卡
                            RequestHttp.punchCardWifiActionTenantForApp("", connectionInfo.getBSSID(), new RequestStringCallback() {
                                @Override
                                public void onSuccess(RequestStringResult result, int position) {
                                }

                                @Override
                                public void onFailed(RequestStringResult result, int failStatus) {

                                }
                            });
                    }
                }
            } else {
                Timber.e("unwifi");
            }
        } else {
            Timber.d("unwifi");
        }
    }

    /**
     * Turns stored or fetched schedule text into entries through JsonUtil.getList. Every caller
     * relies on the result to call size() or to iterate.
     */
    public List<ArrangeDailyResult> parseArrangeDaily(String body) {
        List<ArrangeDailyResult> arrangeDailyResults = JsonUtil.getList(body, ArrangeDailyResult.class);
        return arrangeDailyResults;
    }
}
