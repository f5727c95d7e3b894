/*
 * Reuses the ActSelectSchool screen and overrides only its title, its school source and the test
 * for the current school; all other behaviour comes from the base class.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.view.ActSelectSchool;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * My schools, from the stored company list; the current one is marked and tapping another one
 * switches to it.
 */
public class ActMyCompany extends ActSelectSchool {

    @Override
    protected String getTitleText() {
        return getString(R.string.my_company_title);
    }

    @Override
    protected List<CompanyListAccountEntity> getSchools() {
        // Returns every stored row, unfiltered and in the store's own order.
        return DataSupport.findAll(CompanyListAccountEntity.class);
    }

    @Override
    protected boolean isCurrent(CompanyListAccountEntity entity) {
        // The tenant id is turned into text before comparing, so tenant 12 matches a stored "12"
        // but not "012".
        return String.valueOf(entity.getTenantId()).equals(SharePreferencesManagers.INSTANCE.getTenantId());
    }
}
