/*
 * Shows one supervision's schools with a tick on each row and a running count, filled by the
 * presenter through the View callbacks. A tap flips the select flag on the bean itself and refuses
 * a new pick when the presenter reports the limit reached; the presenter then refreshes the count
 * and the title button. Confirm turns the presenter's selected beans into an ordered JSON list and
 * returns it together with the caller's token.
 */
package com.garlerel.selector.mvp.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.mvpbase.BaseMvpAct;
import com.garlerel.selector.mvp.adapter.SupervisionSchoolAdapter;
import com.garlerel.selector.mvp.bean.SupervisionSchoolBean;
import com.garlerel.selector.mvp.contract.SupervisionSchoolSelectorContract;
import com.garlerel.selector.mvp.presenter.SupervisionSchoolSelectorPresenter;
import com.garlerel.yxsmarteducation.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * School picker of one supervision (page call callUnitSelector with supOrSub "YX_GPDD_BUR_APP";
 * extras "config" {areaId, supervisionId}, "maxSelecteNum", "hasSelected", "token"). Ok returns
 * "tag" 1, "data" = [{schoolId, schoolName}] and the token.
 */
public class SupervisionSchoolSelectorActivity extends BaseMvpAct<SupervisionSchoolSelectorContract.Presenter> implements SupervisionSchoolSelectorContract.View {
    private SupervisionSchoolAdapter adapter;
    private CommonTitleView titleView;
    private TextView countTxt;
    private View progressBar;

    @Override
    protected int getLayout() {
        return R.layout.grade_class_layout;
    }

    @Override
    protected SupervisionSchoolSelectorContract.Presenter getPresenter() {
        return new SupervisionSchoolSelectorPresenter();
    }

    /**
     * This method only wires up the title, count, empty view and list. Data arrives later through
     * loadDataSuccess or loadDataFail.
     */
    @Override
    protected void initDataAndView() {
        titleView = findViewById(R.id.common_title_view);
        titleView.setTiteText(R.string.selector_unit);
        titleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        titleView.setLfetRight(true, true);
        titleView.setTitleRightTxt(getString(R.string.selected_all));
        titleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onCenterClick() {
            }

            @Override
            public void onRightClick() {
                // The right button is handled by the presenter. Its label changes through
                // setTitleRightTxt.
                mPresenter.onRightClick();
            }
        });
        progressBar = findViewById(R.id.progressBar);
        // Pull-to-refresh is turned off, so the list changes only through the presenter.
        findViewById(R.id.refresh_layout).setEnabled(false);
        ((TextView) findViewById(R.id.no_content_txt)).setText(String.format(getString(R.string.has_no_data), getString(R.string.selector_unit)));
        countTxt = findViewById(R.id.selector_txt);
        findViewById(R.id.ok_txt).setOnClickListener(v -> confirm());
        RecyclerView rv = findViewById(R.id.contact_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SupervisionSchoolAdapter(R.layout.item_department_con);
        adapter.setOnItemClickListener((a, view, position) -> {
            SupervisionSchoolBean bean = adapter.getData().get(position);
            // Only a new pick is checked against the limit. Unticking always works, so a full
            // selection can still shrink.
            if (!bean.getSelect() && mPresenter.checkMax()) {
                ToastUtil.showShort(getApplicationContext(), getString(R.string.selector_unit_has_reached_max));
                return;
            }
            bean.setSelect(!bean.getSelect());
            adapter.notifyItemChanged(position);
            // Lets the presenter recompute the count and title from the beans just changed.
            mPresenter.updateView();
        });
        rv.setAdapter(adapter);
    }

    private void confirm() {
        // LinkedHashMap puts schoolId before schoolName in each JSON object. An empty selection
        // still returns RESULT_OK with its serialized empty list.
        List<Map<String, Object>> picked = new ArrayList<>();
        for (SupervisionSchoolBean bean : mPresenter.getSelectData()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("schoolId", bean.getSchoolId());
            item.put("schoolName", bean.getSchoolName());
            picked.add(item);
        }
        Intent intent = new Intent();
        intent.putExtra("tag", 1);
        intent.putExtra("data", JsonUtil.toJSON(picked));
        // The incoming token is passed back unchanged, or null if none was given.
        intent.putExtra("token", getIntent().getStringExtra("token"));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void loadDataSuccess(List<SupervisionSchoolBean> data) {
        showLoading(false);
        adapter.setNewData(data);
        // The empty view shows only when the fetched list has no schools.
        findViewById(R.id.no_content_ll).setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        mPresenter.updateView();
    }

    @Override
    public void loadDataFail() {
        showLoading(false);
        // The toast text is written in the code, not taken from a resource. The list shown before
        // stays as it was.
        ToastUtil.showShort(getApplicationContext(), "加载失败");
    }

    @Override
    public void setTitleRightTxt(boolean isSelectAll) {
        // True means every school is ticked, so the button offers cancel instead of select-all.
        titleView.setTitleRightTxt(getString(isSelectAll ? R.string.cancel : R.string.selected_all));
    }

    @Override
    public void setSelectedNum(int size) {
        countTxt.setText(String.format(getString(R.string.selector_unit_count), size));
    }

    @Override
    public void showLoading(boolean vi) {
        progressBar.setVisibility(vi ? View.VISIBLE : View.GONE);
    }
}
