/*
 * Adds in-app file sharing to cloud screens. A caller stores the file with setSharePlateEntity and
 * starts a picker with request code SHARE_FILE. On RESULT_OK, onActivityResult passes the returned
 * intent and that file's id to shareFile. shareFile parses the picked people from JSON and reads
 * the current employee and company from the local LitePal database. It then sends the share
 * request, showing the progress bar while the request runs. On success it shows a toast and
 * broadcasts an event-bus event.
 */
package com.garlerel.cloudplate;

import android.content.Intent;
import android.os.Bundle;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.SelectorEmployee;

import java.util.List;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

public abstract class CloudEditParentActivity extends CloudParentActivity {

    public static final int SHARE_FILE = 0x271A;
    private PlateEntity mSharePlateEntity;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a successful result and a non-null intent are required; otherwise nothing is
        // shared.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case SHARE_FILE:
                    // If no file was stored before starting the picker, the result is dropped
                    // silently.
                    if (mSharePlateEntity == null) {
                        return;
                    }
                    shareFile(data, String.valueOf(mSharePlateEntity.getFileId()));
                    break;
                default:
                    break;
            }
        }
    }

    public PlateEntity getSharePlateEntity() {
        return mSharePlateEntity;
    }

    public void setSharePlateEntity(PlateEntity plateEntity) {
        mSharePlateEntity = plateEntity;
    }

    public void shareFile(Intent intent, String fileId) {
        String data = intent.getStringExtra("data");
        // A missing or empty "data" extra means nobody was picked, so no request is sent.
        if (StringUtils.isEmpty(data)) {
            return;
        }
        List<SelectorEmployee> selectorEmployeeList = JsonUtil.getList(data, SelectorEmployee.class);
        // Both lookups expect a matching local row for the current cloud, employee and tenant ids,
        // because their results are dereferenced directly.
        Employee employee = DataSupport.where("cloudId = ? and employeeId = ?", SharePreferencesManagers.INSTANCE.getCloudId(), String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId())).findFirst(Employee.class);
        CompanyListAccountEntity companyListAccountEntity = DataSupport.where("tenantId = ?", String.valueOf(SharePreferencesManagers.INSTANCE.getTenantId())).findFirst(CompanyListAccountEntity.class);
        String companyName = companyListAccountEntity.getCompanyName();
        RequestHttp.inquireShareFileInApp(companyName, employee.getName(), fileId, selectorEmployeeList, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                setProgressBar(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                setProgressBar(false);
            }

            @Override
            public void onFailed(RequestStringResult failedResult, int id) {
                // Failure only hides the progress bar; the user gets no message.
                setProgressBar(false);
            }

            @Override
            public void onSuccess(RequestStringResult successResult, int id) {
                ToastUtil.showShort(CloudEditParentActivity.this, "分享文件成功");
                Bundle bundle = new Bundle();
                // Subscribers filter on this "key_event" value to refresh after a share.
                bundle.putString("key_event", "event_share_file_success");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }
        });
    }
}
