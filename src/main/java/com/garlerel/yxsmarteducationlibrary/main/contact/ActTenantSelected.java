/*
 * Shows the units picked so far: ActUnitSelector.selectedList and a department list taken from the
 * intent are both handed to SelectedAdapter. onCreate sets the title, then the views, then the
 * data, so the RecyclerView has its layout manager before the adapter is attached.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectedAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.PinyinComparator;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选单位
 */
public class ActTenantSelected extends BaseActYx {
    private static final String TAG = "SelectorActivity>>>>>>>>>>>>>";
    RecyclerView selectorRv;
    SelectedAdapter selectorAdapter;
    List<DepartmentEntity> departmentList;
    ProgressBar mProgresssBar;
    // 拼音排序帮助类
    private PinyinComparator pinyinComparator;
    CommonTitleView commonTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_layout);
        pinyinComparator = new PinyinComparator();
        initTitle();
        initView();
        initConversationData();
    }

    private void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        // onLeftClick only finishes the screen and sets no result.
        commonTitleView.setTiteText(R.string.selected_tip_unit);
        commonTitleView.setLfetRight(true,false);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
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

    private void initView() {
        mProgresssBar = (ProgressBar) findViewById(com.garlerel.xiangchengjiaotou.R.id.progressBar);
        // The progress bar is hidden at once, since the data comes from memory and the intent
        // rather than from a request.
        mProgresssBar.setVisibility(View.GONE);
        selectorRv = (RecyclerView) findViewById(R.id.contact_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        selectorRv.setLayoutManager(layoutManager);
    }

    private void initConversationData(){
        departmentList = new ArrayList<>();
        // The extra is cast to an ArrayList of DepartmentEntity; if it is missing, departmentList
        // becomes null and that null is passed to the adapter.
        departmentList = (ArrayList<DepartmentEntity>)getIntent().getSerializableExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_DEPARTMENT_SER);
        // The adapter gets the shared selectedList itself, so what it shows reflects picks made on
        // the selector screens.
        selectorAdapter = new SelectedAdapter(departmentList, ActUnitSelector.selectedList);
        selectorAdapter.setIsSelectingTenant(true);//是选择对象界面

        selectorRv.setAdapter(selectorAdapter);
    }
}
