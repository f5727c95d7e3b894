/*
 * Lists the top-level zone units that a user can open while picking tenants. The list is first
 * filled from the local database and then from the network, and both sources keep only results
 * whose type equals ActZone.ZONE_PREFIXION. Each time the data arrives, updateView redraws the
 * list. Tapping a row opens ActZoneUnitSelector for that zone's tree with request code 12294. If
 * that screen returns 16385, this one confirms and returns 16385 as well, so a confirmation passes
 * back through the stack; RESULT_OK only refreshes the selected count. The count comes from the
 * static ActUnitSelector.selectedList.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlerel.application.BaseActYx;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.xiangchengjiaotou.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.ZoneResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 校园单位的 纵向树组织
 */

public class ActParentZoneUnitSelector extends BaseActYx {

    private static final String TAG = ActParentZoneUnitSelector.class.getSimpleName();

    private CommonTitleView mCommonTitleView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private SelectorAdapter mSelectorAdapter;
    private TextView mTvConfirmSelect, mTvSelectedNum;
    private ProgressBar mProgressBar;//获取组织数据的时候

    private TextView noContentTxt;
    private LinearLayout noContentLl;

    /**
     * Backing list for the adapter and the index source for item clicks. handlerData clears and
     * refills this same instance instead of replacing it.
     */
    public List<DepartmentEntity> unitList;// 可见的学校网络单位列表

    /**
     * Set in the zone callback's onStart and cleared in stopRefresh. While it is true,
     * getDataFromNet drops new requests, so a swipe refresh during a load starts nothing.
     */
    private boolean isUpdating = false;

    /**
     * Selection limit forwarded unchanged to the next level. It is read from the "maxSelecteNum"
     * extra, and a missing or non-positive value becomes Integer.MAX_VALUE.
     */
    private int maxSelectNum;
    private SelectorDataManager mSelectorDataManager;// 全局的数据管理者


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData, which attaches the adapter to mRecyclerView.
        setContentView(com.garlerel.yxsmarteducation.R.layout.act_subordinate_unit);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        initTitle();
        mRecyclerView = findViewById(com.garlerel.yxsmarteducation.R.id.contact_rv);
        mProgressBar = findViewById(R.id.progressBar);
        // Hidden here and shown by initData only when the first network load starts; stopRefresh
        // hides it again.
        ViewUtils.setGone(mProgressBar);

        mTvConfirmSelect = (TextView) findViewById(R.id.ok_txt);
        mTvConfirmSelect.setOnClickListener(mOnClickListener);
        mTvSelectedNum = (TextView) findViewById(com.garlerel.yxsmarteducation.R.id.selector_txt);// 点击进入已选界面
        mTvSelectedNum.setOnClickListener(mOnClickListener);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataFromNet();//重新获取组织数据
            }
        });

        //设置列表为空时的布局
        noContentLl = (LinearLayout) findViewById(com.garlerel.yxsmarteducation.R.id.no_content_ll);
        noContentTxt = (TextView) findViewById(com.garlerel.yxsmarteducation.R.id.no_content_txt);
        noContentLl.setVisibility(View.GONE);
    }

    private void initTitle() {
        mCommonTitleView = (CommonTitleView) findViewById(com.garlerel.yxsmarteducation.R.id.common_title_view);
        mCommonTitleView.setTiteText(com.garlerel.yxsmarteducation.R.string.zone_school);
        mCommonTitleView.setLfetRight(true, false);
        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        mCommonTitleView.setTitleRightTxt(getString(com.garlerel.yxsmarteducation.R.string.selected_all));

        mCommonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                // Same result as the back key: finish with RESULT_OK, which the caller does not
                // treat as a confirmation.
                onBack(RESULT_OK);
            }

            @Override
            public void onCenterClick() {
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The confirm text finishes with 16385, and the count text opens the selected list.
            if (v.getId() == R.id.ok_txt) {
                confirmSelect();
            } else if (v.getId() == com.garlerel.yxsmarteducation.R.id.selector_txt) {
                intentToSelected();
            }
        }
    };

    private void initData() {
        // A missing extra yields Integer.MAX_VALUE. For example, 0 or -3 is also replaced by
        // Integer.MAX_VALUE below, while 5 stays 5.
        maxSelectNum = getIntent().getIntExtra("maxSelecteNum", Integer.MAX_VALUE);
        if (maxSelectNum <= 0) {
            maxSelectNum = Integer.MAX_VALUE;
        }
        Timber.d("maxSelectNum：%s", maxSelectNum);
        mSelectorDataManager = new SelectorDataManager();
        unitList = new ArrayList<>();// 创建单位树结构List
        mSelectorAdapter = new SelectorAdapter(unitList, new ArrayList<>(), false, false, false);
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
        // Runs before any data exists, so the empty layout shows and the selected count is filled
        // in immediately.
        updateView();
        // Stored zones appear at once, and the network result later replaces them through the same
        // handlerData path.
        getZoneDataFromDb();//加载组织树信息
        ViewUtils.setVisible(mProgressBar);
        getDataFromNet();
    }

    // 获取全部组织信息
    private void getDataFromNet() {
        // Skips the request while one is in flight. stopRefresh does not run in that case, so it
        // is the earlier load that stops the spinner.
        if (isUpdating) {
            return;
        }
        getZoneData();
    }

    /**
     * 获取所有组织信息，并分发
     */
    private void getZoneData() {
        mSelectorDataManager.getZoneList(new SelectorDataManager.ZoneCallBack() {
            @Override
            public void onStart() {
                isUpdating = true;
            }

            @Override
            public void onFailed() {
                // On failure, unitList keeps whatever the database load put there.
                stopRefresh();
            }

            @Override
            public void onSuccess(List<ZoneResult> list) {
                stopRefresh();
                // Same filter as the database path, so both sources produce the same kind of list.
                List<ZoneResult> filterList = new ArrayList<>();
                for (ZoneResult result : list) {
                    if (ActZone.ZONE_PREFIXION.equals(result.getType())) {//只保留该类型的组织
                        filterList.add(result);
                    }
                }
                handlerData(filterList);
            }
        });
    }

    // 先从本地加载组织信息，然后重新更新
    private void getZoneDataFromDb() {
        List<ZoneResult> zoneList = new ArrayList<>();
        for (ZoneResult result : mSelectorDataManager.getZoneListFromDb()) {
            if (ActZone.ZONE_PREFIXION.equals(result.getType())) {
                zoneList.add(result);
            }
        }
        handlerData(zoneList);
    }

    // 处理组织信息数据，更新页面
    private void handlerData(List<ZoneResult> list) {
        // Clears and refills in place because the adapter and the click listener both hold this
        // instance.
        unitList.clear();
        for (ZoneResult zoneResult : list) {// 全部组织
            unitList.add(DepartmentEntity.parseDepartmentEntity(zoneResult));// 解析转换类型
        }
        updateView();
    }

    private void stopRefresh() {
        isUpdating = false;
        ViewUtils.setGone(mProgressBar);
        // Guards the spinner reset; isUpdating and the progress bar are reset before this check
        // regardless.
        if (mSwipeRefreshLayout == null) return;
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    // 确认选中单位
    private void confirmSelect() {
        // 16385 is the result code this screen and its child use to mean confirm; onActivityResult
        // forwards it up a level.
        onBack(16385);//回调原来的act的onActivityResult
    }

    SelectorAdapter.OnItemClickListener mOnItemClickListener = new SelectorAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {// 跳转展开的二级的组织界面
            // The adapter puts getTopItem rows before the units. For example, with a top item
            // count of 1, tapping position 3 opens unitList index 2.
            DepartmentEntity entity = unitList.get(position - mSelectorAdapter.getTopItem());
            intentToZoneUnitSelector(entity);//跳入二级组织
        }

        @Override
        public void onImageSeletorClick(int position) {

        }

    };

    private void intentToZoneUnitSelector(DepartmentEntity entitie) {
        Intent intent = new Intent(this, ActZoneUnitSelector.class);
        intent.putExtra("maxSelecteNum", maxSelectNum);
        // The cast requires getObject to return a ZoneResult; every entity in unitList is built by
        // parseDepartmentEntity from a ZoneResult.
        intent.putExtra("treeName", ((ZoneResult) entitie.getObject()).getZoneName());
        intent.putExtra("treeId", ((ZoneResult) entitie.getObject()).getTreeId());
        // Request code 12294 is the only one onActivityResult handles.
        startActivityForResult(intent, 12294);
    }

    // 已选
    private void intentToSelected() {
        // Started without a request code, so returning from it does not pass through
        // onActivityResult.
        startActivity(new Intent(this, ActTenantSelected.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12294) {
            if (resultCode == RESULT_OK) {
                // The child may have changed ActUnitSelector.selectedList, so the count text is
                // redrawn.
                updateView();
            } else if (resultCode == 16385) {
                // The child confirmed, so this screen finishes with 16385 too, carrying the
                // confirmation to its own caller.
                confirmSelect();
            }
        }
    }

    private void updateView() {
        noContentTxt.setText(String.format(getString(com.garlerel.yxsmarteducation.R.string.has_no_data), getString(com.garlerel.yxsmarteducation.R.string.zone_school)));
        if (unitList.size() > 0) {
            noContentLl.setVisibility(View.GONE);
        } else {
            noContentLl.setVisibility(View.VISIBLE);
        }
        mSelectorAdapter.updateDepartmentListView(unitList);
        // The count reads the static ActUnitSelector.selectedList, shared with the other selector
        // screens, rather than anything held here.
        mTvSelectedNum.setText(String.format(getString(com.garlerel.yxsmarteducation.R.string.selector_unit_count), ActUnitSelector.selectedList.size()));
    }

    private void intentToInquery() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the key so the default back handling does not also finish without a result.
            onBack(RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack(int code) {
        // The result carries no extras; callers act on the result code alone.
        Intent intent = new Intent();
        setResult(code, intent);
        finish();
    }


}
