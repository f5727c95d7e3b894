/*
 * Shows one school's staff from the local database under a single fixed departments row.
 * onBindView reads the school id and name from the arguments, shows what is already stored, then
 * asks the listener to download again. The listener is expected to call refresh when done, which
 * re-reads the stored rows and stops the refresh indicator. The host must be ActSchoolContacts,
 * since the activity is cast to it for the title and for opening departments.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlerel.application.AppConfig;
import com.garlerel.cloudplate.fragment.BasePlateFragment;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.DepartmentAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.PinyinComparator;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One school's directory inside ActSchoolContacts (args "schoolid", "schoolname"): a departments
 * row and the school's staff, read from the stored EmployeeListResult rows of that tenant. The
 * listener (the activity) downloads the staff again and calls refresh.
 */
public class FragmentContact extends BasePlateFragment {
    /**
     * Must be set before onBindView for the first download to start. While null, refresh requests
     * only stop the indicator.
     */
    private RefreshListener listener;
    private String schoolid;
    private String schoolName;
    private final List<DepartmentEntity> departmentList = new ArrayList<>();
    private final List<ContactEntity> contactList = new ArrayList<>();
    private DepartmentAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public View onBindView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_department, null);
        schoolid = getArguments().getString("schoolid");
        schoolName = getArguments().getString("schoolname");
        // Exactly one placeholder department with id 0 and the generic department title, rebuilt
        // on every view bind.
        departmentList.clear();
        departmentList.add(new DepartmentEntity(0L, getString(R.string.department)));
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this::download);
        emptyView = view.findViewById(R.id.emptylayout);
        ((TextView) emptyView.findViewById(R.id.emptpy_txt)).setText("当前学校没有人员信息");
        ((ImageView) emptyView.findViewById(R.id.empty_img)).setImageResource(R.drawable.person_empty);
        RecyclerView rv = view.findViewById(R.id.department_rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DepartmentAdapter(departmentList, contactList, false, true);
        adapter.setOnItemClickListener((v, position) -> {
            int index = position - adapter.getTopItem();
            // Any department-row tap opens the school's departments through the activity, always
            // with 0 and an empty string as the last arguments.
            if (index < departmentList.size()) {
                ((ActSchoolContacts) getActivity()).intoDep(schoolid, schoolName, 0, "");
            } else {
                Intent intent = new Intent(getActivity(), ActOtherInfo.class);
                // Person rows follow the department rows, so the index is shifted by the
                // department count.
                intent.putExtra(AppConfig.PARAM_ACT_OTHERINFO_EMPLOYEE_ID, contactList.get(index - departmentList.size()).getEmployeeId());
                intent.putExtra("schoolid", schoolid);
                startActivity(intent);
            }
        });
        // The call icon dials at once, without the dialog the parent card uses.
        adapter.setOnItemRightClickListener(phone -> CommonUtils.intentToDial(getActivity(), phone));
        rv.setAdapter(adapter);
        ((ActSchoolContacts) getActivity()).setTitles(schoolName);
        // Stored rows show immediately; download then asks for fresh data.
        refresh();
        download();
        return view;
    }

    private void download() {
        if (listener != null) listener.refresh(schoolid, this);
        else refreshLayout.setRefreshing(false);
    }

    /** Re-reads this school's stored staff. */
    public void refresh() {
        contactList.clear();
        // Only stored rows whose tenantId column equals this school's id are read.
        for (EmployeeListResult e : DataSupport.where("tenantId = ?", schoolid).find(EmployeeListResult.class)) {
            ContactEntity contact = new ContactEntity(e.getEmployeeId(), e.getPhotoId(), e.getName(), e.getPositionName(),
                    e.getAccountId(), e.getMobile(), e.getTelephone(), e.getPy(), e.getGender());
            contact.setTenantId(e.getTenantId());
            contactList.add(contact);
        }
        // Pinyin order, which the adapter's letter headers expect.
        Collections.sort(contactList, new PinyinComparator());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(contactList.isEmpty() ? View.VISIBLE : View.GONE);
        // Ends both a pull to refresh and the first download.
        refreshLayout.setRefreshing(false);
    }
}
