/*
 * Lets the user switch the session to one of the schools passed in the intent, then enters main. A
 * tap runs three steps in order: bindSchool selects the tenant on the server; on success,
 * inquireMine loads the current employee under that tenant; afterInquireMineSuccess stores the
 * account, employee and school, opens the local databases and saves the employee row. The progress
 * bar is shown from the tap until either request fails or the employee reply arrives, and it
 * doubles as a busy flag. getTitleText, getSchools and isCurrent are protected, so a subclass can
 * change the title, the source of the list and which row counts as current.
 */
package com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.application.BaseActYx;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import java.util.List;

/**
 * Lists the schools of the account (extra "companyListAccountEntityList"). A tap binds that school
 * the way LoginPresenter does (select tenant, load me, store, open databases) and opens main.
 */
public class ActSelectSchool extends BaseActYx {
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_school);
        initTitle(getTitleText());
        progressBar = findViewById(R.id.progress_bar);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<CompanyListAccountEntity, BaseViewHolder> adapter =
                new BaseQuickAdapter<CompanyListAccountEntity, BaseViewHolder>(R.layout.item_select_school) {
                    @Override
                    protected void convert(BaseViewHolder helper, CompanyListAccountEntity item) {
                        helper.setText(R.id.name_txt, item.getCompanyName());
                        // Because isCurrent returns false here, no row shows the tick unless a
                        // subclass overrides it.
                        helper.setVisible(R.id.selector_img, isCurrent(item));
                    }
                };
        recyclerView.setAdapter(adapter);
        adapter.setNewData(getSchools());
        adapter.setOnItemClickListener((a, view, position) -> {
            CompanyListAccountEntity entity = adapter.getItem(position);
            // A visible bar means a bind is still in flight. Ignoring taps then keeps a second
            // selectTenant from racing the first. Tapping the current school does nothing.
            if (progressBar.getVisibility() != View.VISIBLE && !isCurrent(entity)) {
                bindSchool(entity);
            }
        });
    }

    protected String getTitleText() {
        return getString(R.string.select_school_title);
    }

    @SuppressWarnings("unchecked")
    protected List<CompanyListAccountEntity> getSchools() {
        // Returns null if the extra is missing. The cast is unchecked, so a list of another type
        // would fail only when a row is bound.
        return (List<CompanyListAccountEntity>) getIntent().getSerializableExtra("companyListAccountEntityList");
    }

    protected boolean isCurrent(CompanyListAccountEntity entity) {
        return false;
    }

    private void bindSchool(final CompanyListAccountEntity entity) {
        progressBar.setVisibility(View.VISIBLE);
        RequestHttp.selectTenant(String.valueOf(entity.getTenantAccountId()), new RequestStringCallback() {
            @Override
            public void onFailed(RequestStringResult result, int id) {
                progressBar.setVisibility(View.GONE);
                ToastUtil.showShort(ActSelectSchool.this, result.message);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                // The bar stays visible, because inquireMine hides it once its own request ends.
                inquireMine(entity);
            }
        });
    }

    private void inquireMine(final CompanyListAccountEntity entity) {
        RequestHttp.inquireCurrentEmployeeDetailByAccountIdTenant(new RequestStringCallback() {
            @Override
            public void onFailed(RequestStringResult result, int id) {
                progressBar.setVisibility(View.GONE);
                ToastUtil.showShort(ActSelectSchool.this, result.message);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                List<EmployeeListResult> list = JsonUtil.getList(result.datas, EmployeeListResult.class);
                // The bar is hidden before the list is checked, so an empty reply also frees the
                // screen for another tap.
                progressBar.setVisibility(View.GONE);
                // An empty reply means the account has no employee in that school. The user gets a
                // toast saying so, and nothing is stored.
                if (list.size() > 0) {
                    afterInquireMineSuccess(entity, list.get(0));
                } else {
                    ToastUtil.showShort(ActSelectSchool.this, "您不是该学校的成员");
                }
            }
        });
    }

    private void afterInquireMineSuccess(CompanyListAccountEntity entity, EmployeeListResult result) {
        SharePreferencesManagers.INSTANCE.setCurrentAccountId(result.getAccountId());
        SharePreferencesManagers.INSTANCE.setCurrentEmployeeId(result.getEmployeeId());
        String phoneNum = getIntent().getStringExtra("phoneNum");
        // Without a phone number in the intent, the previously stored pre-login account is kept.
        if (phoneNum != null) {
            SharePreferencesManagers.INSTANCE.setPreLoginAccount(phoneNum);
        }
        SharePreferencesManagers.INSTANCE.setUserId(String.valueOf(result.getEmployeeId()));
        SharePreferencesManagers.INSTANCE.setTenantId(String.valueOf(entity.getTenantId()));
        SharePreferencesManagers.INSTANCE.setTenantType(String.valueOf(entity.getTenantType()));
        SharePreferencesManagers.INSTANCE.setTenantName(entity.getCompanyName());
        // The preferences are written first, so anything initDb or the insert reads from them
        // already sees the new school.
        CommonUtils.initDb();
        YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insertOrUpdate(result.toDbRecord());
        // The result is set before main is opened, so the caller receives RESULT_OK when this
        // activity finishes.
        setResult(RESULT_OK);
        CommonUtils.goToMain(this, getIntent());
    }
}
