/*
 * Lets the user pick units (tenants) under one zone node. Units are read from the local zone cache
 * rather than the network, and choices are recorded in the static ActUnitSelector.selectedList
 * that other selector screens share. initData reads the limit and node from the intent, builds the
 * adapter and loads rows through getZoneData and handlerData. Every click path then edits both the
 * entities' selected flag and the shared list, adjusts selectedTenantCount, and ends with
 * updateView to refresh the title, count and empty state. Back and the left arrow return
 * RESULT_OK, while the confirm button returns 16385, so the caller can tell a plain return from a
 * confirmed selection.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.BaseActYx;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.xiangchengjiaotou.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.UnitContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.ZoneResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 区域内单位选择页
 */
public class ActZoneUnitSelector extends BaseActYx {
    private static final String TAG = "ActZoneUnitSelector";
    private RecyclerView mRecyclerView;

    private CommonTitleView mCommonTitleView;
    private TextView mTvConfirmSelect;

    private SelectorAdapter mSelectorAdapter;
    /**
     * Number of units in unitList that are selected. Unlike ActUnitSelector.selectedList.size(),
     * it leaves out units picked under other zones, and isAllUnitSelected compares it with
     * unitList.size().
     */
    private int selectedTenantCount = 0;



    /**
     * Rows shown for this zone, handed to the adapter at construction and again on each
     * updateView.
     */
    private List<ContactEntity> unitList;
    /**
     * Upper bound on the size of the whole shared selected list, not on this zone alone; a missing
     * or non-positive extra becomes Integer.MAX_VALUE.
     */
    private int maxSelectNum;
    private SelectorDataManager mSelectorDataManager;

    private String treeName;
    /**
     * Zone node id; only cached units whose parent id equals it are listed, and a null id lists
     * none.
     */
    private String treeId;

    private ProgressBar mProgressBar;
    private TextView mTvSelectedNum;
    private LinearLayout noContentLl;
    private TextView noContentTxt;


    private static final int PAGE_SIZE = 1000;
    private static final int PAGE_INDEX = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.garlerel.yxsmarteducation.R.layout.act_unit_unit);
        initView();
        initData();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void initView() {
        initTitle();
        mRecyclerView = (RecyclerView) findViewById(com.garlerel.yxsmarteducation.R.id.contact_rv);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        ViewUtils.setGone(mProgressBar);

        mTvConfirmSelect = (TextView) findViewById(R.id.ok_txt);
        mTvConfirmSelect.setOnClickListener(mOnClickListener);

        mTvSelectedNum= (TextView) findViewById(com.garlerel.yxsmarteducation.R.id.selector_txt);
        mTvSelectedNum.setOnClickListener(mOnClickListener);

        noContentLl = (LinearLayout) findViewById(com.garlerel.yxsmarteducation.R.id.no_content_ll);
        noContentTxt = (TextView) findViewById(com.garlerel.yxsmarteducation.R.id.no_content_txt);

        noContentLl.setVisibility(View.GONE);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initTitle() {
        mCommonTitleView =  findViewById(com.garlerel.yxsmarteducation.R.id.common_title_view);
        mCommonTitleView.setTiteText(com.garlerel.yxsmarteducation.R.string.zone_school);
        mCommonTitleView.setLfetRight(true, true);
        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        mCommonTitleView.setTitleRightTxt(getString(com.garlerel.yxsmarteducation.R.string.selected_all));
        mCommonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                onBack(RESULT_OK);
            }

            @Override
            public void onRightClick() {
                // Acts as a toggle: when every unit in this zone is selected, the button deselects
                // them, removing only this zone's units from the shared list and leaving picks
                // from other zones in place.
                if(isAllUnitSelected()){
                    for (ContactEntity c : unitList) {
                        if (c.isSelector()) {
                            c.setIsSelector(false);
                            ActUnitSelector.selectedList.remove(c);
                            selectedTenantCount--;
                        }
                    }
                }else {
                    // Select-all is refused when the shared list would then hold more units than the
                    // limit. For example, a limit of 5 with 6 units shows the toast and changes nothing.
                    if(maxSelectNum < ActUnitSelector.selectedList.size() + (unitList.size() - selectedTenantCount)) {
                        ToastUtil.showShort(ActZoneUnitSelector.this, getString(com.garlerel.yxsmarteducation.R.string.selector_unit_has_reached_max));
                        return;
                    }
                    for (ContactEntity c : unitList) {
                        if (!c.isSelector()) {
                            c.setIsSelector(true);
                            // The contains check keeps the shared list free of duplicates when an
                            // equal entity was already added elsewhere.
                            if(!ActUnitSelector.selectedList.contains(c)) {
                                ActUnitSelector.selectedList.add(c);
                            }
                            selectedTenantCount++;
                        }
                    }
                }
                updateView();
            }

            @Override
            public void onCenterClick() {

            }
        });
    }

    private void initData() {
        // The extra key is spelled maxSelecteNum, so callers must use that exact key.
        maxSelectNum = getIntent().getIntExtra("maxSelecteNum", Integer.MAX_VALUE);

        if(maxSelectNum <= 0){
            maxSelectNum = Integer.MAX_VALUE;
        }

        treeName = getIntent().getStringExtra("treeName");
        treeId = getIntent().getStringExtra("treeId");


        Timber.d("maxSelectNum：%s", maxSelectNum);

        // The zone name passed in replaces the title text set in initTitle.
        mCommonTitleView.setTiteText(treeName);
        mSelectorDataManager = new SelectorDataManager();
        unitList = new ArrayList<>();
        mSelectorAdapter = new SelectorAdapter<>(new ArrayList<>(), unitList, false, false, false);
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
        getDataFromNet();
    }


    /**
     * 从缓存中获取数据
     */
    private void getDataFromNet(){
            // Despite the name, rows come only from the local database through getZoneData, and no
            // request is made.
            getZoneData();
    }

    /**
     * 从缓存中获取首页公司树数据
     */
    private void getZoneData() {
        List<ZoneResult> list = new ArrayList<>();
        List<ZoneResult> dateList = mSelectorDataManager.getZoneListFromDb();
        for(ZoneResult r : dateList){
            // Keeps only tenant-type entries that are direct children of treeId.
            if(ActZone.TENANT_PREFIXION.equals(r.getType()) && treeId != null && treeId.equals(r.getParentId())) {
                list.add(r);
            }
        }
        handlerData(list);
    }




    /**
     * 处理首页公司树、单位数据
     * @param zoneList 公司树、单位数据列表
     */
    private void handlerData(List<ZoneResult> zoneList) {
        // Rebuilds the list and the count from scratch, so calling it again does not double-count.
        unitList.clear();
        selectedTenantCount = 0;
        for (ZoneResult zone : zoneList) {
            ContactEntity c = UnitContactEntity.parseUnitContactEntity(zone);
            // A unit is preselected when an equal entity is already in the shared list, as after
            // returning from another zone.
            if (ActUnitSelector.selectedList.contains(c)) {
                c.setSelector(true);
                selectedTenantCount++;
            }
            unitList.add(c);
        }
        //H5跳转选中
        //已选择的单位ids
        List<String> selectedUnitIds =  new ArrayList<>();
        // Ids handed over from the H5 page are matched against tenant ids as strings. A match is
        // selected and added to the shared list if absent. The count rises only when the unit was
        // not already selected, so an id matching a preselected unit is not counted twice.
        for(String id : ActUnitSelector.h5SelectedUnitIdList){
            for(ContactEntity c : unitList){
                if(id != null && id.equals(String.valueOf(c.getTenantId()))){
                    if (!c.isSelector()) {
                        selectedTenantCount++;
                    }
                    c.setIsSelector(true);
                    if(!ActUnitSelector.selectedList.contains(c)) {
                        ActUnitSelector.selectedList.add(c);
                    }
                    selectedUnitIds.add(id);
                    // Stops at the first unit with this id.
                    break;
                }
            }
        }
        //未找到的单位id列表
        ActUnitSelector.h5SelectedUnitIdList.removeAll(selectedUnitIds);

        updateView();
    }



    /**
     * 底部确定按钮单击事件
     */
    private void confirmSelect() {
        // 16385 marks a confirmed selection to the caller, distinct from the RESULT_OK used by
        // back.
        onBack(16385);
    }

    /**
     * 跳转至已选界面
     * */
    private void intentToSelected(){
        Intent intent = new Intent(this, ActTenantSelected.class);
        startActivity(intent);
    }


    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ok_txt) {
                confirmSelect();
            } else if (v.getId() == com.garlerel.yxsmarteducation.R.id.selector_txt) {
                intentToSelected();
            }
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 12294 with RESULT_OK means the shared list may have changed on another screen,
        // so every flag and the count are rebuilt from it. Result 16385 passes the confirmation on
        // by finishing with 16385 as well.
        if (requestCode == 12294) {
            if (resultCode == RESULT_OK) {
                selectedTenantCount = 0;
                for (ContactEntity c : unitList) {
                    c.setIsSelector(false);
                }

                for (ContactEntity c : unitList) {
                    if (ActUnitSelector.selectedList.contains(c)) {
                        c.setIsSelector(true);
                        selectedTenantCount++;
                    }
                }
                updateView();
            } else if (resultCode == 16385) {
                confirmSelect();
            }
        }
    }


    SelectorAdapter.OnItemClickListener mOnItemClickListener = new SelectorAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // Adapter positions include leading rows counted by getTopItem, which are subtracted
            // to index unitList; with one top row, position 3 maps to unitList.get(2).
            ContactEntity c = unitList.get(position - mSelectorAdapter.getTopItem());

            //item左上角的checkBox或item被单击或。
            if (c.isSelector()) {
                c.setIsSelector(false);
                ActUnitSelector.selectedList.remove(c);
                selectedTenantCount--;
            } else if (ActUnitSelector.selectedList.size() >= maxSelectNum) {
                //满了
                if(maxSelectNum == 1){
                    //先清空数据并修改数据状态，再添加
                    int index = unitList.indexOf(ActUnitSelector.selectedList.get(0));
                    // The local count drops only when the previous pick is in this zone; a pick
                    // from another zone just loses its flag and is cleared from the shared list.
                    if (index >= 0) { selectedTenantCount--; unitList.get(index).setIsSelector(false); }
                    ActUnitSelector.selectedList.get(0).setIsSelector(false);
                    ActUnitSelector.selectedList.clear();
                    c.setIsSelector(true);
                    if(!ActUnitSelector.selectedList.contains(c)) {
                        ActUnitSelector.selectedList.add(c);
                    }
                    selectedTenantCount++;

                }else {
                    ToastUtil.showShort(ActZoneUnitSelector.this, getString(com.garlerel.yxsmarteducation.R.string.selector_unit_has_reached_max));
                }
            } else {
                c.setIsSelector(true);
                if(!ActUnitSelector.selectedList.contains(c)) {
                    ActUnitSelector.selectedList.add(c);
                }
                selectedTenantCount++;
            }
            updateView();
        }

        @Override
        public void onImageSeletorClick(int position) {

        }
    };

    private void updateView() {

        // The right title button reads cancel when all units here are selected and select-all
        // otherwise, matching the toggle in onRightClick.
        mCommonTitleView.setTitleRightTxt(getString(isAllUnitSelected()?com.garlerel.yxsmarteducation.R.string.cancel:com.garlerel.yxsmarteducation.R.string.selected_all));
        mSelectorAdapter.updateContactListView(unitList);
        // The count shows the whole shared list, including units chosen in other zones.
        mTvSelectedNum.setText(String.format(getString(com.garlerel.yxsmarteducation.R.string.selector_unit_count), ActUnitSelector.selectedList.size()));

        if(unitList.size()>0)
            noContentLl.setVisibility(View.GONE);
        else
            noContentLl.setVisibility(View.VISIBLE);
    }


    /**
     * 是否全选
     * @return isAlladd
     * */
    private boolean isAllUnitSelected(){
        // An empty list is never treated as all selected, so the title button keeps its select-all
        // text.
        if(unitList != null && !unitList.isEmpty() && selectedTenantCount == unitList.size()){
            return true;
        }

        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key leaves through onBack with RESULT_OK, like the left title arrow,
        // instead of the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(RESULT_OK);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * 退出界面返回
     *
     * @param result 返回标记
     */
    private void onBack(int result) {
        // An empty intent goes with the result; the selection itself is kept in
        // ActUnitSelector.selectedList, not in this intent.
        setResult(result, new Intent());
        finish();
    }

    private void intentToInquery(){

    }
}
