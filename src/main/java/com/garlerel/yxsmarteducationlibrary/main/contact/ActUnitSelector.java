/*
 * Lets the user pick a category of organisational units and returns the chosen units to the caller
 * as JSON. The intent's "supOrSub", "directly" and "zoneSchool" extras decide which category rows
 * initData builds. A tap on a row opens a child selector activity with request code 12294.
 * Children report back through onActivityResult: RESULT_OK only refreshes the selected count,
 * while 16385 ends the whole flow through confirmSelect. The chosen units live in the static
 * selectedList, which onCreate and onDestroy clear and set to null and initData recreates, so
 * updateView must not run before initData.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlerel.application.BaseActYx;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.h5frame.organization.UnitSelectorResult;
import com.garlerel.xiangchengjiaotou.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.SelectorUnit;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifDb;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import timber.log.Timber;

/**
 * 单位列表
 */
public class ActUnitSelector extends BaseActYx {

    private static final String TAG = "ActUnitSelector";

    private static final int PAGE_INDEX = 1;
    private static final int PAGE_SIZE = 1000;

    /**
     * Values of the "directly" extra. The item click listener also compares list positions against
     * them, so 0 and 1 double as row indexes.
     */
    private static final int DIRECTLY_YES = 1;
    private static final int DIRECTLY_NO = 0;

    /**
     * Accepted values of the "supOrSub" extra. Any other value, including null, builds no unit
     * rows and leaves only the zone-school row when that row is enabled.
     */
    private static final String SUPORSUB_SUP = "sup";
    private static final String SUPORSUB_SUB = "sub";
    private static final String SUPORSUB_SUBANDDIRECTORY = "subAndDirectory";

    private CommonTitleView mCommonTitleView;
    private TextView mTvConfirmSelect;
    private TextView mTvSelectedNum;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private SelectorAdapter mSelectorAdapter;

    private SelectorDataManager mSelectorDataManager;
    /**
     * Rows shown by the adapter. Every row carries id 0, so rows are told apart only by their
     * position.
     */
    private List<DepartmentEntity> unitList;

    /**搜索的关键字*/
    private String keyWord = null;

    private boolean isUpdating = false;

    //已选择的用户，请求过来的数据
    private List<UnitSelectorResult.SelectedUnits> hasSelector;

    /**最大选择人数*/
    private int maxSelectNum;

    /**
     * Copies of intent extras, read in initData and forwarded to the child selectors.
     */
    private String supOrSub;
    private int directly;
    private boolean isZoneSchool;
    private String token;

    /**已选择的列表*/
    public static List<ContactEntity> selectedList = new ArrayList<ContactEntity>();
    /**
     * Tenant ids already chosen. They come from the "tenantIds" extra, or are rebuilt from a
     * stored selection when one is loaded. onDestroy clears this list and sets it to null.
     */
    public static List<String> h5SelectedUnitIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.garlerel.yxsmarteducation.R.layout.act_subordinate_unit);
        mSelectorDataManager = new SelectorDataManager();
        //同名字段清空再添加
        if (selectedList != null) {
            // The list object is emptied before the field is dropped, so any other reference to
            // the same list also sees it empty. initData then assigns a fresh list.
            selectedList.clear();
            selectedList = null;
        }
        // initView must come first: initData sets the adapter on mRecyclerView and calls
        // updateView, which writes to mTvSelectedNum.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both static lists are emptied and set to null when the screen is destroyed, so any code
        // reading them afterwards gets null.
        if (selectedList != null) {
            selectedList.clear();
            selectedList = null;
        }
        if (h5SelectedUnitIdList != null) {
            h5SelectedUnitIdList.clear();
            h5SelectedUnitIdList = null;
        }
    }

    private void initView() {
        initTitle();
        mRecyclerView = (RecyclerView) findViewById(com.garlerel.yxsmarteducation.R.id.contact_rv);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        ViewUtils.setGone(mProgressBar);
        //确定
        mTvConfirmSelect = (TextView) findViewById(R.id.ok_txt);
        mTvConfirmSelect.setOnClickListener(mOnClickListener);
        //已选人数
        mTvSelectedNum = (TextView) findViewById(com.garlerel.yxsmarteducation.R.id.selector_txt);
        mTvSelectedNum.setOnClickListener(mOnClickListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initTitle() {
        mCommonTitleView = (CommonTitleView) findViewById(com.garlerel.yxsmarteducation.R.id.common_title_view);
        mCommonTitleView.setTiteText(com.garlerel.yxsmarteducation.R.string.selector_unit);
        mCommonTitleView.setLfetRight(true, false);
        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        mCommonTitleView.setTitleRightTxt(getString(com.garlerel.yxsmarteducation.R.string.selected_all));
        mCommonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onCenterClick() {
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    private void initData() {
        token = getIntent().getStringExtra("token");
        // A missing "tenantIds" extra yields null, which is replaced by an empty list so later
        // code can use it.
        h5SelectedUnitIdList = (ArrayList) getIntent().getSerializableExtra("tenantIds");
        if (h5SelectedUnitIdList == null) {
            h5SelectedUnitIdList = new ArrayList<>();
        }
        // When "hasSelected" is 1, the first stored NotifDb row is parsed as a JSON array of
        // previously selected units. A missing row leaves hasSelector null.
        if (getIntent().getIntExtra("hasSelected", 0) == 1) {
            NotifDb notifDb = DataSupport.findFirst(NotifDb.class);
            Gson gson = new Gson();
            if (notifDb != null) hasSelector = gson.fromJson(notifDb.getData(), new TypeToken<List<UnitSelectorResult.SelectedUnits>>() {
            }.getType());
        }
        // A loaded selection replaces the ids from the intent rather than merging with them; each
        // stored unit contributes its tenant id.
        if (hasSelector != null) {
            h5SelectedUnitIdList = new ArrayList<>();
            for (UnitSelectorResult.SelectedUnits selectedUnits : hasSelector) {
                h5SelectedUnitIdList.add(selectedUnits.getTenantId());
            }
        }
        Timber.d("h5SelectedUnitIdList：%s", h5SelectedUnitIdList);
        maxSelectNum = getIntent().getIntExtra("maxSelecteNum", Integer.MAX_VALUE);
        // A zero or negative limit means no limit. For example, maxSelecteNum 0 becomes
        // Integer.MAX_VALUE.
        if (maxSelectNum <= 0) maxSelectNum = Integer.MAX_VALUE;
        Timber.d("maxSelectNum：%s", maxSelectNum);
        directly = getIntent().getIntExtra("directly", DIRECTLY_YES);
        Timber.d("directly：%s", directly);
        supOrSub = getIntent().getStringExtra("supOrSub");
        Timber.d("supOrSub：%s", supOrSub);
        isZoneSchool = getIntent().getBooleanExtra("zoneSchool", true);

        unitList = new ArrayList<>();
        selectedList = new ArrayList<>();
        // Rows depend on supOrSub. "sup" and "sub" add one row, worded as direct or indirect
        // according to directly. "subAndDirectory" adds that row plus an all-subordinate-units
        // row. With zoneSchool true, a zone-school row follows. So for "subAndDirectory" the rows
        // sit at positions 0, 1 and 2, which the click listener relies on.
        if (SUPORSUB_SUP.equals(supOrSub)) {
            if (directly == DIRECTLY_YES) {
                unitList.add(new DepartmentEntity(Long.valueOf(0L), getString(com.garlerel.yxsmarteducation.R.string.sup_direct_unit)));
            } else {
                unitList.add(new DepartmentEntity(Long.valueOf(0L), getString(com.garlerel.yxsmarteducation.R.string.sup_un_direct_unit)));
            }
        } else if (SUPORSUB_SUB.equals(supOrSub)) {
            if (directly == DIRECTLY_YES) {
                unitList.add(new DepartmentEntity(Long.valueOf(0L), getString(com.garlerel.yxsmarteducation.R.string.sub_direct_unit)));
            } else {
                unitList.add(new DepartmentEntity(Long.valueOf(0L), getString(com.garlerel.yxsmarteducation.R.string.sub_un_direct_unit)));
            }
        } else if (SUPORSUB_SUBANDDIRECTORY.equals(supOrSub)) {
            if (directly == DIRECTLY_YES) {
                unitList.add(new DepartmentEntity(Long.valueOf(0L), getString(com.garlerel.yxsmarteducation.R.string.sub_direct_unit)));
            } else {
                unitList.add(new DepartmentEntity(Long.valueOf(0L), getString(com.garlerel.yxsmarteducation.R.string.sub_un_direct_unit)));
            }
            unitList.add(new DepartmentEntity(Long.valueOf(0L), "所有下级单位"));
        }
        if (isZoneSchool) {
            unitList.add(new DepartmentEntity(Long.valueOf(0L), getString(com.garlerel.yxsmarteducation.R.string.zone_school)));
        }
        // The adapter starts with an empty id list and in tenant-selection mode. A tap on its
        // search text opens the inquiry screen.
        mSelectorAdapter = new SelectorAdapter(unitList, new ArrayList<Long>(), false, false, false);
        mSelectorAdapter.setIsSelectingTenant(true);
        mRecyclerView.setAdapter(mSelectorAdapter);
        mSelectorAdapter.setOnItemClickListener(mOnItemClickListener);
        mSelectorAdapter.setSearchTextClickListener(new SelectorAdapter.SearchTextClickListener() {
            @Override
            public void txtClick() {
                intentToInquery();
            }
        });
        mRecyclerView.setAdapter(mSelectorAdapter);
        // Shows the initial count, which is 0 because selectedList was just recreated.
        updateView();
    }

    private void stopRefresh() {
        isUpdating = false;
        ViewUtils.setGone(mProgressBar);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves both the confirm button and the selected-count text, told apart
            // by view id.
            if (view.getId() == R.id.ok_txt) {
                confirmSelect();
            } else if (view.getId() == com.garlerel.yxsmarteducation.R.id.selector_txt) {
                intentToSelected();
            }
        }
    };

    //确定按钮
    private void confirmSelect() {
        // Each selected entry becomes a tenant-id and name pair. The JSON text is returned under
        // "data", and a null or blank result is sent as an empty string.
        List<SelectorUnit> data = new ArrayList<>();
        for (ContactEntity selector : selectedList) {
            data.add(new SelectorUnit(selector.getTenantId(), selector.getName()));
        }
        String dataStr = JsonUtil.toJSON(data);
        if (dataStr == null || dataStr.trim().length() <= 0) dataStr = "";

        Intent intent = new Intent();
        intent.putExtra("data", dataStr);
        Timber.d("ActUnitSelector-data：%s", dataStr);
        // The token read in initData is handed back unchanged alongside the data.
        intent.putExtra("token", token);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 上下级单位
     *
     * @param flag 0:直属/直接单位 1:所有下级单位
     */
    private void intentToSubOrSupUnit(int flag) {
        // Forwards the current filter extras plus flag, so the child knows whether row 0 or row 1
        // was tapped.
        Intent intent = new Intent(this, ActSubOrSupUnitSelector.class);
        intent.putExtra("supOrSub", supOrSub);
        intent.putExtra("directly", directly);
        intent.putExtra("flag", flag);
        intent.putExtra("maxSelecteNum", maxSelectNum);
        intent.putExtra("zoneSchool", isZoneSchool);
        startActivityForResult(intent, 12294);
    }

    //分区
    private void intentToZoneUnit() {
        // Only the selection limit is forwarded to the zone selector.
        Intent intent = new Intent(this, ActParentZoneUnitSelector.class);
        intent.putExtra("maxSelecteNum", maxSelectNum);
        startActivityForResult(intent, 12294);
    }

    /**
     * 查询
     */
    private void intentToInquery() {
        Intent intentInquery = new Intent(this, ActInquiryUnit.class);
        // These extras are keyed by string resources rather than literal names, so the receiving
        // screen must read them with the same resources.
        intentInquery.putExtra(getString(com.garlerel.yxsmarteducation.R.string.max_select_num), maxSelectNum);
        intentInquery.putExtra(getString(com.garlerel.yxsmarteducation.R.string.directly), directly);
        intentInquery.putExtra(getString(com.garlerel.yxsmarteducation.R.string.sup_or_sub), supOrSub);
        startActivityForResult(intentInquery, 12294);
    }

    /**
     * 已选择
     */
    private void intentToSelected() {
        Intent intentSelected = new Intent(this, ActTenantSelected.class);
        // Opened without requesting a result, so returning from it does not refresh the count
        // here.
        startActivity(intentSelected);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All child selectors share request code 12294. RESULT_OK means the user stepped back and
        // only the count needs refreshing. 16385 means a child confirmed, so this screen returns
        // the selection at once. Other result codes are ignored.
        if (requestCode == 12294) {
            if (resultCode == RESULT_OK) {
                updateView();
            } else if (resultCode == 16385) {
                confirmSelect();
            }
        }
    }

    SelectorAdapter.OnItemClickListener mOnItemClickListener = new SelectorAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Trace of the position checks. With supOrSub null and zone school on, row 0 is the
            // zone row and opens the zone selector. With "sub", row 0 opens the subordinate
            // selector with flag 0, and row 1 is the zone row. With "subAndDirectory", row 1 opens
            // the subordinate selector with flag 1, and row 2 is the zone row.
            if (position == DIRECTLY_NO && !SUPORSUB_SUP.equals(supOrSub) && !SUPORSUB_SUB.equals(supOrSub)
                    && !SUPORSUB_SUBANDDIRECTORY.equals(supOrSub)) {
                intentToZoneUnit();
            } else if (position == DIRECTLY_NO) {
                intentToSubOrSupUnit(DIRECTLY_NO);
            } else if (position == DIRECTLY_YES && SUPORSUB_SUBANDDIRECTORY.equals(supOrSub)) {
                intentToSubOrSupUnit(DIRECTLY_YES);
            } else if (position == DIRECTLY_YES && !SUPORSUB_SUBANDDIRECTORY.equals(supOrSub)) {
                intentToZoneUnit();
            } else if (position == 2 && SUPORSUB_SUBANDDIRECTORY.equals(supOrSub)) {
                intentToZoneUnit();
            }
        }

        @Override
        public void onImageSeletorClick(int position) {

        }
    };

    /**
     * 更新已选择人数
     */
    private void updateView() {
        // selectedList must be non-null here. The adapter is reloaded with the same unitList.
        mTvSelectedNum.setText(String.format(getString(com.garlerel.yxsmarteducation.R.string.selector_unit_count), selectedList.size()));
        if (mSelectorAdapter != null) {
            mSelectorAdapter.updateDepartmentListView(unitList);
        }
    }
}
