/*
 * Loads employees of the nationwide directory from the server by keyword and page, and converts
 * raw responses into ContactEntity lists. The listener receives the raw result, and the caller
 * converts it with getContactEntityList. A single isLoading flag drops any request made while one
 * is in flight. The flag is cleared on failure and after the success callback returns.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.util;

import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ListUtils;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.CountryEmployeeResult;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import timber.log.Timber;

/**
 * 全国通讯录数据管理器(获取网络数据)
 */
public class CountryDataManager implements ICountryDataManager {
    private static final String TAG = "CountryDataManager";

    /**
     * Because the flag is cleared only after listener.onSuccess returns, a load started from
     * inside onSuccess is dropped.
     */
    private boolean isLoading = false;

    @Override
    public void loadCountryEmployeesByKeywordFromNet(String keyword, int pageIndex, int pageSize, final OnLoadCountryEmployeeListener listener) {
        if (isLoading) {
            Timber.d("===ContactDataManager:isLoading → loadCountryEmployeesByKeywordFromNet");
            return;
        }

        isLoading = true;

        RequestHttp.inquireAllEmployeeOfCountyListAccount(keyword, pageIndex, pageSize, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int hashCode) {
                super.onBefore(request, hashCode);
                Timber.d("===ContactDataManager:start → loadCountryEmployeesByKeywordFromNet");
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onAfter(int hashCode) {
                super.onAfter(hashCode);
            }

            @Override
            public void onFailed(RequestStringResult res, int hashCode) {
                Timber.d("===ContactDataManager:failed → loadCountryEmployeesByKeywordFromNet");
                isLoading = false;
                if (listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onSuccess(RequestStringResult res, int hashCode) {
                Timber.d("===ContactDataManager:success → loadCountryEmployeesByKeywordFromNet");
                if (listener != null) {
                    listener.onSuccess(res);
                }
                isLoading = false;
            }
        });
    }

    @Override
    public List<ContactEntity> getContactEntityList(RequestStringResult res) {
        // Returns an empty list when the helper finds no parsed data. Otherwise each result
        // converts itself, in server order.
        List<CountryEmployeeResult> results = JsonUtil.getList(res.datas, CountryEmployeeResult.class);
        List<ContactEntity> contactEntityList = new ArrayList<>();
        if (ListUtils.containsData(results)) {
            for (CountryEmployeeResult result : results) {
                contactEntityList.add(result.convertToContactEntity());
            }
        }
        return contactEntityList;
    }
}
