/*
 * Shows a contact picker where the user selects employees and gets them back as JSON. The setup in
 * onCreate must run first: it clears the two public static lists, builds the views, then reads the
 * intent extras and fills the list with cached data followed by a network refresh. The list shows
 * top items first, then fixed navigation rows in departmentList, then employees from
 * tenantEmpList; click and scroll handlers map adapter positions by subtracting the first two
 * counts. Selection lives in the static selectedList, and each entity's flag and
 * selectedTenantEmpCount are kept in step with it. Child screens are opened with request code
 * 12294, and confirmSelected or finishActivity ends the screen and clears the static lists.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.xiangchengjiaotou.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.SelectorEmployee;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OwnTreeResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.ZoneResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.PinyinComparator;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.TenantComparator;
import com.garlerel.yxsmarteducationlibrary.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * 选择联系人 主页面<br>
 */

public class ActOwn extends BaseActYx {
    /**
     * Values for allowSelect; on an item click, any other positive value acts as a cap on how many
     * entries selectedList may hold.
     */
    public static final int ALLOW_SELECT_DEFAULT = -1;//默认允许多选;
    public static final int ALLOW_SELECT_SIGLE = 1;//只允许单选;
    private static final String TAG = "ActContactSelector>>>>>>>>>>>>>";
    /**
     * Matched as a substring of an entry's parentId in paraseOwnTreeResult; an entry whose parent
     * id contains it is also added to tenantDirectEmpList.
     */
    private static final String TENANT_PREFIXION = "t";
    /**
     * Compared for equality with OwnTreeResult.getType(); only entries of this type become
     * employee rows.
     */
    private static final String EMP_PREFIXION = "e";
    private static final String ORG_PREFIXION = "o";
    /**
     * Allowed values of subOrSup; a missing intent extra falls back to SUB, and NONE adds no unit
     * row.
     */
    public static final String SUB = "sub";//直属穿透;
    public static final String SUP = "sup";//上级穿透;
    public static final String NONE = "none";
    /**
     * 租户数据;
     */
    public static List<OwnTreeResult> ownTreeResultList = new ArrayList<>();
    /**
     * 已选择的员工列表
     */
    public static List<ContactEntity> selectedList = new ArrayList<>();
    /**
     * Supplies the tree from the local cache and from the network, and the zone list for
     * intentToZone.
     */
    SelectorDataManager manager;
    RecyclerView selectorRv;
    SwipeRefreshLayout refreshLayout;
    /**
     * Fixed navigation rows shown between the top items and the employees; all use id 0 and clicks
     * are routed by index 0 or by name.
     */
    List<DepartmentEntity> departmentList;
    List<ContactEntity> tenantDirectEmpList;//直属或者上级除了租户以外的成员;
    String token;
    private TenantComparator tenantComparator;
    private PinyinComparator pinyinComparator;
    /**
     * Set in the network callback's onStart and cleared in setUnRefresh, so overlapping pulls from
     * initial load and swipe refresh are dropped.
     */
    private boolean isUpdating = false;
    /**
     * 卡片上的职位成员列表
     */
    List<ContactEntity> tenantEmpList;
    /**
     * 选择器适配;
     */
    SelectorAdapter selectorAdapter;
    /**
     * 头部header;
     */
    CommonTitleView commonTitleView;
    /**
     * dialog;
     */
    ImageView dialogImg;
    TextView dialogTxt;
    /**
     * side
     */
    SideBar sideBar;
    /**
     * 加载进度;
     */
    ProgressBar progerssBar;
    /**
     * 确定按钮;
     */
    private TextView okTxt;
    /**
     * 已选中的数量;
     */
    private TextView selectorCountTxt;
    /**
     * 已选中的员工数;
     */
    private int selectedTenantEmpCount = 0;
    /**
     * 是否允许跨租户;
     */
    private boolean isCross = true;
    /**
     * 是否允许多选;
     */
    private int allowSelect = ALLOW_SELECT_DEFAULT;
    /**
     * 上级还是下级;
     */
    private String subOrSup = SUB;
    /**
     * 是否支持组;
     */
    private boolean isGroup = true;
    /**
     * 是否支持区域;
     */
    private boolean isZone = true;

    /**
     * 已经存在的员工;默认是不差去重的;
     */
    private List<String> preSelectedEmpIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.garlerel.yxsmarteducation.R.layout.act_own);
        // finishActivity sets both static lists to null, so they are rebuilt here when the screen
        // is opened again, then emptied so no earlier selection carries over.
        if (ownTreeResultList == null) ownTreeResultList = new ArrayList<>();
        if (selectedList == null) selectedList = new ArrayList<>();
        ownTreeResultList.clear();
        selectedList.clear();
        pinyinComparator = new PinyinComparator();
        tenantComparator = new TenantComparator();

        // initView must run before initConversationData, which uses commonTitleView, selectorRv
        // and progerssBar that are looked up here.
        initView();
        initConversationData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
    }

    /***
     * 初始化页面控件;
     */
    private void initView() {
        initTitle();

        selectorRv = (RecyclerView) findViewById(com.garlerel.yxsmarteducation.R.id.contact_rv);
        dialogTxt = (TextView) findViewById(com.garlerel.yxsmarteducation.R.id.dialog_txt);
        dialogImg = (ImageView) findViewById(com.garlerel.yxsmarteducation.R.id.dialog_img);
        sideBar = (SideBar) findViewById(com.garlerel.yxsmarteducation.R.id.side_bar);
        // The sidebar is always shown; letters map to list rows in the touch listener below.
        sideBar.setVisibility(View.VISIBLE);
        progerssBar = (ProgressBar) findViewById(R.id.progressBar);
        progerssBar.setVisibility(View.GONE);
        okTxt = (TextView) findViewById(R.id.ok_txt);
        selectorCountTxt = (TextView) findViewById(com.garlerel.yxsmarteducation.R.id.selector_txt);
        selectorCountTxt.setOnClickListener(click);
        okTxt.setOnClickListener(click);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Kept final so the sidebar and scroll listeners can call scroll and visibility methods on
        // the same manager.
        final LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        selectorRv.setLayoutManager(layout);
        sideBar.setTextView(dialogTxt);
        sideBar.setImageView(dialogImg);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // An index of -1 means no employee has that letter; then "*" jumps to row 1 and
                // "&" to row 0, and any other missing letter does nothing.
                int posion = selectorAdapter.getPositionForSection(s.charAt(0));
                if (posion != -1) {
                    // Turns an employee index into an adapter row; for example, with one top item
                    // and three department rows, employee index 5 is adapter row 9.
                    layout.scrollToPositionWithOffset(posion + selectorAdapter.getTopItem() + departmentList.size(), 0);
                } else if (s.equals("*")) {
                    layout.scrollToPositionWithOffset(1, 0);
                } else if (s.equals("&")) {
                    layout.scrollToPositionWithOffset(0, 0);
                }
            }
        });
        selectorRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skips callbacks with no movement, such as the one sent after a layout pass.
                if (!(dx == 0 && dy == 0)) {
                    //SideBar的处理
                    int i = layout.findFirstVisibleItemPosition();
                    // Positions 0 and 1 map directly to sidebar indexes 0 and 1. For employee rows,
                    // the top items and department rows are subtracted to look up the sort letter.
                    int empIndex = i - selectorAdapter.getTopItem() - departmentList.size();
                    if (i == 0) {
                        sideBar.setCurrentIndex(0);
                    } else if (i == 1) {
                        sideBar.setCurrentIndex(1);
                    } else if (empIndex >= 0) {
                        // Highlights the first sidebar entry equal to the sort letter of the first
                        // visible employee; if none matches, the current index is left as it was.
                        for (int j = 0; j < SideBar.b.length; j++) {
                            if (SideBar.b[j].equals(selectorAdapter.getSortLettersForPosition(empIndex))) {
                                sideBar.setCurrentIndex(j);
                                break;
                            }
                        }
                    }
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // A pull to refresh reloads from the network; updateData ignores it while a pull is
        // already running.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateData();
            }
        });
    }

    /***
     * 初始化标题栏;
     */
    private void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(com.garlerel.yxsmarteducation.R.id.common_title_view);
        commonTitleView.setTiteText(com.garlerel.yxsmarteducation.R.string.selector_tip);
        // In multi-select mode the right title button is shown as "select all"; its text is later
        // switched by setTitleRightTxt.
        if (allowSelect == ALLOW_SELECT_DEFAULT) {
            commonTitleView.setLfetRight(true, true);
            commonTitleView.setTitleRightTxt(getString(com.garlerel.yxsmarteducation.R.string.selected_all));
        } else commonTitleView.setLfetRight(true, false);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finishActivity();
            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onRightClick() {
                // The right button is configured in initView, which runs before the intent extras
                // are read, and is hidden again once they are read. The mode is also checked on every click.
                if (allowSelect != ALLOW_SELECT_DEFAULT) return;
                // Toggles all employee rows: each pass flips only the entries whose flag differs,
                // so selectedTenantEmpCount keeps matching the number of flagged entries in
                // tenantEmpList.
                if (isAllTenantEmpSelected()) {
                    //全选的状态,再次点击是取消所有
                    for (ContactEntity entity : tenantEmpList) {
                        if (entity.isSelector()) {
                            entity.setIsSelector(false);
                            selectedList.remove(entity);
                            selectedTenantEmpCount--;
                        }
                    }
                } else {
                    //未全选状态,点击是全选
                    for (ContactEntity entity : tenantEmpList) {
                        if (!entity.isSelector()) {
                            entity.setIsSelector(true);
                            selectedList.add(entity);
                            selectedTenantEmpCount++;
                        }
                    }
                }
                refreshView();
            }
        });
    }

    /**
     * 接收外界传递过来的数据;<br>
     * 是否允许跨租户；<br>
     * 是否允许多选;
     */
    private void initConversationData() {
        // Every extra has a default, so a plain launch is multi-select, cross-tenant, with groups
        // and zones, and subordinate units.
        isCross = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, true);
        allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, ALLOW_SELECT_DEFAULT);
        // Once a selection limit is known, the right title button is hidden again.
        if (allowSelect != ALLOW_SELECT_DEFAULT) commonTitleView.setLfetRight(true, false);
        subOrSup = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP);
        if (subOrSup == null) subOrSup = SUB;
        isGroup = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_IS_GROUP, true);
        isZone = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE_FROM_JS, true);
        System.out.println("subOrsup:" + subOrSup);
        // With this list just created empty, every entry in selectedList fails the id match below
        // and is deselected and removed.
        preSelectedEmpIdList = new ArrayList<String>();
        Timber.e("%s", preSelectedEmpIdList);
        if (!(selectedList == null || preSelectedEmpIdList == null)) {
            List<ContactEntity> deleted = new ArrayList<>();
            for (ContactEntity entity : selectedList) {
                boolean isExist = false;
                for (String null_id : preSelectedEmpIdList) {
                    if (String.valueOf(entity.getEmployeeId()).equals(null_id)) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    entity.setIsSelector(false);
                    deleted.add(entity);
                }
            }
            selectedList.removeAll(deleted);
        }
        // The token is only passed back unchanged in the result intent of confirmSelected.
        token = getIntent().getStringExtra("token");

        /**
         * 数据初始化;
         */
        manager = new SelectorDataManager();
        // Replaces the static tree list with a fresh empty one until paraseOwnTreeResult stores
        // the parsed data.
        ownTreeResultList = new ArrayList<>();
        departmentList = new ArrayList<>();
        //最前面2格;
        departmentList.add(new DepartmentEntity(Long.valueOf(0L), getString(com.garlerel.yxsmarteducation.R.string.department)));
        if (isGroup)
            departmentList.add(new DepartmentEntity(Long.valueOf(0L), getString(com.garlerel.yxsmarteducation.R.string.group)));

        //数据初始化;
        Collections.sort(departmentList, tenantComparator);
        tenantEmpList = new ArrayList<>();
        if (selectedList == null) selectedList = new ArrayList<>();
        tenantDirectEmpList = new ArrayList<>();
        // Rows are laid out as top items, departmentList, then tenantEmpList; the click, sidebar
        // and scroll handlers all rely on this order.
        selectorAdapter = new SelectorAdapter(departmentList, tenantEmpList, true, false, false);
        selectorRv.setAdapter(selectorAdapter);
        selectorAdapter.setOnItemClickListener(new SelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Timber.d(TAG + "item click position: " + position);
                // Routes a click by range; for example, with one top item and three department
                // rows, position 0 opens search, 1 to 3 open a department row, and 4 or more
                // select employee position minus 4.
                if (position < selectorAdapter.getTopItem()) {
                    //头部;搜索文本框解决;
                    intentToInquery();
                } else if (position < departmentList.size() + selectorAdapter.getTopItem()) {
                    if (position - selectorAdapter.getTopItem() == 0) {
                        intentToDepartment();
                    } else {
                        // Rows are told apart by their display text against string resources; any
                        // row that is neither group nor zone, such as a direct or superior unit
                        // row, opens the education system screen.
                        if (departmentList.get(position - selectorAdapter.getTopItem()).getName().equals(getString(com.garlerel.yxsmarteducation.R.string.group)))
                            intentToGroup();
                        else if (departmentList.get(position - selectorAdapter.getTopItem()).getName().equals(getString(com.garlerel.yxsmarteducation.R.string.zone_manger)))
                            intentToZone();
                        else
                            intentToEduSystem();
                    }
                } else {
                    ContactEntity entity = tenantEmpList.get(position - selectorAdapter.getTopItem() - departmentList.size());
                    // Clicking a selected employee always deselects it; selecting is checked
                    // against the limit first.
                    if (entity.isSelector()) {
                        entity.setIsSelector(false);
                        selectedList.remove(entity);
                        selectedTenantEmpCount--;
                    } else {
                        // With a positive allowSelect the click is refused once selectedList
                        // already holds that many entries; for example, with allowSelect 3 and
                        // three entries, a toast is shown and nothing changes.
                        if (selectedList == null || (selectedList.size() >= allowSelect && allowSelect != ALLOW_SELECT_DEFAULT)) {
                            ToastUtil.showShort(getApplicationContext(), getString(com.garlerel.yxsmarteducation.R.string.exceed_select));
                            return;
                        } else {
                            // In single-select mode the list and count are cleared before adding,
                            // so selectedList ends with exactly this entity.
                            if (allowSelect == ALLOW_SELECT_SIGLE) {
                                //单选情况下,清空所有选择;
                                selectedList.clear();
                                selectedTenantEmpCount = 0;
                                entity.setIsSelector(true);
                                selectedList.add(entity);
                                selectedTenantEmpCount++;
                            } else {
                                entity.setIsSelector(true);
                                selectedList.add(entity);
                                selectedTenantEmpCount++;
                            }
                        }
                    }
                    refreshView();
                }
            }

            @Override
            public void onImageSeletorClick(int position) {

            }
        });
        selectorAdapter.setSearchTextClickListener(new SelectorAdapter.SearchTextClickListener() {
            @Override
            public void txtClick() {
                intentToInquery();
            }
        });
        selectorRv.setAdapter(selectorAdapter);
        // The progress bar stays visible until setUnRefresh hides it on network success or
        // failure.
        ViewUtils.setVisible(progerssBar);
        // A unit row is added only when crossing tenants is allowed and subOrSup is neither empty
        // nor NONE: SUB gives the direct-unit row, any other value the superior-unit row.
        if (isCross) {
            if (subOrSup.isEmpty() || subOrSup.equals(NONE)) {

            } else {
                if (subOrSup.isEmpty() || subOrSup.equals(SUB)) {
                    departmentList.add(new DepartmentEntity(Long.valueOf(0L), getString(com.garlerel.yxsmarteducation.R.string.direct_unit)));
                    Collections.sort(departmentList, tenantComparator);
                } else {
                    departmentList.add(new DepartmentEntity(Long.valueOf(0L), getString(com.garlerel.yxsmarteducation.R.string.sup_unit)));
                    Collections.sort(departmentList, tenantComparator);
                }
            }
        }
        // Each added row triggers a re-sort, so departmentList stays in tenantComparator order.
        if (isZone) {
            departmentList.add(new DepartmentEntity(Long.valueOf(0L), getString(com.garlerel.yxsmarteducation.R.string.zone_manger)));
            Collections.sort(departmentList, tenantComparator);
        }
        // Draws the navigation rows and selection count before any employee data has arrived.
        refreshView();

        /**
         * 解析数据;
         */
        paraseOwnTreeResult(manager.getOwnTreeFromDb());
        updateData();

    }

    /**
     * 从网络更新数据;
     */
    private void updateData() {
        // Calls made while a pull is running are dropped; a swipe then relies on setUnRefresh from
        // the running pull to stop the spinner.
        if (isUpdating) return;
        //开始拉取数据;
        manager.getOwnTreeFromNet(new SelectorDataManager.OwnTreeCallBack() {
            @Override
            public void onStart() {
                isUpdating = true;
            }

            @Override
            public void onFailed() {
                // On failure the cached rows stay in place; only the loading indicators are reset.
                setUnRefresh();
            }

            @Override
            public void onSuccess(List<OwnTreeResult> ownTreeResultList, int total) {
                setUnRefresh();
                paraseOwnTreeResult(ownTreeResultList);
            }
        });
    }

    /**
     * 解析结果;
     */
    private void paraseOwnTreeResult(List<OwnTreeResult> ownTreeResultList) {
        // Employee rows and the selected count are rebuilt from scratch on each parse, so cache
        // and network results never pile up.
        tenantEmpList.clear();
        tenantDirectEmpList.clear();
        selectedTenantEmpCount = 0;
        //只添加员工;
        for (OwnTreeResult result : ownTreeResultList) {
            if (EMP_PREFIXION.equals(result.getType())) {
                ContactEntity entity = ContactEntity.parseContactEntity(result);
                // A parent id containing the tenant prefix marks the entry as a direct member; it
                // goes to tenantDirectEmpList and, unless already present, to tenantEmpList.
                if (result.getParentId() != null && result.getParentId().contains(TENANT_PREFIXION)) {
                    //这里是直属/上级下除了租户以外的成员;
                    // 在租户下显示,放在租户直属,上级下面的成员,需要去重;
                    tenantDirectEmpList.add(entity);
                    // contains uses ContactEntity.equals, so an entry that equals one already
                    // listed is not added a second time.
                    if (!tenantEmpList.contains(entity))
                        tenantEmpList.add(entity);
                }
                // Restores the selection flag for entries already in selectedList, for example
                // after the network result replaces the cached one.
                if (selectedList != null && selectedList.contains(entity)) {
                    entity.setIsSelector(true);
                    selectedTenantEmpCount++;
                }
                Timber.e(entity.getName() + "===" + entity.getEmployeeId());
                if (!tenantEmpList.contains(entity))
                    tenantEmpList.add(entity);
            }
        }
        // Employees are sorted with pinyinComparator before the adapter is refreshed.
        Collections.sort(tenantEmpList, pinyinComparator);//排序
        // The class name is needed here because the parameter hides the static field.
        ActOwn.ownTreeResultList = ownTreeResultList;//赋值静态;
        refreshView();
    }

    /**
     * 取消显示加载;
     */
    private void setUnRefresh() {
        isUpdating = false;
        ViewUtils.setGone(progerssBar);
        // The refresh layout check guards calls made before initView has run.
        if (refreshLayout == null) return;
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }


    /**
     * 确定 事件;
     */
    private void confirmSelected() {
        List<SelectorEmployee> selectorEmployees = new ArrayList<>();
        if (selectedList != null) {
            for (ContactEntity entity : selectedList) {
                OwnTreeResult result = null;
                // Only an OwnTreeResult stored on the entity supplies organization, company and
                // position; otherwise those three fields are sent as empty strings.
                if (entity.getObject() == null || !(entity.getObject() instanceof OwnTreeResult) || entity.getObject() == null) {
                    result = null;
                } else {
                    result = (OwnTreeResult) entity.getObject();
                }
                SelectorEmployee selectorEmployee = new SelectorEmployee(entity.getTenantId(), entity.getEmployeeId(),
                        entity.getName(), entity.getAccountId(), entity.getHeadImgUrl(),
                        result == null ? "" : result.getOrganizationName(),
                        result == null ? "" : result.getCompanyName(),
                        result == null ? "" : result.getPositionName());
                selectorEmployees.add(selectorEmployee);
            }
        }
        // A null or blank JSON result is replaced with "", so the "data" extra is always a
        // non-null string.
        String result = JsonUtil.toJSON(selectorEmployees);
        if (result == null || result.trim().length() <= 0) {
            result = "";
        }
        Intent intent = new Intent();
        intent.putExtra("data", result);
        Timber.d("data%s", result);
        intent.putExtra("token", token);
        setResult(RESULT_OK, intent);
        // finishActivity clears and nulls the static lists after the result intent is already
        // built from them.
        finishActivity();
    }

    /*************************************************************************************************
     *******************************跳转相关********************************************
     ****************************************************************************************/
    private void intentToInquery() {
        Intent intent = new Intent(this, ActInquiryOwn.class);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        // Every child screen uses request code 12294, which onActivityResult handles.
        startActivityForResult(intent, 12294);
    }

    /**
     * 进入行政部门
     */
    private void intentToDepartment() {
        Intent intent = new Intent(this, ActOwnTenant.class);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isCross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        startActivityForResult(intent, 12294);
    }

    private void intentToGroup() {
        Intent intent = new Intent(this, ActGroup.class);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isCross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        startActivityForResult(intent, 12294);
    }


    private void intentToZone() {
        // When no zones are cached, the zone screen opens only after a successful fetch; on
        // failure the click has no effect.
        if (manager.getZoneListFromDb().size() == 0) {
            //数据为空，再请求一次接口
            manager.getZoneList(new SelectorDataManager.ZoneCallBack() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFailed() {
                }

                @Override
                public void onSuccess(List<ZoneResult> zoneResults) {
                    intentToZones();
                }
            });
        } else {
            intentToZones();
        }
    }

    private void intentToZones() {
        Intent intent = new Intent(this, ActZone.class);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isCross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_ZONE_NAME, getString(com.garlerel.yxsmarteducation.R.string.zone_manger));
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE, true);
        // The zone screen is opened at its root with an empty tree id and the zone flag set.
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_TREE_ID, "");
        startActivityForResult(intent, 12294);
    }

    /***
     * 跳转到教育系统页面;
     */
    private void intentToEduSystem() {
        Intent intent = new Intent(this, ActEduSystem.class);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isCross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        // Chooses the unit name by the same rule that chose the unit row in initConversationData.
        if (subOrSup.isEmpty() || subOrSup.equals(SUB))
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP_NAME, getString(com.garlerel.yxsmarteducation.R.string.direct_unit));
        else
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP_NAME, getString(com.garlerel.yxsmarteducation.R.string.sup_unit));
        startActivityForResult(intent, 12294);
    }

    private void intentToSelectedActivity() {
        Intent intent = new Intent(this, ActContactSelected.class);
        // Started without a request code, so returning from it does not pass through
        // onActivityResult.
        startActivity(intent);
    }


    /*************************************************************************************************
     *******************************界面子项相关********************************************
     ****************************************************************************************/
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ok_txt) {
                confirmSelected();
            } else if (view.getId() == com.garlerel.yxsmarteducation.R.id.selector_txt) {
                // Nothing opens while no entries are selected.
                if (selectedList.isEmpty()) {
                    return;
                }
                intentToSelectedActivity();
            }
        }
    };

    /********************************************************************************
     * *********************************************响应系统操作**********************************
     *********************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the shared lists via finishActivity without calling setResult, so the caller
        // gets the default canceled result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 从子页面回来
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 12294 is handled; results from other requests are ignored.
        if (requestCode == 12294) {
            if (resultCode == RESULT_OK) {
                // On RESULT_OK, each entity's flag and the count are rebuilt from selectedList, so
                // choices made on a child screen show up here.
                selectedTenantEmpCount = 0;
                for (ContactEntity entity : tenantEmpList) {
                    if (selectedList.contains(entity)) {
                        entity.setIsSelector(true);
                        selectedTenantEmpCount++;
                    } else entity.setIsSelector(false);
                }
                refreshView();
            } else if (resultCode == 16385) {
                confirmSelected();
            }
        }

    }

    /**
     * 判断所有租户母公司员工是否全选;
     */
    private boolean isAllTenantEmpSelected() {
        // An empty or null employee list is never "all selected"; for example, with five employees
        // and a count of 5 it returns true.
        return tenantEmpList != null && !tenantEmpList.isEmpty() && selectedTenantEmpCount == tenantEmpList.size();
    }

    private void setTitleRightTxt() {
        // The right button reads "cancel" when all employees are selected and "select all"
        // otherwise.
        commonTitleView.setTitleRightTxt(isAllTenantEmpSelected() ? getString(com.garlerel.yxsmarteducation.R.string.cancel) : getString(com.garlerel.yxsmarteducation.R.string.selected_all));
    }

    /**
     * UI刷新;
     */
    private void refreshView() {
        // Any exception is printed and ignored, so a failed UI update leaves the screen as it was.
        try {
            setTitleRightTxt();
            selectorAdapter.updateContactListView(tenantEmpList);
            // The count shown is the size of selectedList, not selectedTenantEmpCount, so it also
            // includes entries chosen outside tenantEmpList.
            selectorCountTxt.setText(String.format(getString(com.garlerel.yxsmarteducation.R.string.selector_count), selectedList.size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭选择器Activity;
     */
    private void finishActivity() {
        finish();
        // Both static lists are emptied and set to null; onCreate rebuilds them the next time the
        // screen opens.
        if (ownTreeResultList != null) {
            ownTreeResultList.clear();
            ownTreeResultList = null;
        }
        if (selectedList != null) {
            selectedList.clear();
            selectedList = null;
        }
    }
}
