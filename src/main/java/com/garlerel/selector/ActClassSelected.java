/*
 * Shows the classes already picked in the grade and class selector screens, with no selection
 * controls. onCreate sets up a title bar whose back arrow finishes the screen and attaches a
 * vertical list. It then copies each entry of the static ActGradeSelector.selectedList into a
 * display row for a SelectorAdapter. The rows are built once at creation, so later changes to the
 * shared selection are only seen when the screen is opened again.
 */
package com.garlerel.selector;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.BaseActYx;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.selector.adapter.SelectorAdapter;
import com.garlerel.selector.entity.SelectorEntity;
import com.garlerel.selector.entity.SelectorShowEntity;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.PinyinComparator;

import java.util.ArrayList;
import java.util.List;

/**
 * 已经选择的班级列表
 */

public class ActClassSelected extends BaseActYx {

    private static final String TAG = "SelectorActivity>>>>>>>>>>>>>";

    RecyclerView selectorRv;
    CommonTitleView commonTitleView;
    ProgressBar mProgresssBar;


    SelectorAdapter selectorAdapter;
    private PinyinComparator pinyinComparator;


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
        commonTitleView = findViewById(R.id.common_title_view);
        commonTitleView.setTiteText(R.string.selected_tip_class);
        commonTitleView.setLfetRight(true, false);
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
        selectorRv = findViewById(R.id.contact_rv);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        selectorRv.setLayoutManager(llm);
    }


    /**
     * Reads the shared selection directly, so this screen must only be opened while
     * ActGradeSelector holds a non-null selectedList; a null list would throw when the loop
     * iterates it.
     */
    private void initConversationData() {
        List<SelectorShowEntity> sourceData = new ArrayList<>();


        List<SelectorEntity> classList = ActGradeSelector.selectedList;
        for (SelectorEntity classEntity : classList) {
            // Each row gets the default department icon, an empty image URL and sub name, the
            // class name, and an unselected state, so only the names differ between rows.
            SelectorShowEntity showEntitys = new SelectorShowEntity();
            showEntitys.setHeadImgDefault(R.drawable.icon_department);
            showEntitys.setHeadUrl("");
            showEntitys.setName(classEntity.getClassName());
            showEntitys.setSelector(false);
            showEntitys.setSubName("");
            sourceData.add(showEntitys);
        }

        // The adapter receives the fresh list built here, not the shared selection list itself.
        selectorAdapter = new SelectorAdapter(sourceData, false, false);
        selectorRv.setAdapter(selectorAdapter);

    }


}
