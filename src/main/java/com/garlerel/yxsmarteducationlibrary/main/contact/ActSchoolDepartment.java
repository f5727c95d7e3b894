/*
 * Shows one level of a school's department tree inside a fragment hosted by ActSchoolContacts. The
 * list holds the child departments of orgId followed by orgId's employees, all in one
 * DepartmentAdapter. For a non-root orgId, the child departments come from the local LitePal
 * ResultDepartment table. For the root id 0, they come from the network, and that response also
 * replaces the stored rows. Employees are fetched from the network for every load. Every request
 * outcome ends in updataContact, which pushes both lists to the adapter, toggles the empty view
 * and stops the spinner. Event-bus messages reload one list from the database.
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
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.cloudplate.fragment.BasePlateFragment;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.DepartmentAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ResultContact;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ResultDepartment;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.PinyinComparator;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 标题: 联系人  科室<br>
 */
public class ActSchoolDepartment extends BasePlateFragment {

    private static final String TAG = "ActDepartment>>>>>>>>>>>>";

    private PinyinComparator pinyinComparator;
    /**
     * Replaced in initData by the argument value; the loads, the event handler and the employee
     * request all key on it.
     */
    private long orgId = 0L;
    /**
     * Used when the org-id argument is absent. Any negative id makes initData skip loading
     * entirely.
     */
    public static final long ORG_ID_DEFAULT = -1;
    private String orgName;
    /**
     * Root level. Only here are child departments fetched from the network instead of read from
     * the database.
     */
    private static final long DEPT_ROOT_ID = 0;
    /**
     * Rows shown before the contacts. The loads assign new list instances, which reach the adapter
     * only through updataContact.
     */
    List<DepartmentEntity> depaartmentList;
    List<ContactEntity> contactList;
    DepartmentAdapter departmentAdapter;
    CommonTitleView commonTitleView;
    SwipeRefreshLayout refreshLayout;
    RecyclerView departmentRv;
    ContactDataManager contactDataManager;
    private View emptylist;
    private TextView txtEmpty;
    private String schoolid;
    private String schoolName;

    @Nullable
    @Override
    public View onBindView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        // Inflated without a parent and returned to the base class, which attaches it.
        View view = inflater.inflate(R.layout.activity_department_layout, null);
        // Created before initView and initData because onEvent reads from it.
        contactDataManager = new ContactDataManager();
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent myEvent) {
        super.onEvent(myEvent);
        String action = myEvent.getBundle().getString("key_event");
        // Each message reloads only one list from the database for the current orgId and keeps the
        // other as it is.
        if (action.equals("act_empolyee_update")) {
            contactList.clear();
            contactList.addAll(contactDataManager.getEmployeeListByOrgIdFromDb(orgId));
            updataContact();
        } else if (action.equals("act_org_update")) {
            depaartmentList.clear();
            depaartmentList.addAll(contactDataManager.getDepartmentListByOrgIdFromDb(orgId));
            updataContact();
        }
    }

    private void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(com.garlerel.xiangchengjiaotou.R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.scheme_main_black);
        departmentRv = (RecyclerView) view.findViewById(R.id.department_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        departmentRv.setLayoutManager(linearLayoutManager);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes straight to the network requests, skipping the local read
                // that loadDataFromDB does first.
                updateOrgAndEmp();
            }
        });
        emptylist = view.findViewById(R.id.emptylayout);
        txtEmpty = emptylist.findViewById(R.id.emptpy_txt);
        ImageView emptyImg = (ImageView) emptylist.findViewById(R.id.empty_img);
        emptyImg.setImageResource(R.drawable.person_empty);
        txtEmpty.setText("当前部门没有人员信息");
    }

    private void initData() {
        depaartmentList = new ArrayList<>();
        contactList = new ArrayList<>();
        // The school id scopes both network requests and is passed on to ActOtherInfo.
        schoolid = getArguments().getString("schoolid");
        schoolName = getArguments().getString("schoolname");
        departmentAdapter = new DepartmentAdapter(depaartmentList, contactList, false, true);
        departmentAdapter.setOnItemClickListener(new DepartmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows are headers, then departments, then contacts. For example, with one top
                // item and three departments, position 0 is ignored, positions 1 to 3 open
                // departments 0 to 2, and position 4 opens contact 0.
                if (position < departmentAdapter.getTopItem()) {
                } else if (position < (depaartmentList.size() + departmentAdapter.getTopItem())) {
                    intentToDepartmentContact(depaartmentList.get(position - departmentAdapter.getTopItem()).getOrgId(), depaartmentList.get(position - departmentAdapter.getTopItem()).getName());
                } else {
                    intentToOtherInfo(contactList.get(position - departmentAdapter.getTopItem() - depaartmentList.size()).getEmployeeId());
                }
            }
        });

        departmentAdapter.setOnItemRightClickListener(new DepartmentAdapter.OnItemRightClickListener() {
            @Override
            public void onRithContentClick(String phone) {
                // The adapter supplies the number it shows for that row, and it is dialled as
                // given.
                CommonUtils.intentToDial(getActivity(), phone);
            }
        });

        departmentAdapter.setSearchTextClickListener(new DepartmentAdapter.SearchTextClickListener() {
            @Override
            public void txtClick() {
                intentToInquery();
            }
        });

        departmentRv.setAdapter(departmentAdapter);

        // A missing argument gives ORG_ID_DEFAULT.
        orgId = getArguments().getLong(AppConfig.PARAM_ACT_DEPARTMENT_ORG_ID, ORG_ID_DEFAULT);
        orgName = getArguments().getString(AppConfig.PARAM_ACT_DEPARTMENT_ORG_NAME);
        // The cast requires the host activity to be ActSchoolContacts; an empty or missing name
        // falls back to a generic title.
        if (orgName != null && orgName.length() > 0) {
            ((ActSchoolContacts) getActivity()).setTitles(orgName);
        } else {
            ((ActSchoolContacts) getActivity()).setTitles("部门列表");
        }
        // The spinner stays on until updataContact runs. When orgId is negative, no load is
        // started.
        refreshLayout.setRefreshing(true);
        if (orgId >= DEPT_ROOT_ID) {
            loadDataFromDB();
        }
    }


    /*
    从本地加载数组
     */
    private void loadDataFromDB() {
        // The root id skips the query, so at root this list stays empty until the network response
        // arrives.
        depaartmentList = new ArrayList<>();//加载子部门
        if (orgId != DEPT_ROOT_ID) {
            List<ResultDepartment> departmentResultByParentId = DataSupport.where("parentId = ?", String.valueOf(orgId)).find(ResultDepartment.class);// 所有子部门信息
            for (ResultDepartment resultDepartment : departmentResultByParentId) {//所有子部门
                // Drops a row whose id equals orgId even if it is stored with itself as parent.
                if (resultDepartment.getOrganizationId() == orgId) {//跳过当前部门自身
                    continue;
                }
                depaartmentList.add(new DepartmentEntity(resultDepartment.getOrganizationId(), "", resultDepartment.getName(), resultDepartment.getTotalCount()));
            }
        }
        updateOrgAndEmp();
    }

    private void updateOrgAndEmp() {
        // The department request runs only at root. The employee request below always runs, and
        // the two can finish in either order.
        if (orgId == DEPT_ROOT_ID) {//网络机构更新
            RequestHttp.inquireOrganizationListGlobal(schoolid, new RequestStringCallback() {
                @Override
                public void onSuccess(RequestStringResult requestStringResult, int action) {
                    depaartmentList = new ArrayList<>();
                    List<ResultDepartment> resultList = JsonUtil.getList(requestStringResult.datas, ResultDepartment.class);
                    for (ResultDepartment departmentResult : resultList) {//返回树组织信息列表
                        // Removes any stored row with the same organizationId, so the saveAll
                        // after the loop does not duplicate it.
                        DataSupport.deleteAll(ResultDepartment.class, "organizationId = ?", String.valueOf(departmentResult.getOrganizationId()));
                        // Keeps only direct children of orgId, excluding orgId itself; deeper
                        // levels are stored but not shown here.
                        if (orgId == departmentResult.getParentId() && departmentResult.getOrganizationId() != orgId) {// 第一级的子组织ID为我之前的orgID
                            depaartmentList.add(new DepartmentEntity(departmentResult.getOrganizationId(), "", departmentResult.getName(), departmentResult.getTotalCount()));
                        }
                    }
                    DataSupport.saveAll(resultList);//保存信息
                    // Either response may arrive first. Each call pushes the current state of both
                    // lists, so the later call shows the combined result.
                    updataContact();
                }

                @Override
                public void onFailed(RequestStringResult requestStringResult, int action) {
                    // Shows the response's datas text; the lists keep their previous contents.
                    ToastUtil.showShort(YxOaApplication.context, requestStringResult.datas);
                    updataContact();
                }
            });
        }
        // Runs for every orgId, including root, alongside the department request at root.
        RequestHttp.inquireEmployeePositionListByOrgIdGlobal(orgId, schoolid, 100000, 1, new RequestStringCallback() {// 网络更新部门人员信息
            @Override
            public void onSuccess(RequestStringResult requestStringResult, int action) {
                List<ResultContact> contactlist = JsonUtil.getList(requestStringResult.datas, ResultContact.class);
                // A new list instance replaces the old one, and the adapter picks it up in
                // updataContact.
                contactList = new ArrayList<ContactEntity>();
                for (ResultContact resultContact : contactlist) {
                    contactList.add(new ContactEntity(resultContact.getEmployeeId(),
                            resultContact.getPhotoId(),
                            resultContact.getName(),
                            resultContact.getPositionNames(),
                            resultContact.getAccountId(),
                            resultContact.getMobile(),
                            resultContact.getTelephone(),
                            resultContact.getPy(),
                            Integer.valueOf(resultContact.getGender())));
                }
                // Also stops the spinner; the department request, if any, does the same when it
                // finishes.
                updataContact();

            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int action) {
                ToastUtil.showShort(YxOaApplication.context, requestStringResult.datas);
                updataContact();
            }
        });

    }


    //进入个人其他
    private void intentToOtherInfo(long employeeId) {
        // The employee id and school id are what ActOtherInfo receives to identify the person.
        Intent intent = new Intent(getActivity(), ActOtherInfo.class);
        intent.putExtra(AppConfig.PARAM_ACT_OTHERINFO_EMPLOYEE_ID, employeeId);
        intent.putExtra("schoolid", schoolid);
        startActivity(intent);
    }

    //进入科室
    private void intentToDepartmentContact(long orgId, String orgName) {
        ((ActSchoolContacts) getActivity()).intoDep(schoolid, schoolName, orgId, orgName);
    }

    private void intentToInquery() {
        // The search screen receives the current contact list, serialized through the intent.
        Intent intent = new Intent(getActivity(), ActContactInquery.class);
        intent.putExtra(AppConfig.PARAM_ACT_CONTACT_INQUERY_SER, (Serializable) contactList);
        startActivity(intent);
    }

    public void updataContact() {
        // Both lists are handed over together, so the adapter always receives the current pair of
        // lists.
        departmentAdapter.updateListView(depaartmentList, contactList);
        updateEmpty();
    }

    private void updateEmpty() {
        // The empty state depends on the adapter's total item count, not on either list alone.
        if (departmentAdapter.getItemCount() == 0) {
            emptylist.setVisibility(View.VISIBLE);
            departmentRv.setVisibility(View.GONE);
        } else {
            emptylist.setVisibility(View.GONE);
            departmentRv.setVisibility(View.VISIBLE);
        }
        // The spinner is stopped after every update, whether data arrived or not.
        refreshLayout.setRefreshing(false);

    }
}
