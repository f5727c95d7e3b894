/*
 * Runs the grade and class selection and returns the chosen classes to its caller. initData stores
 * the token, any preselected class ids and the selection limit. It also creates the static
 * selectedList that ActClassSelector and ActClassSelected read and update, then asks
 * SelectorGradeDataManager to load grades, whose start and finish events arrive in onEvent.
 * Tapping a grade starts ActClassSelector for that grade with request 12295; its result either
 * refreshes the count or triggers confirmSelect. confirmSelect serialises the selection to JSON
 * and returns it with the token as RESULT_OK, and every exit goes through onBack, which clears the
 * static lists.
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
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.utils.ViewUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.selector.adapter.SelectorAdapter;
import com.garlerel.selector.entity.SelectorEntity;
import com.garlerel.selector.entity.SelectorResultEntity;
import com.garlerel.xiangchengjiaotou.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 年级选择器
 */

public class ActGradeSelector extends BaseActYx {

    private static final String TAG = "ActGradeSelector";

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
     * 已勾选的数据
     */
    public static List<SelectorEntity> selectedList;
    /**
     * 已勾选的班级id列表
     * to h5
     */
    public static List<String> h5SelectedClassIdList;

    /**
     * 用户token
     */
    private String token;

    /**
     * Passed unchanged to each ActClassSelector, which checks taps and select-all against it.
     */
    private int maxSelectNum;

    /**
     * Holds the grade list; the adapter and the empty-state check both read its show list.
     */
    SelectorGradeDataManager selectorDataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.garlerel.yxsmarteducation.R.layout.grade_class_layout);

        selectorDataManager = new SelectorGradeDataManager();
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the two grade-loading keys are handled; the finish event hides the progress bar and
     * ends any pull-to-refresh before redrawing.
     */
    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        Bundle bundle = event.getBundle();
        if (bundle.get("key_event").equals("event_get_grade_start_selector")) {
            //发送通知，正在获取年级列表
            updateView();
        } else if (bundle.get("key_event").equals("event_get_grade_finish_selector")) {
            //发送通知，年级列表请区完毕
            //取消刷新状态
            stopRefresh();

            updateView();
        }
    }

    private void initView() {
        initTitle();
        mRecyclerView = findViewById(com.garlerel.yxsmarteducation.R.id.contact_rv);


        mProgressBar = findViewById(R.id.progressBar);

        ViewUtils.setGone(mProgressBar);


        mTvConfirmSelect = findViewById(R.id.ok_txt);
        mTvConfirmSelect.setOnClickListener(mOnClickListener);

        mTvSelectedNum = findViewById(com.garlerel.yxsmarteducation.R.id.selector_txt);
        mTvSelectedNum.setOnClickListener(mOnClickListener);

        mSwipeRefreshLayout = findViewById(R.id.refresh_layout);

        LinearLayoutManager manager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(manager);


        // Pull-to-refresh refetches all grades; the spinner stops when the finish event arrives.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                selectorDataManager.getGradeFromNet();
            }
        });


        noContentLl = findViewById(com.garlerel.yxsmarteducation.R.id.no_content_ll);
        noContentTxt = findViewById(com.garlerel.yxsmarteducation.R.id.no_content_txt);
        noContentLl.setVisibility(View.GONE);
    }

    /**
     * Only the left arrow has an action: it leaves through onBack, which clears the shared
     * selection lists without setting a result.
     */
    private void initTitle() {

        mCommonTitleView = findViewById(com.garlerel.yxsmarteducation.R.id.common_title_view);
        mCommonTitleView.setTiteText(com.garlerel.yxsmarteducation.R.string.selector_grade);
        mCommonTitleView.setLfetRight(true, false);
        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        mCommonTitleView.setTitleRightTxt(getString(com.garlerel.yxsmarteducation.R.string.selected_all));
        mCommonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                onBack();
            }

            @Override
            public void onCenterClick() {
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    /**
     * Order matters here: selectedList must exist before the updateView call below, which reads
     * its size, and before any class screen is opened.
     */
    private void initData() {
        token = getIntent().getStringExtra("token");

        selectedList = new ArrayList<>();

        // Preselected class ids arrive as a serializable ArrayList under classIds; when the extra
        // is absent, an empty list is used instead of null.
        h5SelectedClassIdList = (ArrayList<String>) getIntent().getSerializableExtra("classIds");
        if (h5SelectedClassIdList == null) {
            h5SelectedClassIdList = new ArrayList<>();
        }
        Timber.d("h5SelectedClassIdList：%s", h5SelectedClassIdList);

        // A missing or non-positive limit becomes Integer.MAX_VALUE, so 0 or a negative value from
        // the caller means no limit.
        maxSelectNum = getIntent().getIntExtra("maxSelecteNum", Integer.MAX_VALUE);
        if (maxSelectNum <= 0) {
            maxSelectNum = Integer.MAX_VALUE;
        }
        Timber.d("maxSelectNum：%s", maxSelectNum);

        maxSelectNum = getIntent().getIntExtra("maxSelecteNum", Integer.MAX_VALUE);
        if (maxSelectNum <= 0) {
            maxSelectNum = Integer.MAX_VALUE;
        }
        Timber.d("maxSelectNum：%s", maxSelectNum);

        // The adapter is given the manager's show list, and updateView pushes that list to it
        // again after each load.
        mSelectorAdapter = new SelectorAdapter(selectorDataManager.getSelectorShowList(), false, false);
        mRecyclerView.setAdapter(mSelectorAdapter);
        mSelectorAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.setAdapter(mSelectorAdapter);
        updateView();

        ViewUtils.setVisible(mProgressBar);
        selectorDataManager.getGradeFromNet();
    }

    private void stopRefresh() {
        ViewUtils.setGone(mProgressBar);
        if (mSwipeRefreshLayout == null) {
            return;
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The extra keys maxSelecteNum and grade must match what ActClassSelector.initData reads; an
     * empty grade name makes that screen close at once.
     */
    private void intentToZoneUnitSelector(String grade) {
        Intent intent = new Intent(this, ActClassSelector.class);
        intent.putExtra("maxSelecteNum", maxSelectNum);
        intent.putExtra("grade", grade);
        // 12295: request code of the class selector
        startActivityForResult(intent, 12295);
    }

    private void intentToInquery() {

    }

    private void intentToSelected() {
        Intent intent = new Intent(this, ActClassSelected.class);
        startActivity(intent);
    }

    /**
     * Class-screen results: RESULT_OK comes from its back navigation and only refreshes the
     * counter, while 16386 comes from its confirm button and finishes this screen with the
     * selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12295) {
            if (resultCode == RESULT_OK) {
                updateView();
            } else if (resultCode == 16386) {
                confirmSelect();
            }
        }
    }


    /**
     * The empty-state text is set on every redraw but shown only when the grade list is empty; the
     * counter shows the size of the shared selectedList.
     */
    private void updateView() {
        noContentTxt.setText(String.format(getString(com.garlerel.yxsmarteducation.R.string.has_no_data), getString(com.garlerel.yxsmarteducation.R.string.selector_grade)));
        if (selectorDataManager.getSelectorShowList().size() > 0) {
            noContentLl.setVisibility(View.GONE);
        } else {
            noContentLl.setVisibility(View.VISIBLE);
        }

        mSelectorAdapter.updateListView(selectorDataManager.getSelectorShowList());
        mTvSelectedNum.setText(String.format(getString(com.garlerel.yxsmarteducation.R.string.selector_class_count), selectedList.size()));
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
            // Adapter positions are offset by getTopItem to index the manager's grade list; the
            // grade name then decides which classes the next screen loads.
            SelectorEntity selectorEntity = selectorDataManager.getSelectorEntity(position - mSelectorAdapter.getTopItem());
            intentToZoneUnitSelector(selectorEntity.getGradeName());
        }

        @Override
        public void onImageSeletorClick(int position) {

        }
    };


    /**
     * The back key goes through onBack like the title arrow, so leaving this way sets no result
     * and drops the selection.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The static lists outlive this screen, so they are cleared and nulled here when they hold
     * items; an empty list is left as it is, and initData creates a new selectedList on the next
     * launch.
     */
    private void onBack() {
        if (selectedList != null && !selectedList.isEmpty()) {
            selectedList.clear();
            selectedList = null;
        }
        if (h5SelectedClassIdList != null && !h5SelectedClassIdList.isEmpty()) {
            h5SelectedClassIdList.clear();
            h5SelectedClassIdList = null;
        }

        finish();
    }


    /**
     * Builds one result entry per selected class from its id and name, in list order; with two
     * classes chosen, the JSON holds two entries. A null or blank JSON string is replaced by an
     * empty string.
     */
    private void confirmSelect() {

        List<SelectorResultEntity> selectorResultEntitys = new ArrayList<>();
        for (SelectorEntity selectorEntity : selectedList) {
            SelectorResultEntity selectorResultEntity = new SelectorResultEntity(selectorEntity.getClassId(), selectorEntity.getClassName());
            selectorResultEntitys.add(selectorResultEntity);
        }

        String s = JsonUtil.toJSON(selectorResultEntitys);
        if (s == null || s.trim().length() <= 0) {
            s = "";
        }

        Intent intent = new Intent();
        intent.putExtra("data", s);
        Timber.d("ActUnitSelector-data：%s", s);
        intent.putExtra("token", token);
        // The JSON is already built from selectedList before onBack clears it, and setResult comes
        // before finish so the caller receives this intent.
        setResult(RESULT_OK, intent);

        onBack();
    }

}
