/*
 * Lets the user pick superior or subordinate units, direct or not, from one list loaded over the
 * network. Picks are added to and removed from the static selectedList held by ActUnitSelector,
 * which other screens also read and change. onCreate builds the views, then initData reads the
 * intent extras and starts the first load; getDataFromNet chooses the superior or subordinate
 * query, and handlerData rebuilds unitList, marking units already in selectedList or named in
 * h5SelectedUnitIdList. Item taps, the title's select-all toggle and results from the search
 * screen each update selection flags, selectedList and selectedTenantCount together, then call
 * updateView to redraw. Leaving returns RESULT_OK, while the confirm button returns 16385 to the
 * caller.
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
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.xiangchengjiaotou.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.UnitSelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.UnitContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.UnitResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ActSubOrSupUnitSelector extends BaseActYx {
    private static final String TAG = "ActSubOrSupUnitSelector";
    private List<ContactEntity> unitList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private TextView mTvConfirmSelect, mTvSelectedNum;
    private CommonTitleView mCommonTitleView;
    /**
     * Set in a request's onStart and cleared in stopRefresh; getDataFromNet does nothing while it
     * is true, so a pull-to-refresh during a load starts no second request.
     */
    private boolean isUpdating = false;
    private UnitSelectorAdapter mSelectorAdapter;
    private SelectorDataManager mSelectorDataManager;
    /**
     * Every query asks for page PAGE_INDEX with up to PAGE_SIZE units, and only that one page is
     * shown.
     */
    private static final int PAGE_SIZE = 1000;
    private static final int PAGE_INDEX = 1;
    private static final String SUPORSUB_SUB = "sub";
    private static final String SUPORSUB_SUP = "sup";
    private static final String SUPORSUB_SUBANDDIRECTORY = "subAndDirectory";
    private static final int DIRECTLY_YES = 1;
    private static final int DIRECTLY_NO = 0;
    private String token;

    private String keyWord = null;
    // 当前列表中已选中的单位个数
    private int selectedTenantCount = 0;
    private LinearLayout noContentLl;
    private TextView noContentTxt;
    /**
     * Holds the supOrSub extra; only "sup" picks the superior query, and any other value, null
     * included, picks the subordinate one.
     */
    private String supOrSub;
    /**
     * 1 asks for direct units only and 0 for indirect ones; it also picks the title text.
     */
    private int directly;
    /**
     * Upper bound on the size of the shared selectedList, not on picks from this list alone.
     */
    private int maxSelectNum;
    /**
     * When 1, overrides supOrSub and directly: the subordinate query runs with 0 and the title
     * reads as all subordinate units.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.garlerel.yxsmarteducation.R.layout.act_subordinate_unit);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finds the views and wires clicks and pull-to-refresh; it must run before initData, which
     * uses mRecyclerView and mCommonTitleView.
     */
    private void initView() {
        initTitle();
        mRecyclerView = (RecyclerView) findViewById(com.garlerel.yxsmarteducation.R.id.contact_rv);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        ViewUtils.setGone(mProgressBar);
        mTvConfirmSelect = (TextView) findViewById(R.id.ok_txt);
        mTvConfirmSelect.setOnClickListener(mOnClickListener);
        mTvSelectedNum = (TextView) findViewById(com.garlerel.yxsmarteducation.R.id.selector_txt);
        mTvSelectedNum.setOnClickListener(mOnClickListener);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataFromNet();
            }
        });
        noContentLl = (LinearLayout) findViewById(com.garlerel.yxsmarteducation.R.id.no_content_ll);
        noContentTxt = (TextView) findViewById(com.garlerel.yxsmarteducation.R.id.no_content_txt);
        // The empty-state view stays hidden until updateView finds unitList empty.
        noContentLl.setVisibility(View.GONE);
    }

    private void initTitle() {
        mCommonTitleView = (CommonTitleView) findViewById(com.garlerel.yxsmarteducation.R.id.common_title_view);
        mCommonTitleView.setLfetRight(true, true);
        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        mCommonTitleView.setTitleRightTxt(getString(com.garlerel.yxsmarteducation.R.string.selected_all));
        mCommonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                onBack(RESULT_OK);
            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onRightClick() {
                // Acts as a toggle. If every loaded unit is selected, all are deselected;
                // otherwise the unselected ones are added, but only when the shared list then
                // fits within maxSelectNum.
                if (isAllUnitSelected()) {
                    // Walking the whole list keeps selectedTenantCount in step; entities removed
                    // here also leave the shared list that other screens see.
                    for (ContactEntity unitEntity : unitList) {
                        if (unitEntity.isSelector()) {
                            unitEntity.setIsSelector(false);
                            ActUnitSelector.selectedList.remove(unitEntity);
                            selectedTenantCount--;
                        }
                    }
                } else {
                    // Counts the units that would be added, unitList.size() minus
                    // selectedTenantCount, on top of everything already picked anywhere. Example:
                    // maxSelectNum 5, selectedList size 3, and four units here with one selected
                    // gives 3 + 3 = 6 > 5, so a toast is shown and nothing changes.
                    if (maxSelectNum < ActUnitSelector.selectedList.size() + (unitList.size() - selectedTenantCount)) {
                        ToastUtil.showShort(ActSubOrSupUnitSelector.this, getString(com.garlerel.yxsmarteducation.R.string.selector_unit_has_reached_max));
                        return;
                    }
                    for (ContactEntity unitEntity : unitList) {
                        if (!unitEntity.isSelector()) {
                            unitEntity.setIsSelector(true);
                            // The contains check keeps an entity that equals one already picked
                            // from appearing twice in the shared list.
                            if (!ActUnitSelector.selectedList.contains(unitEntity)) {
                                ActUnitSelector.selectedList.add(unitEntity);
                            }
                            selectedTenantCount++;
                        }
                    }
                }
                updateView();
            }
        });
    }

    /**
     * Reads the extras, builds the adapter over unitList and starts the first load with the
     * progress bar visible. A missing or non-positive maxSelecteNum becomes Integer.MAX_VALUE, so
     * there is no limit; a missing directly defaults to direct units.
     */
    private void initData() {
        token = getIntent().getStringExtra("token");
        flag = getIntent().getIntExtra("flag",0);
        Timber.d("h5SelectedUnitIdList：%s", ActUnitSelector.h5SelectedUnitIdList);
        maxSelectNum = getIntent().getIntExtra("maxSelecteNum", Integer.MAX_VALUE);
        if (maxSelectNum <= 0) {
            maxSelectNum = Integer.MAX_VALUE;
        }
        Timber.d("maxSelectNum：%s", maxSelectNum);
        directly = getIntent().getIntExtra("directly", DIRECTLY_YES);
        Timber.d("directly：%s", directly);
        supOrSub = getIntent().getStringExtra("supOrSub");
        Timber.d("supOrSub：%s", supOrSub);
        mSelectorDataManager = new SelectorDataManager();
        unitList = new ArrayList<>();
        // The adapter receives unitList; updateView passes the same list back through
        // updateContactListView after each change.
        mSelectorAdapter = new UnitSelectorAdapter(new ArrayList<>(), unitList, false, false, true);
        mSelectorAdapter.setIsSelectingTenant(true);// 是选择对象界面
        mRecyclerView.setAdapter(mSelectorAdapter);
        mSelectorAdapter.setOnItemClickListener(mOnItemClickListener);
        mSelectorAdapter.setSearchTextClickListener(new UnitSelectorAdapter.SearchTextClickListener() {
            @Override
            public void txtClick() {
                intentToInquery();
            }
        });
        mRecyclerView.setAdapter(mSelectorAdapter);
        mCommonTitleView.setTiteText(getTitleStr());
        ViewUtils.setVisible(mProgressBar);
        getDataFromNet();
    }

    /**
     * Chooses the query from flag, supOrSub and directly; both queries end in stopRefresh and, on
     * success, in handlerData.
     */
    private void getDataFromNet() {
        if (isUpdating) {
            return;
        }
        // flag 为 1 时获取所有下级单位
        if (flag == 1){
            getSubDate(0);
        }else if (SUPORSUB_SUP.equals(supOrSub)) { // 上级
            getSupDate();
        } else { // 下级
            getSubDate(directly);
        }
    }

    private void getSupDate() {
        // On failure only the spinners are stopped, and unitList keeps its previous contents.
        mSelectorDataManager.getSuperiorUnitList(directly, keyWord, PAGE_INDEX, PAGE_SIZE, new SelectorDataManager.UnitResultCallBack() {
            @Override
            public void onStart() {
                isUpdating = true;
            }

            @Override
            public void onFailed() {
                stopRefresh();
            }

            @Override
            public void onSuccess(List<UnitResult> list, int totalPage) {
                stopRefresh();
                handlerData(list);
            }
        });
    }

    /**
     * Takes directly as a parameter so getDataFromNet can force 0 when flag is 1; the field of the
     * same name is left unchanged.
     */
    private void getSubDate(int directly) {
        mSelectorDataManager.getSubordinateUnitList(directly, keyWord, PAGE_INDEX, PAGE_SIZE, new SelectorDataManager.UnitResultCallBack() {
            @Override
            public void onStart() {
                isUpdating = true;
            }

            @Override
            public void onFailed() {
                // A failure toast is shown, then the spinners stop; unitList keeps its previous
                // contents.
                ToastUtil.showShort(YxOaApplication.context,"加载失败");
                stopRefresh();
            }

            @Override
            public void onSuccess(List<UnitResult> list, int totalPage) {
                stopRefresh();
                handlerData(list);
            }
        });
    }

    /**
     * Replaces unitList with the fetched page and recounts selectedTenantCount from zero, so units
     * picked earlier, here or on another screen, show as selected again after a refresh.
     */
    private void handlerData(List<UnitResult> list) {
        unitList.clear();
        selectedTenantCount = 0;
        for (UnitResult networkEntity : list) {
            ContactEntity contactEntity = UnitContactEntity.parseUnitContactEntity(networkEntity);
            // Membership is tested with contains, so it depends on ContactEntity's equals.
            if (ActUnitSelector.selectedList.contains(contactEntity)) {
                contactEntity.setSelector(true);
                selectedTenantCount++;
            }
            unitList.add(contactEntity);
        }
        // Ids in h5SelectedUnitIdList that match a loaded unit's tenant id are selected and added
        // to selectedList, then dropped from the id list so each is applied once; ids with no
        // match stay for a later load.
        List<String> removeList = new ArrayList<>();
        for (String unitId : ActUnitSelector.h5SelectedUnitIdList) {
            for (ContactEntity obj : unitList) {
                // An exception in one comparison, such as a null id, is printed and the scan moves
                // on to the next unit.
                try {
                if (unitId.equals(String.valueOf(obj.getTenantId()))) {
                    // Counting only units not yet flagged keeps an id that names an
                    // already-selected unit from being counted twice.
                    if (!obj.isSelector()) {
                        selectedTenantCount++;
                    }
                    obj.setIsSelector(true);
                    if (!ActUnitSelector.selectedList.contains(obj)) {
                        ActUnitSelector.selectedList.add(obj);
                    }
                    removeList.add(unitId);
                    // Stops at the first unit with this tenant id.
                    break;
                }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }

        // Removal waits until both loops end, so the list being iterated is not changed during
        // iteration.
        ActUnitSelector.h5SelectedUnitIdList.removeAll(removeList);
        updateView();
    }

    /**
     * Clears isUpdating so the next refresh can start, and hides both the progress bar and the
     * swipe indicator.
     */
    private void stopRefresh() {
        isUpdating = false;
        ViewUtils.setGone(mProgressBar);
        if (mSwipeRefreshLayout == null) {
            return;
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void confirmSelect() {
        // 16385 is the same code the search screen returns to ask for confirmation;
        // onActivityResult passes it on here, so a confirm there closes this screen too.
        onBack(16385);
    }

    /**
     * Opens the search screen with the same limit and query mode; its result arrives in
     * onActivityResult under request code 12294.
     */
    private void intentToInquery() {
        Intent intent = new Intent(ActSubOrSupUnitSelector.this, ActInquiryUnit.class);
        intent.putExtra(getString(com.garlerel.yxsmarteducation.R.string.max_select_num), maxSelectNum);// 可选的最大数
        intent.putExtra(getString(com.garlerel.yxsmarteducation.R.string.directly), directly);
        intent.putExtra(getString(com.garlerel.yxsmarteducation.R.string.sup_or_sub), supOrSub);
        startActivityForResult(intent, 12294);
    }

    private void intentToSelected() {
        // The selected-units screen gets ActUnitSelector.selectedList directly, not through this
        // intent.
        startActivity(new Intent(ActSubOrSupUnitSelector.this, ActTenantSelected.class));
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ok_txt) {
                confirmSelect();
            } else if (view.getId() == com.garlerel.yxsmarteducation.R.id.selector_txt) {
                intentToSelected();
            }
        }
    };

    UnitSelectorAdapter.OnItemClickListener mOnItemClickListener = new UnitSelectorAdapter.OnItemClickListener() {
        @Override
        public void onImageSeletorClick(int i) {

        }

        @Override
        public void onItemClick(View view, int i) {
            // 搜索
            if (i == 0) {
                intentToInquery();
                return;
            }
            // Adapter positions include getTopItem() rows before the units, so that count is
            // subtracted; if getTopItem() returns 1, position 1 maps to unitList index 0.
            ContactEntity unitEntity = unitList.get(i - mSelectorAdapter.getTopItem());
            if (unitEntity.isSelector()) {// 已经选择过了
                unitEntity.setIsSelector(false);
                ActUnitSelector.selectedList.remove(unitEntity);
                selectedTenantCount--;
            } else {
                if (ActUnitSelector.selectedList.size() >= maxSelectNum) {// 达到可选择的最大个数
                    // With a limit of one, a tap swaps the choice instead of being refused. The
                    // previous pick is unflagged, selectedTenantCount drops only if that pick is
                    // in this list (index >= 0), and the tapped unit becomes the only entry.
                    if (maxSelectNum == 1) {
                        int index = unitList.indexOf(ActUnitSelector.selectedList.get(0));
                        if (index >= 0) { selectedTenantCount--; unitList.get(index).setIsSelector(false); }
                        // The old entity is also unflagged directly, since it may come from
                        // another list and not be in unitList.
                        ActUnitSelector.selectedList.get(0).setIsSelector(false);
                        ActUnitSelector.selectedList.clear();
                        unitEntity.setIsSelector(true);
                        if (!ActUnitSelector.selectedList.contains(unitEntity)) {
                            ActUnitSelector.selectedList.add(unitEntity);
                        }
                        selectedTenantCount++;
                    } else {
                        ToastUtil.showShort(ActSubOrSupUnitSelector.this, getString(com.garlerel.yxsmarteducation.R.string.selector_unit_has_reached_max));
                    }
                } else {
                    unitEntity.setIsSelector(true);
                    if (!ActUnitSelector.selectedList.contains(unitEntity)) {
                        ActUnitSelector.selectedList.add(unitEntity);
                    }
                    selectedTenantCount++;
                }
            }
            updateView();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12294) {// 检索界面返回来的
            if (resultCode == RESULT_OK) {// 获得正确的结果
                // The search screen can change selectedList, so every flag and the count are
                // rebuilt from it rather than adjusted.
                selectedTenantCount = 0;
                for (ContactEntity unitEntity : unitList) {
                    unitEntity.setIsSelector(false);
                }
                for (ContactEntity unitEntity : unitList) {
                    if (ActUnitSelector.selectedList.contains(unitEntity)) {
                        unitEntity.setIsSelector(true);
                        selectedTenantCount++;
                    }
                }
                updateView();
            } else if (resultCode == 16385) {
                confirmSelect();
            }
        }
    }

    /**
     * Redraws from current state. The title's right button reads cancel when all units are
     * selected and select all otherwise, and the empty view shows when unitList is empty. The
     * counter shows the size of the shared selectedList, which can exceed selectedTenantCount when
     * picks come from other lists.
     */
    private synchronized void updateView() {
        mCommonTitleView.setTitleRightTxt(isAllUnitSelected() ? getString(com.garlerel.yxsmarteducation.R.string.cancel) : getString(com.garlerel.yxsmarteducation.R.string.selected_all));
        noContentTxt.setText(String.format(getString(com.garlerel.yxsmarteducation.R.string.has_no_data), getTitleStr()));
        if (unitList.size() > 0) {
            noContentLl.setVisibility(View.GONE);
        } else {
            noContentLl.setVisibility(View.VISIBLE);
        }
        mSelectorAdapter.updateContactListView(unitList);
        mTvSelectedNum.setText(String.format(getString(com.garlerel.yxsmarteducation.R.string.selector_unit_count), ActUnitSelector.selectedList.size()));
    }

    private String getTitleStr() {
        // The flag check comes first, so flag 1 ignores supOrSub and directly.
        if (flag == 1){
            return "所有下级单位";
        }

        if (SUPORSUB_SUP.equals(supOrSub)) {
            return directly == 1 ? getString(com.garlerel.yxsmarteducation.R.string.sup_direct_unit) : getString(com.garlerel.yxsmarteducation.R.string.sup_un_direct_unit);
        } else {
            return directly == 1 ? getString(com.garlerel.yxsmarteducation.R.string.sub_direct_unit) : getString(com.garlerel.yxsmarteducation.R.string.sub_un_direct_unit);
        }
    }

    private boolean isAllUnitSelected() {
        // True only for a non-empty list whose every unit is counted as selected; it relies on
        // selectedTenantCount matching the flags in unitList.
        return unitList != null && !unitList.isEmpty() && (selectedTenantCount == unitList.size());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key exits through onBack with RESULT_OK, like the title's left arrow, and
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack(int resultCode) {
        // The result intent carries no extras; callers learn the picks from the shared
        // selectedList.
        setResult(resultCode, new Intent());
        finish();
    }
}
