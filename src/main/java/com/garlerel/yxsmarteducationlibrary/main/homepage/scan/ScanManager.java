/*
 * Routes the text read by a scan to a destination: a test H5 page, a named H5 module, an installed
 * plugin whose regex matches, or an external browser. excuteReuslt first reads each deployed
 * plugin's regex.json into a map. It then checks the text for the schema marker, next for the
 * ?YX_SCAN marker, and otherwise loads the user's app list off the main thread and tries the
 * regexes on it. toScanWebActivity is the fallback for text nothing else claims. updateDb and
 * getScanList keep a per-employee database copy of each plugin's regex list, read from the same
 * iconAndTitle/regex.json layout.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.scan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.env.EnvEnum;
import com.garlerel.env.EnvUtils;
import com.garlerel.h5frame.bundle.FileUtil;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.db.entity.ScanEntity;
import com.garlerel.yxsmarteducationlibrary.main.home.MyAppBeans;
import com.garlerel.yxsmarteducationlibrary.main.home.PluginsManager;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.ClassificationAppDataManager;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxsmarteducationlibrary.utils.WebAddress;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 扫一扫后续执行动作
 */


public class ScanManager {
    /**
     * Marker for the second routed format. The module name is taken by the YX.*APP pattern, and
     * the text after the character that follows it becomes the page path.
     */
    public static final String NEW_SCAN = "?YX_SCAN";
    /**
     * Marker for the first routed format: the text after it reads module:suffix, and the suffix is
     * appended to that module's message URL.
     */
    public static final String SCAN_PARAMS = "index.html#__YUE_XUN_SCAN_SCHEMA=";
    private String param;

    /**
     * Returns at once on null or empty text. Otherwise each path either starts an activity, shows
     * a toast through toScanWebActivity, or does nothing.
     */
    public static void excuteReuslt(Context context, final String result) {
        if (result == null || result.isEmpty()) {
            return;
        }

        String appKey = context.getApplicationInfo().packageName;
        // The test-plugin path runs only in the two test environments and only when the text
        // contains PLUGIN_TEST. Any other text, in any environment, goes to the ISBN check
        // instead.
        if ((EnvEnum.ENV_TEST1 == EnvUtils.INSTANCE.getCurrEnv()
                || EnvEnum.ENV_TEST2 == EnvUtils.INSTANCE.getCurrEnv())
                && result.contains("PLUGIN_TEST")) {
            TestPluginBean testPluginBean = null;
            try {
                testPluginBean = new Gson().fromJson(result, TestPluginBean.class);
            } catch (JsonParseException e) {
                // Text that is not JSON carries no url, so routing continues below.
            }
            // When parsing yields no object or no url, url is null or empty and control falls
            // through to the marker and regex routing below, skipping the ISBN check.
            String url = testPluginBean == null ? null : testPluginBean.getUrl();
            if (!StringUtils.isEmpty(url)) {
                //开启H5
                String apiPath = testPluginBean.getApiPath() == null ? "" : testPluginBean.getApiPath();
                String fsapi = testPluginBean.getFsapi() == null ? "" : testPluginBean.getFsapi();
                Intent intent = CommonUtils.getH5TestActivity(context, "", url);
                intent.putExtra("apiPath", apiPath);
                intent.putExtra("fsapi", fsapi);
                // NEW_TASK lets startActivity work when context is not an Activity, for example
                // the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
        } else {
            // Text shaped like an ISBN-10 or ISBN-13, with an optional ISBN prefix and optional
            // hyphen or space groups, is dropped silently. For example, 9787111213826 has 13
            // digits and starts with 978, so it matches and the method returns.
            Pattern pattern = Pattern.compile("^(?:ISBN(?:-1[03])?:? )?(?=[0-9X]{10}$|(?=(?:[0-9]+[- ]){3})[- 0-9X]{13}$|97[89][0-9]{10}$|(?=(?:[0-9]+[- ]){4})[- 0-9]{17}$)(?:97[89][- ]?)?[0-9]{1,5}[- ]?[0-9]+[- ]?[0-9]+[- ]?[0-9X]$");
            if (pattern.matcher(result).matches()) {
                return;
            }
        }

        // Maps each deployed plugin's directory name to its regex list. Directories without a
        // regex.json, whose file fails to load, or whose list is empty are left out. The map is
        // built before any branch and declared final so the async callback below can read it.
        final Map<String, List<String>> regexMap = new HashMap<>();
        File deployFile = new File(PathConfigure.getFileDir() + "/deploy/");
        // listFiles returns null when the deploy directory is missing or unreadable, which leaves
        // the map empty.
        File[] files = deployFile.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isDirectory()) {
                    File regJsonFile = new File(file.getAbsolutePath() + "/iconAndTitle/regex.json");
                    if (regJsonFile.exists()) {
                        ScanRegexResult scanRegexResult = FileUtil.loadObjectFromFile(ScanRegexResult.class, regJsonFile, "utf-8");
                        if (scanRegexResult != null && !StringUtils.isEmpty(scanRegexResult.getRegex())) {
                            List<String> list = JsonUtil.getList(scanRegexResult.getRegex(), String.class);
                            if (list != null && list.size() > 0) {
                                regexMap.put(file.getName(), list);
                            }
                        }
                    }
                }
            }
        }

        // For example, text ending in index.html#__YUE_XUN_SCAN_SCHEMA=ABC:x=1 splits into ABC and
        // x=1 and opens module ABC at its message URL plus x=1. With no colon, only the module
        // opens, with a null path. A part after a second colon is dropped.
        if (result.contains(SCAN_PARAMS)) {
            try {
                String substring = result.substring(result.indexOf(SCAN_PARAMS) + SCAN_PARAMS.length());
                String[] split = substring.split(":");
                // Org meeting and org disk modules are skipped, so for their codes this branch
                // does nothing and shows no message.
                if (!ClassificationAppDataManager.isOrgMettingApp(split[0]) && !ClassificationAppDataManager.isOrgDiskApp(split[0])) {
                    if (split.length > 1) {
                        CommonUtils.startH5Activity(context, split[0], CommonUtils.moduleMessageUrl(split[0]) + split[1]);
                    } else {
                        CommonUtils.startH5Activity(context, split[0], null);
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while opening the module sends the text to the
                // browser-or-toast fallback.
                toScanWebActivity(context, result);
            }

        } else if (result.contains(NEW_SCAN)) {
            // On text without line breaks the greedy .* reaches from the first YX to the last APP,
            // so the loop runs at most once.
            Pattern datePatter = Pattern.compile("YX.*APP");
            Matcher m = datePatter.matcher(result);
            while (m.find()) {
                String app = m.group();
                // Skips the matched name and one more separator character. Math.min keeps the
                // start in bounds when the name ends the text: for a 20-character text whose name
                // ends at index 20, the start of 21 is clamped to 20, params is empty and becomes
                // index.html.
                String params = result.substring(Math.min(result.length(), result.indexOf(app) + app.length() + 1));
                // A path without .html gets index.html in front, so ?x=1 becomes index.html?x=1.
                if (!params.contains(".html")) {
                    params = "index.html" + params;
                }
                CommonUtils.startH5Activity(context, app, params);
            }
        } else {
            // Any other text: the user's app list is reduced to app keys on an IO thread, and the
            // results are handled on the main thread, where the handlers start activities and show
            // toasts.
            PluginsManager.getMyAppList().map(new Function<List<MyAppBeans>, List<String>>() {
                @Override
                public List<String> apply(List<MyAppBeans> myAppBeans) throws Exception {
                    // Keeps the order and any duplicates of the keys; a null key is added as null.
                    List<String> appKeys = new ArrayList<>();
                    for (MyAppBeans myApp : myAppBeans) {
                        appKeys.add(myApp.getAppKey());
                    }
                    return appKeys;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<String>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        // Every regex of every plugin is tried against the whole text with
                        // String.matches, which needs a full match, and the loops never break.
                        // Each installed plugin with a matching regex opens its module, so one
                        // scan can start several pages, and a plugin with two matching regexes
                        // opens twice. HashMap order decides which opens first.
                        @Override
                        public void onNext(List<String> myAppKeys) {
                            //是否匹配正则
                            boolean isRegMatchFlag = false;
                            for (Map.Entry<String, List<String>> entry : regexMap.entrySet()) {
                                List<String> regexs = entry.getValue();
                                for (String regex : regexs) {
                                    if (result.matches(regex)) {
                                        //如果激活了相应应用，则跳转APP
                                        if (myAppKeys.contains(entry.getKey())) {
                                            CommonUtils.startH5Activity(context, entry.getKey(), CommonUtils.moduleMessageUrl(entry.getKey()) + result);
                                            isRegMatchFlag = true;
                                        }

                                    }
                                }

                            }
                            // When no installed plugin matched, a web link to the meeting page
                            // opens in the YX_EMM_APP module, and any other text goes to the
                            // fallback.
                            if (!isRegMatchFlag) {
                                if (result.startsWith("http") && result.contains("mobile/edu.html?YX_EMM_APP:meetingId=")) {
                                    CommonUtils.startH5Activity(context, "YX_EMM_APP", CommonUtils.moduleMessageUrl("YX_EMM_APP") + result);
                                } else {
                                    toScanWebActivity(context, result);
                                }
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // If the app list fails to load, the regex routing is skipped entirely
                            // and the text goes straight to the fallback.
                            toScanWebActivity(context, result);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }

    }


    /**
     * Trims the text and requires all of it, not just part, to match a loose URL pattern. That
     * pattern is an optional http or https scheme or a www prefix, then a dotted host, then
     * optional path segments with no whitespace, commas, semicolons or CJK ideographs. A null
     * argument throws NullPointerException.
     */
    public static boolean isHttpUrl(String urls) {
        boolean isurl = false;
        String regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";//设置正则表达式

        Pattern pat = Pattern.compile(regex.trim());//比对
        Matcher mat = pat.matcher(urls.trim());
        isurl = mat.matches();//判断是否匹配
        return isurl;

    }

    /**
     * URL-shaped text is opened in a browser through a chooser; other text, or any failure to
     * parse or launch, shows the same unsupported-scan toast. No NEW_TASK flag is set, so from a
     * non-Activity context startActivity throws and the toast shows instead.
     */
    public static void toScanWebActivity(Context context, String result) {
        if (isHttpUrl(result)) {
            try {
                WebAddress addr = null;
                addr = new WebAddress(result);
                Intent intent = new Intent();
                // The intent carries the string form of the WebAddress, not the raw scanned text.
                intent.setData(Uri.parse(addr.toString()));
                intent.setAction("android.intent.action.VIEW");
                context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
            } catch (Exception e) {
                ToastUtil.showShort(YxOaApplication.getInstance(), "不支持该类型扫描", R.drawable.icon_toast_error);
            }
        } else {
            ToastUtil.showShort(YxOaApplication.getInstance(), "不支持该类型扫描", R.drawable.icon_toast_error);

        }
    }

    /**
     * Refreshes one app's regex list inside the current employee's ScanEntity row, whose contents
     * hold a JSON list of entries that pair an app key with its scan codes. Being static
     * synchronized, it runs one call at a time against other updateDb calls, so their
     * read-modify-write steps do not overlap.
     */
    public synchronized static void updateDb(String appkey) {

        ScanEntity scanEntity = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).findById(new ScanEntity(), SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
        // With no row yet, a row is inserted only when the app has at least one regex; an app with
        // none leaves the table untouched.
        if (scanEntity == null) {
            scanEntity = new ScanEntity();
            scanEntity.setEmployeeId(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
            List<String> scanCodeList = getScanList(appkey);
            if (scanCodeList.size() > 0) {
                ScanReuslt scanReuslt = new ScanReuslt();
                scanReuslt.setAppKey(appkey);
                scanReuslt.setScanCode(scanCodeList);
                List<ScanReuslt> scanReusltList = new ArrayList<>();
                scanReusltList.add(scanReuslt);
                scanEntity.setContents(JsonUtil.toJSON(scanReusltList));
                YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insert(scanEntity);
            }


        } else {
            // With an existing row, each entry with this key is refreshed from disk, reading
            // regex.json once per match. If none exists, a new entry is appended even when its
            // list is empty, and then the whole list is written back.
            List<ScanReuslt> scanReuslts = JsonUtil.getList(scanEntity.getContents(), ScanReuslt.class);
            boolean existFlag = false;
            for (ScanReuslt scanReuslt : scanReuslts) {
                if (scanReuslt.getAppKey().equals(appkey)) {
                    existFlag = true;
                    List<String> scanCodeList = getScanList(appkey);
                    scanReuslt.setScanCode(scanCodeList);
                }
            }
            if (!existFlag) {
                ScanReuslt scanReuslt = new ScanReuslt();
                scanReuslt.setAppKey(appkey);
                scanReuslt.setScanCode(getScanList(appkey));
                scanReuslts.add(scanReuslt);
            }
            scanEntity.setContents(JsonUtil.toJSON(scanReuslts));
            YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).update(scanEntity);
        }
    }

    /**
     * Returns a new mutable list that is empty when the key is empty, when regex.json is absent,
     * or when its regex field is empty. Otherwise the regex field is parsed as a JSON string
     * array. It reads the same file excuteReuslt scans, but finds the app directory through
     * PathConfigure.getDeployFileDir.
     */
    private static List<String> getScanList(String appkey) {
        List<String> list = new ArrayList<>();
        if (StringUtils.isEmpty(appkey)) {
            return list;
        }
        YxOaApplication application = YxOaApplication.getInstance();
        String path = new PathConfigure(application).getDeployFileDir(appkey).getAbsolutePath();
        path = path + "/iconAndTitle";
        if (!new File(path + "/regex.json").exists()) {
            return list;
        }
        ScanRegexResult resultobj = FileUtil.loadObjectFromFile(ScanRegexResult.class, new File(path + "/regex.json"), "utf-8");
        if (resultobj == null || StringUtils.isEmpty(resultobj.getRegex())) {
            return list;
        }
        list.addAll(JsonUtil.getList(resultobj.getRegex(), String.class));
        return list;
    }


}
