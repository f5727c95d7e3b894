/*
 * Checks the server for a newer version of one locally registered component and, when one is
 * found, downloads the package synchronously. doCheckSync looks up the component record and builds
 * a GET request with its appkey, version and the session uuid against the channel's update api
 * path. It then executes the request on the calling thread, parses the JSON reply and hands the
 * matching entry's download url to DownloadTask. The file is saved as appKey_version with an .apk
 * or .zip suffix, the name format LocalUpdateManager later parses.
 */
package com.garlerel.h5frame.appupdate;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.GetArraryBuilder;
import com.garlerel.h5frame.appupdate.dto.CheckForUpdateOutput;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.network.DownloadTask;
import com.garlerel.h5frame.persist.Component;
import com.garlerel.h5frame.storage.DbHelper;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.litepal.crud.DataSupport;

public class CheckUpdateOnLineWithExTask {
    private static final String TAG = "CheckUpdateOnLineWithExTask";
    DbHelper dbHelper;
    UpdateManager updateManager;
    PathConfigure pathConfigure;
    Context context;
    public CheckUpdateOnLineWithExTask(Context context){
        this.context=context;
        dbHelper = DbHelper.getInstanceThread(context);
        updateManager = new UpdateManager(context);
        pathConfigure=new PathConfigure(context);
    }
    /**
     * Returns false when the app is unknown, the reply is empty or not a success, no newer version
     * exists, or a request or parse step throws. Otherwise it returns the download task's result.
     * execute() blocks until the reply arrives.
     */
    public boolean doCheckSync(String appKey){
        Component component = getComponent(appKey);
        if(null==component)
            return false;

        RequestCall requestCall = getRequestCall(appKey,component);
        if(null==requestCall)
            return false;
        try {
            Response response = requestCall.execute();
            String content="";
            if(null!=response) {
                try {
                    content = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            if(!StringUtils.isEmpty(content)) {
              try {
                JSONObject jsonObject = JSON.parseObject(content);
                String flag = jsonObject.getString("flag");
                // The flag is compared case-insensitively. A missing flag throws into the catch
                // below, which ends in false.
                if (flag.toLowerCase().equals("success")) {

                    List<CheckForUpdateOutput> checkForUpdateArrayOutputs = JSON.parseArray(jsonObject.getString("datas"), CheckForUpdateOutput.class);
                    // Entries for other appkeys are skipped. The first matching entry decides the
                    // outcome, ending the loop when upgrade is 0 or its latest version equals the
                    // installed one.
                    for (CheckForUpdateOutput checkForUpdateArrayOutput : checkForUpdateArrayOutputs) {
                        if (!checkForUpdateArrayOutput.getAppKey().equals(component.getAppkey()))
                            continue;
                        if (checkForUpdateArrayOutput.getUpgrade() == 0)
                            break;// 无更新
                        String tenantversion = checkForUpdateArrayOutput.getLatestVersion();
                        if (tenantversion.equals(component.getVersion())){
                            break;// 无更新
                        }
                        // Type 2 (UpdateManager.TYPE_ANDROID) gets .apk and every other type gets
                        // .zip. For example, appkey demo at 1.2 of type 5 becomes
                        // <updatePath>/demo_1.2.zip.
                        String suffix=component.getType()==2?".apk":".zip";
                        return new DownloadTask(checkForUpdateArrayOutput.getDownloadUrl(),pathConfigure.getUpdatePackagePath() + "/" + checkForUpdateArrayOutput.getAppKey() + "_" +checkForUpdateArrayOutput.getLatestVersion()+suffix).doDonwloadPluginAppZip();
                    }
                } else {
                    return false;
                }
             }catch (Exception e){
                e.printStackTrace();
              }
            }
            dbHelper.close();
        }catch(IOException io){
            io.printStackTrace();
            dbHelper.close();
        }
        return false;
    }

    public Component getComponent(String appKey){
        Component component = updateManager.inquireApp(appKey);
        if(component==null){
            return null;//表示无此应用
        }
        return component;
    }
    public RequestCall getRequestCall(String appKey,Component component){
        List<String> appKeys=new ArrayList<>();
        List<String> lstVersion=new ArrayList<>();
        appKeys.add(component.getAppkey());
        lstVersion.add(component.getVersion());
        GetArraryBuilder builder = new GetArraryBuilder();
        ChannelEntity channelEntity = DataSupport.findFirst(ChannelEntity.class);
        // The version path is appended directly, so the stored api path must end with a slash.
        builder.url(channelEntity.getCheckUpdateApiPath()+"v1.0/checkForUpdateTenant.json");
        // Each list holds one entry, so the request carries exactly one appKey and one appVersion
        // parameter.
        for (String s:appKeys){builder.addParams("appKey",s);}
        for (String s:lstVersion){builder.addParams("appVersion",s);}
        builder.addParams("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        return builder.build();
    }
}
