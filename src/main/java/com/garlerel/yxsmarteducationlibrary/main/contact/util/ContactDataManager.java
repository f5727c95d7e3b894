/*
 * Loads contact data for the current cloud and tenant from local stores and from the server. It
 * reports results either through a NetCallBack or through event-bus events that carry a key
 * string. Full employee lists go through LitePal's Employee table, while per-organization employee
 * JSON and the organization-tree JSON are cached as rows in a second database helper. The network
 * loads share pageIndex, tempEmployeeListNet and isGetContactFormNet, so an entry point resets
 * them before paging starts and the load's end paths clear the flag. Org-tree reads reuse
 * organizationListResults, which getOrgFromNet clears after it stores fresh data.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.util;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.DateUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.callback.ServerApi;
import com.garlerel.callback.YxResponse;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.yxsmarteducationlibrary.db.dao.EmployeeDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.OrgAndEmpDao;
import com.garlerel.yxsmarteducationlibrary.db.dao.OrganizationDao;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.db.entity.OrgAndEmp;
import com.garlerel.yxsmarteducationlibrary.db.entity.Organization;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EmployeeListResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OrganizationListResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.search.HistoryBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.search.SearchResultBean;

import de.greenrobot.dao.query.QueryBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

import timber.log.Timber;

public class ContactDataManager {
    private static final String TAG = "ContactDataManager";

    /**
     * Integer.MAX_VALUE asks the server for every record in one page, so the full-list load
     * finishes after a single request.
     */
    int pageSize = Integer.MAX_VALUE;//每页条数
    /**
     * One-based page counter. Both network entry points reset it to 1, and the org paging callback
     * advances it after each response.
     */
    int pageIndex = 1;//第几页

    /**
     * A single guard shared by getAllEmployeeFromNet and getEmployeeListByOrgIdFromNet. While it
     * is true, a second call to either method returns at once without any callback. The load's
     * failure and completion paths set it back to false.
     */
    boolean isGetContactFormNet = false;//是否正在从网络加载通讯录 true:正在加载 false:未加载

    /**
     * Collects Employee records from every page of the current network load. Each load replaces it
     * with a new list at its start.
     */
    List<Employee> tempEmployeeListNet;

    /**
     * 联系人数据
     */
    public ContactDataManager() {

    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Reads the cached list off the main thread and posts it on the main thread as the
     * frag_contact_get_data_from_db event. Errors are dropped, so no event is posted on failure.
     */
    public void getAllEmployeeFromDb() {
        getAllEmployeeFromDbSync().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ContactEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<ContactEntity> value) {
                Timber.e("" + Thread.currentThread().getName());
                notifyUpdate("frag_contact_get_data_from_db", value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取所有的联系人（按拼音排序，去重）
     */
    private Observable<List<ContactEntity>> getAllEmployeeFromDbSync() {
        return Observable.create(new ObservableOnSubscribe<List<ContactEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ContactEntity>> emitter) throws Exception {
                List<ContactEntity> contactEntities = new ArrayList<>();
                // Only rows of the current cloud and tenant are read.
                List<Employee> employeeList = DataSupport.where("cloudId = ? and tenantId = ?", SharePreferencesManagers.INSTANCE.getCloudId(), SharePreferencesManagers.INSTANCE.getTenantId()).find(Employee.class);
                for (Employee employee : employeeList) {
                    ContactEntity entity = new ContactEntity(employee.getEmployeeId(), employee.getPhotoId(), employee.getName(), employee.getPositionNames(), employee.getAccountId(), employee.getMobile(), employee.getTelephone(), employee.getPy(), employee.getGender());
                    // contains relies on ContactEntity.equals, so entries it treats as equal are
                    // kept once, as the first one seen. Each check scans the list built so far.
                    if (contactEntities.contains(entity))
                        continue;
                    contactEntities.add(entity);
                }
                // The list is sorted after deduplication, so the event carries it in pinyin order.
                Collections.sort(contactEntities, pinyinComparator);

                emitter.onNext(contactEntities);
            }
        });
    }

    /**
     * 取通讯录中的联系人
     */
    public Observable<List<SearchResultBean>> getEmployeeForKeyFormDb(final String key) {
        return Observable.create(new ObservableOnSubscribe<List<SearchResultBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchResultBean>> emitter) throws Exception {
                // An empty key ends the stream with an error rather than matching every row.
                if (StringUtils.isEmpty(key)) {
                    emitter.onError(new NullPointerException("nokey"));
                    return;
                }
                // Wraps the key for a substring LIKE match. For example, key 138 becomes %138% and
                // matches any mobile containing those digits, and the same pattern is applied to
                // name, py and positionNames.
                String userKey = "%" + key + "%";
                List<Employee> contactEntities = DataSupport.where("cloudId = ? and tenantId = ?" + "and (name like ? OR py like ? OR positionNames like ? OR mobile like ? )", SharePreferencesManagers.INSTANCE.getCloudId(), SharePreferencesManagers.INSTANCE.getTenantId(), userKey, userKey, userKey, userKey).find(Employee.class);
                // No match is reported as an error, so subscribers see either a non-empty list or
                // onError.
                if (contactEntities == null || contactEntities.size() == 0) {
                    emitter.onError(new Exception("nodata"));
                    return;
                }
                List<SearchResultBean> results = new ArrayList<>();
                for (Employee entity : contactEntities) {
                    SearchResultBean searchResultBean;
                    // Each employee becomes a result of type 1 tagged with the current tenant. The
                    // name is passed in two positions, and the ids are converted to strings.
                    results.add(searchResultBean = new SearchResultBean(
                            1,
                            entity.getPhotoId(),
                            entity.getName(),
                            entity.getPositionNames(),
                            String.valueOf(entity.getEmployeeId()),
                            SharePreferencesManagers.INSTANCE.getTenantId(),
                            "",
                            "",
                            "",
                            entity.getName(),
                            String.valueOf(entity.getAccountId()))
                    );
                }
                emitter.onNext(results);
            }
        });
    }

    /**
     * 获取历史记录
     */
    public Observable<List<HistoryBean>> getHistory() {
        return Observable.create(new ObservableOnSubscribe<List<HistoryBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<HistoryBean>> emitter) throws Exception {
                // Counts first, so an empty history surfaces as onError instead of an empty list.
                int count = DataSupport.where("fromTenantId = ? and accountId = ?", SharePreferencesManagers.INSTANCE.getTenantId(),String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId())).count(HistoryBean.class);
                if (!(count > 0)) {
                    emitter.onError(new Exception("no history"));
                    return;
                }
                // Returns at most the 10 newest entries for this tenant and account, newest first.
                List<HistoryBean> historyBeanList = DataSupport.where("  fromTenantId = ?  and accountId = ?", SharePreferencesManagers.INSTANCE.getTenantId(),String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentAccountId())).limit(10).order("time desc").find(HistoryBean.class);
                emitter.onNext(historyBeanList);
                emitter.onComplete();
            }
        });
    }

    /**
     * Callbacks for network loads: onStart when the request begins, success with the sorted list,
     * and onFinish when the load ends either way. Only the full-list load ever calls success.
     */
    public interface NetCallBack {
        void onStart();

        void success(List<ContactEntity> contactEntities);

        void onFinish();
    }

    /**
     * Starts a full reload unless a network load is already running. A call made while busy
     * returns silently with no callback.
     */
    public void getAllEmployeeFromNet(NetCallBack netCallBack) {
        if (isGetContactFormNet) {
            Timber.d("load employee from db now:");
            return;
        }
        isGetContactFormNet = true;
        pageIndex = 1;
        tempEmployeeListNet = new ArrayList<>();
        getEmployeeListFromNet(netCallBack);
    }

    /**
     * Reads the employee JSON that getEmployeeByOrgIdFromNet cached for orgId and converts it.
     * Only the first matching row is used. Returns an empty list when the helper has no builder or
     * no row exists for that organization.
     */
    public List<ContactEntity> getEmployeeListByOrgIdFromDb(long orgId) {
        List<ContactEntity> contactEntityList = new ArrayList<>();
        QueryBuilder queryBuilder = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).queryBuilder(new OrgAndEmp());
        if (null == queryBuilder) {
            return contactEntityList;
        }

        List<OrgAndEmp> orgAndEmps = queryBuilder.where(OrgAndEmpDao.Properties.OrganizationId.eq(orgId)).list();

        if (orgAndEmps.size() > 0) {
            contactEntityList.addAll(getParaseOrgAndEmps(orgAndEmps.get(0).getEmployeeContent()));
        }
        return contactEntityList;
    }

    /**
     * Parses the children of orgId from the organization-tree JSON cached under organization id 0.
     * orgId acts as the parent id, so passing a department's id lists its direct sub-departments.
     */
    public List<DepartmentEntity> getDepartmentListByOrgIdFromDb(long orgId) {
        List<DepartmentEntity> departmentEntityList = new ArrayList<>();
        QueryBuilder queryBuilder = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).queryBuilder(new Organization());
        if (null == queryBuilder) {
            return departmentEntityList;
        }

        // getOrgFromNet stores the whole tree in the single row keyed 0.
        List<Organization> organizations = queryBuilder.where(OrganizationDao.Properties.Organization_id.eq(0)).list();
        departmentEntityList.addAll(getParaseOrgnaization(organizations, orgId));

        return departmentEntityList;
    }

    /**
     * Only refreshes the cached tree. Results arrive as the act_org_update event rather than
     * through success, and the method neither checks nor sets isGetContactFormNet.
     */
    public void getDepartmentListByOrgIdFromNet(NetCallBack netCallBack) {
        getOrgFromNet(netCallBack);
    }

    /**
     * Uses the same guard and reset as getAllEmployeeFromNet, then pages through the
     * organization's employees.
     */
    public void getEmployeeListByOrgIdFromNet(long orgId, NetCallBack netCallBack) {
        if (isGetContactFormNet) {
            Timber.d("load employee from net now:");
            return;
        }
        isGetContactFormNet = true;
        pageIndex = 1;
        tempEmployeeListNet = new ArrayList<>();
        getEmployeeByOrgIdFromNet(orgId, netCallBack);
    }

    public Employee getEmployeeByEmployeeIdFromDb(long employeeId) {
        return DataSupport.where("cloudId = ? and employeeId = ? and tenantId = ?", SharePreferencesManagers.INSTANCE.getCloudId(), String.valueOf(employeeId), SharePreferencesManagers.INSTANCE.getTenantId()).findFirst(Employee.class);
    }

    /**
     * Looks up the second helper's Employee table, not the LitePal table used by the other
     * employee reads. Returns the first match, or null.
     */
    public Employee getEmployeeByMobileFromDb(String mobile) {
        QueryBuilder queryBuilder = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).queryBuilder(new Employee());
        if (null == queryBuilder) {
            return null;
        }
        List<Employee> employees = queryBuilder.where(EmployeeDao.Properties.Mobile.eq(mobile)).list();
        if (employees.size() > 0) {
            return employees.get(0);
        } else {
            return null;
        }
    }

    /**
     * 从网络上获取通讯录联系人
     */
    private void getEmployeeListFromNet(NetCallBack netCallBack) {
        HttpParams params = new HttpParams();
        params.put("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid());
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(pageIndex));

        // observeOn(Schedulers.io()) before map moves the conversion and the database writes off
        // the delivering thread. subscribeOn and the later observeOn put the callbacks on the main
        // thread.
        ServerApi.<List<EmployeeListResult>>getData(new TypeToken<YxResponse<List<EmployeeListResult>>>() {
        }.getType(), RequestConfig.buildUrl("/v1.0/inquireEmployeePositionListTenant.json"), params)
                .observeOn(Schedulers.io())
                .map(new Function<YxResponse<List<EmployeeListResult>>, List<ContactEntity>>() {
                    @Override
                    public List<ContactEntity> apply(YxResponse<List<EmployeeListResult>> employeeYxAllResponse) throws Exception {
                        String cloudId = SharePreferencesManagers.INSTANCE.getCloudId();
                        List<EmployeeListResult> datas = employeeYxAllResponse.datas;
                        List<ContactEntity> contactEntities = new ArrayList<>();
                        // A null datas list throws here and ends in onError, which still clears
                        // the load flag.
                        for (EmployeeListResult item : datas) {
                            Employee employee = item.toDbRecord(cloudId);
                            tempEmployeeListNet.add(employee);
                            ContactEntity contactEntity = new ContactEntity(item.getEmployeeId(),
                                    item.getPhotoId(),
                                    item.getName(),
                                    item.getPositionNames(),
                                    item.getAccountId(),
                                    item.getMobile(),
                                    item.getTelephone(),
                                    item.getPy(),
                                    item.getGender());
                            contactEntities.add(contactEntity);
                        }
                        // Old rows for this cloud and tenant are removed before saving, so the
                        // table mirrors the server list. Deleting after saving would erase the new
                        // rows too.
                        DataSupport.deleteAll(Employee.class, "cloudId = ? and tenantId = ?", cloudId, SharePreferencesManagers.INSTANCE.getTenantId());
                        DataSupport.saveAll(tempEmployeeListNet);

                        SharePreferencesManagers.INSTANCE.setHasFullGetEmployee(true);
                        //刷新通讯录列表和列表全获取标志为最新
                        SharePreferencesManagers.INSTANCE.setMailListUpdateTime(DateUtil.getNowDateString());

                        //清除旧数据库通讯录数据
                        YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).deleteAll(new Employee());

                        // Only the returned list is sorted; the saved rows keep server order.
                        Collections.sort(contactEntities, pinyinComparator);
                        return contactEntities;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ContactEntity>>() {
            // onSubscribe runs on the subscribing thread, so onStart fires before the request goes
            // out.
            @Override
            public void onSubscribe(Disposable d) {
                if (null != netCallBack) {
                    netCallBack.onStart();
                }
            }

            @Override
            public void onNext(List<ContactEntity> contactEntities) {
                if (null != netCallBack) {
                    netCallBack.success(contactEntities);
                }
            }

            // A failure gives onFinish with no success call before it.
            @Override
            public void onError(Throwable e) {
                isGetContactFormNet = false;
                if (null != netCallBack) {
                    netCallBack.onFinish();
                }
            }

            @Override
            public void onComplete() {
                isGetContactFormNet = false;
                if (null != netCallBack) {
                    netCallBack.onFinish();
                }
            }
        });
    }

    /**
     * Fetches one page per request and calls itself for the next page until the server's
     * totalPageCount is reached. Every page is collected in tempEmployeeListNet.
     */
    private void getEmployeeByOrgIdFromNet(final long orgId, NetCallBack netCallBack) {
        RequestHttp.inquireEmployeePositionListByOrgIdTenant(orgId, pageSize, pageIndex, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int hashCode) {
                super.onBefore(request, hashCode);
                if (null != netCallBack) {
                    netCallBack.onStart();
                }
            }

            @Override
            public void onAfter(int hashCode) {
                super.onAfter(hashCode);
            }

            @Override
            public void onFailed(RequestStringResult res, int hashCode) {
                isGetContactFormNet = false;
                if (null != netCallBack) {
                    netCallBack.onFinish();
                }
            }

            @Override
            public void onSuccess(RequestStringResult res, int hashCode) {
                List<EmployeeListResult> employeeListResults = JsonUtil.getList(res.datas, EmployeeListResult.class);
                String cloudId = SharePreferencesManagers.INSTANCE.getCloudId();
                for (EmployeeListResult item : employeeListResults) {
                    tempEmployeeListNet.add(item.toDbRecord(cloudId));
                }
                // Reaching or passing totalPageCount marks the last page. For example, with
                // totalPageCount 3, pages 1 and 2 take the else branch and page 3 stores the
                // result. A totalPageCount of 0 also ends after page 1.
                if (pageIndex >= res.totalPageCount) {
                    pageIndex++;
                    QueryBuilder queryBuilder = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).queryBuilder(new OrgAndEmp());
                    // Without a builder nothing is stored, but the flag is still cleared so later
                    // loads can start.
                    if (null == queryBuilder) {
                        isGetContactFormNet = false;
                        if (null != netCallBack) {
                            netCallBack.onFinish();
                        }
                        return;
                    }
                    List<OrgAndEmp> orgAndEmps = queryBuilder.where(OrgAndEmpDao.Properties.OrganizationId.eq(orgId)).list();
                    // An existing row gets the JSON of all collected employees, while a new row
                    // gets the raw data string of this response.
                    if (orgAndEmps.size() >= 1) {
                        orgAndEmps.get(0).setEmployeeContent(JsonUtil.toJSON(tempEmployeeListNet));
                        YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).update(orgAndEmps.get(0));
                    } else {
                        OrgAndEmp orgAndEmp = new OrgAndEmp();
                        orgAndEmp.setOrganizationId(orgId);
                        orgAndEmp.setEmployeeContent(res.datas);
                        YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insert(orgAndEmp);
                    }
                    // Posted only after the row is written, so a listener that calls
                    // getEmployeeListByOrgIdFromDb sees the new data.
                    notifyUpdate("act_empolyee_update");

                    isGetContactFormNet = false;
                    if (null != netCallBack) {
                        netCallBack.onFinish();
                    }
                } else {
                    // The next request reuses the same callback, so onStart fires again for each
                    // page.
                    pageIndex++;
                    getEmployeeByOrgIdFromNet(orgId, netCallBack);
                }
            }
        });
    }

    /**
     * Stores the organization-tree JSON and posts act_org_update. onFinish comes from onAfter, so
     * it fires on both success and failure.
     */
    private void getOrgFromNet(NetCallBack netCallBack) {
        RequestHttp.inquireOrganizationList(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int hashCode) {
                super.onBefore(request, hashCode);
                if (null != netCallBack) {
                    netCallBack.onStart();
                }
            }

            @Override
            public void onAfter(int hashCode) {
                if (null != netCallBack) {
                    netCallBack.onFinish();
                }
            }

            @Override
            public void onFailed(RequestStringResult res, int hashCode) {

            }

            @Override
            public void onSuccess(RequestStringResult res, int hashCode) {
                QueryBuilder queryBuilder = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).queryBuilder(new Organization());
                if (null == queryBuilder) {
                    return;
                }
                List<Organization> organizations = queryBuilder.where(OrganizationDao.Properties.Organization_id.eq(0)).list();
                if (organizations.size() >= 1) {
                    organizations.get(0).setOrganization_content(res.datas);
                    YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).update(organizations.get(0));
                } else {
                    Organization organization = new Organization();
                    organization.setOrganization_id(0L);
                    organization.setOrganization_content(res.datas);
                    YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).insert(organization);
                }
                // Clearing the parsed cache makes the next paraseOrgnazitionContent call parse the
                // new JSON instead of reusing the old list.
                organizationListResults.clear();
                notifyUpdate("act_org_update");
            }
        });
    }

    /**
     * Collects the children of parentId from each organization row's content. With the single row
     * keyed 0, that is one parse.
     */
    private List<DepartmentEntity> getParaseOrgnaization(List<Organization> organizations, long parentId) {
        List<DepartmentEntity> departmentEntityList = new ArrayList<>();
        for (Organization organization : organizations) {
            List<DepartmentEntity> departmentEntities = paraseOrgnazitionContent(organization.getOrganization_content(), parentId, false);
            departmentEntityList.addAll(departmentEntities);
        }
        return departmentEntityList;
    }

    /**
     * Turns the employee JSON stored per organization into ContactEntity items in stored order,
     * without sorting or deduplication.
     */
    private List<ContactEntity> getParaseOrgAndEmps(String employeeContent) {
        List<ContactEntity> contactEntityList = new ArrayList<>();
        List<Employee> employees = JsonUtil.getList(employeeContent, Employee.class);
        for (Employee employee : employees) {
            ContactEntity contactEntity = new ContactEntity(employee.getEmployeeId(), employee.getPhotoId(),
                    employee.getName(), employee.getPositionNames(),
                    employee.getAccountId(), employee.getMobile(),
                    employee.getTelephone(), employee.getPy(), employee.getGender());
            contactEntityList.add(contactEntity);
        }
        return contactEntityList;
    }

    /**
     * Shared by both list builders, so cached and network lists use the same order.
     */
    private PinyinComparator pinyinComparator = new PinyinComparator();

    /**
     * Parsed organization list reused across calls. It is parsed only when empty or when isScan is
     * true, and getOrgFromNet clears it.
     */
    List<OrganizationListResult> organizationListResults = new ArrayList<>();

    private List<DepartmentEntity> paraseOrgnazitionContent(String organizationContent, long parentId, boolean isScan) {
        List<DepartmentEntity> departmentEntities = new ArrayList<>();
        if (null == organizationContent) {
            return new ArrayList<>();
        }
        // With isScan false and a non-empty cache, the organizationContent argument is ignored.
        if (isScan || organizationListResults.size() <= 0) {
            organizationListResults = JsonUtil.getList(organizationContent, OrganizationListResult.class);
        }
        for (OrganizationListResult organizationListResult : organizationListResults) {
            // Entries with organization id 0 are never returned as departments.
            if (0 == organizationListResult.getOrganizationId()) {
                continue;
            }
            // Example: parentId 5 with entries (7, parent 5) and (8, parent 6) yields only 7.
            if (organizationListResult.getParentId() == parentId) {
                DepartmentEntity departmentEntity = new DepartmentEntity(organizationListResult.getOrganizationId(), "",
                        organizationListResult.getName(), organizationListResult.getTotalCount());
                departmentEntities.add(departmentEntity);
            }
        }
        return departmentEntities;
    }

    /**
     * 通知更新
     */
    public void notifyUpdate(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", key);
        MyEventBusUtil.MyEvent cartEvent = new MyEventBusUtil.MyEvent(bundle);
        MyEventBusUtil.post(cartEvent);
    }

    /**
     * Also carries the list under key_frag_contact_get_data_from_db. The cast needs a Serializable
     * list, such as the ArrayList built in getAllEmployeeFromDbSync.
     */
    public void notifyUpdate(String key, List<ContactEntity> contactEntityList) {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", key);
        bundle.putSerializable("key_frag_contact_get_data_from_db", (Serializable) contactEntityList);
        MyEventBusUtil.MyEvent cartEvent = new MyEventBusUtil.MyEvent(bundle);
        MyEventBusUtil.post(cartEvent);
    }
}
