/*
 * Lists the classes of one grade and lets the user tick them, sharing the running selection with
 * ActGradeSelector through its static selectedList. initData reads the grade and the selection
 * limit from the intent and closes at once if the grade is empty. It then asks
 * SelectorClassDataManager to load the classes; the manager's start and finish events arrive in
 * onEvent, which redraws through updateView. Every tap, select-all or clear goes through the
 * manager and is followed by updateView. Leaving by back returns RESULT_OK, while the confirm
 * button returns 16386, which ActGradeSelector answers by finishing the whole selection.
 */
package com.garlerel.selector;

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
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.selector.adapter.SelectorAdapter;
import com.garlerel.selector.entity.SelectorShowEntity;
import com.garlerel.xiangchengjiaotou.R;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * 班级选择器
 */

public class ActClassSelector extends BaseActYx {

    private static final String TAG = "ActClassSelector";

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SelectorAdapter mSelectorAdapter;
    private TextView mTvConfirmSelect;
    private TextView mTvSelectedNum;
    private LinearLayout noContentLl;
    private TextView noContentTxt;
    private CommonTitleView mCommonTitleView;
    private ProgressBar mProgressBar;

    /**
     * Grade name from the intent; used as the title and as the argument of every class fetch,
     * including pull-to-refresh.
     */
    private String grade;
    /**
     * Upper bound on selected classes; a missing or non-positive extra becomes Integer.MAX_VALUE,
     * which means no limit in practice.
     */
    private int maxSelectNum;

    SelectorClassDataManager selectorClassDataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.garlerel.yxsmarteducation.R.layout.grade_class_layout);

        selectorClassDataManager = new SelectorClassDataManager();
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the two class-loading keys are handled: the start event just redraws, and the finish
     * event first hides the progress bar and ends the pull-to-refresh spinner, then redraws with
     * the loaded list.
     */
    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        Bundle bundle = event.getBundle();
        if (bundle.get("key_event").equals("event_get_class_start_selector")) {
            //发送通知，正在获取集体列表
            updateView();
        } else if (bundle.get("key_event").equals("event_get_class_finish_selector")) {
            //发送通知，集体列表请区完毕
            //取消刷新状态
            stopRefresh();
            updateView();
        }
    }

    private void initView() {
        initTitle();
        mRecyclerView = findViewById(com.garlerel.yxsmarteducation.R.id.contact_rv);

        mProgressBar = findViewById(R.id.progressBar);

        // Hidden until initData starts the first fetch; stopRefresh hides it again.
        ViewUtils.setGone(mProgressBar);


        mTvConfirmSelect = findViewById(R.id.ok_txt);
        mTvConfirmSelect.setOnClickListener(mOnClickListener);

        mTvSelectedNum = findViewById(com.garlerel.yxsmarteducation.R.id.selector_txt);
        mTvSelectedNum.setOnClickListener(mOnClickListener);

        mSwipeRefreshLayout = findViewById(R.id.refresh_layout);

        LinearLayoutManager manager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(manager);


        // A pull refetches the same grade; the refreshing state is only cleared when the finish
        // event reaches onEvent.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                selectorClassDataManager.getClassFromNet(grade);
            }
        });


        noContentLl = findViewById(com.garlerel.yxsmarteducation.R.id.no_content_ll);
        noContentTxt = findViewById(com.garlerel.yxsmarteducation.R.id.no_content_txt);
        noContentLl.setVisibility(View.GONE);
    }

    private void initTitle() {

        mCommonTitleView = findViewById(com.garlerel.yxsmarteducation.R.id.common_title_view);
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

            // Toggles between selecting every class and clearing them, based on the manager's
            // state. Select-all is refused with a toast when the limit is below the class count:
            // with maxSelectNum 3 and 5 classes nothing changes, while the default
            // Integer.MAX_VALUE always allows it.
            @Override
            public void onRightClick() {
                if (selectorClassDataManager.isAllClassSelected()) {
                    selectorClassDataManager.clearSelect();
                } else {
                    if (maxSelectNum < selectorClassDataManager.getCount()) {
                        ToastUtil.showShort(ActClassSelector.this, getString(com.garlerel.yxsmarteducation.R.string.selector_class_has_reached_max));
                        return;
                    }
                    selectorClassDataManager.selectAll();
                }
                updateView();
            }
        });
    }

    private void initData() {
        // The key spelling must match the one ActGradeSelector writes, or the default
        // Integer.MAX_VALUE is used.
        maxSelectNum = getIntent().getIntExtra("maxSelecteNum", Integer.MAX_VALUE);
        if (maxSelectNum <= 0) {
            maxSelectNum = Integer.MAX_VALUE;
        }
        grade = getIntent().getStringExtra("grade");

        Timber.d("maxSelectNum：%s", maxSelectNum);

        // Without a grade nothing can be fetched; the return skips adapter setup and loading,
        // because finish does not stop this method.
        if (StringUtils.isEmpty(grade)) {
            com.garlerel.baseprojectframelibrary.utils.ToastUtil.showShort(getApplicationContext(), getString(com.garlerel.yxsmarteducation.R.string.selected_grade_in_not_null));
            finish();
            return;
        }
        mCommonTitleView.setTiteText(grade);

        // The adapter starts empty and is filled by updateView once the manager reports data.
        mSelectorAdapter = new SelectorAdapter(new ArrayList<SelectorShowEntity>(), false, true);
        mRecyclerView.setAdapter(mSelectorAdapter);
        mSelectorAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.setAdapter(mSelectorAdapter);

        ViewUtils.setVisible(mProgressBar);
        selectorClassDataManager.getClassFromNet(grade);
    }


    /**
     * ActGradeSelector's onActivityResult reacts to this code by running its own confirmSelect, so
     * one tap here returns the result from both screens.
     */
    private void confirmSelect() {
        // 16386: result code meaning "selection confirmed"
        onBack(16386);
    }


    private void intentToInquery() {

    }

    /**
     * Opens the read-only list of the shared selection; no result is expected back.
     */
    private void intentToSelected() {
        Intent intent = new Intent(this, ActClassSelected.class);
        startActivity(intent);
    }

    /**
     * For request 12295, RESULT_OK has the manager update its selection state before redrawing,
     * and 16386 passes the confirmation on to this screen's caller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12295) {
            if (resultCode == RESULT_OK) {
                selectorClassDataManager.updateSelect();
                updateView();
            } else if (resultCode == 16386) {
                confirmSelect();
            }
        }
    }


    /**
     * The right title button reads Cancel when all classes are ticked and Select all otherwise,
     * matching what onRightClick will do. The counter shows the size of the shared
     * ActGradeSelector.selectedList, not a count from this screen's manager.
     */
    private void updateView() {
        mCommonTitleView.setTitleRightTxt(selectorClassDataManager.isAllClassSelected() ? getString(com.garlerel.yxsmarteducation.R.string.cancel) : getString(com.garlerel.yxsmarteducation.R.string.selected_all));
        mSelectorAdapter.updateListView(selectorClassDataManager.getSelectorShowList());
        mTvSelectedNum.setText(String.format(getString(com.garlerel.yxsmarteducation.R.string.selector_class_count), ActGradeSelector.selectedList.size()));
        if (selectorClassDataManager.getSelectorShowList().size() > 0) {
            noContentLl.setVisibility(View.GONE);
        } else {
            noContentLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on every finish event: it hides the progress bar, then resets the spinner only when a
     * pull is in progress; the null check covers a missing refresh view.
     */
    private void stopRefresh() {
        ViewUtils.setGone(mProgressBar);
        if (mSwipeRefreshLayout == null) {
            return;
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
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

    SelectorAdapter.OnItemClickListener mOnItemClickListener = new SelectorAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Adapter positions are shifted by getTopItem to index the manager's list. The toast
            // appears when an unticked class is tapped while the shared count is already at the
            // limit, unless the limit is 1: with maxSelectNum 2 and two classes chosen, tapping a
            // third shows it. setSelect still runs with the limit, and updateView redraws either
            // way.
            if (!selectorClassDataManager.getSelectorShowList().get(position - mSelectorAdapter.getTopItem()).isSelector() && ActGradeSelector.selectedList.size() >= maxSelectNum && maxSelectNum != 1) {
                //选择班级数量已经达到上限
                ToastUtil.showShort(ActClassSelector.this, getString(com.garlerel.yxsmarteducation.R.string.selector_class_has_reached_max));
            }
            selectorClassDataManager.setSelect(position - mSelectorAdapter.getTopItem(), maxSelectNum);
            updateView();
        }

        @Override
        public void onImageSeletorClick(int position) {

        }
    };


    /**
     * The hardware back key behaves like the title arrow and returns RESULT_OK, so the grade
     * screen only redraws.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack(int resultCode) {
        setResult(resultCode, new Intent());
        finish();
    }
}
