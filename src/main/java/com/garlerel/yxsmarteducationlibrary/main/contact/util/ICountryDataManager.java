/*
 * Declares the contract for loading nationwide-directory employees by keyword and page, with a
 * listener for start, success and failure. A separate step turns a raw result into ContactEntity
 * items.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.util;

import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;

import java.util.List;

/**
 * 加载全国通讯录数据接口
 */
public interface ICountryDataManager {

    /**
     * 根据[关键字/页码/分页数量] 加载联系人数据
     *
     * @param keyword   关键字
     * @param pageIndex 页码
     * @param pageSize  分页数量
     */
    void loadCountryEmployeesByKeywordFromNet(String keyword, int pageIndex, int pageSize, ICountryDataManager.OnLoadCountryEmployeeListener listener);

    /**
     * 加载结果回调
     */
    interface OnLoadCountryEmployeeListener {

        void onStart();

        /**
         * Receives the raw server result; pass it to getContactEntityList to get the contacts.
         */
        void onSuccess(RequestStringResult result);

        void onFailed();
    }

    /**
     * 获取转化过的联系人数据
     */
    List<ContactEntity> getContactEntityList(RequestStringResult result);
}
