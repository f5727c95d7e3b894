/*
 * Lists an area's supervisions from the presenter in a sectioned adapter with a letter side bar.
 * The user can tick any number of user rows and return them as JSON. Rows of other types share the
 * same data list, so taps are filtered by type. The presenter receives the area id, handles
 * select-all and supplies the selected set. This activity forwards taps, scrolls to side-bar
 * letters and builds the result.
 */
package com.garlerel.selector.mvp.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.mvpbase.BaseMvpAct;
import com.garlerel.selector.mvp.adapter.DepartmentsAdapter;
import com.garlerel.selector.mvp.bean.SelectorBean;
import com.garlerel.selector.mvp.bean.SupervisionBean;
import com.garlerel.selector.mvp.contract.SupervisionSelectorContract;
import com.garlerel.selector.mvp.presenter.SupervisionSelectorPresenter;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.view.SideBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Supervision (查岗) picker of an area (page call callSuperviseSelector; extras "areaId", "token"):
 * supervisions grouped by pinyin letter, any number picked. Ok returns "data" =
 * [{supervisionName, supervisionId, headUuid}] and the token.
 */
public class SupervisionSelectorActivity extends BaseMvpAct<SupervisionSelectorContract.Presenter> implements SupervisionSelectorContract.View {
    private DepartmentsAdapter adapter;
    private CommonTitleView titleView;
    private TextView countTxt;
    private View progressBar;

    @Override
    protected int getLayout() {
        return R.layout.act_own;
    }

    @Override
    protected SupervisionSelectorContract.Presenter getPresenter() {
        return new SupervisionSelectorPresenter();
    }

    @Override
    protected void initDataAndView() {
        titleView = findViewById(R.id.common_title_view);
        titleView.setTiteText(R.string.select_supervision_tip);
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
                mPresenter.allSelect();
            }
        });
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.refresh_layout).setEnabled(false);
        countTxt = findViewById(R.id.selector_txt);
        findViewById(R.id.ok_txt).setOnClickListener(v -> confirm());
        RecyclerView rv = findViewById(R.id.contact_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        // Starts empty. loadDataSuccess later replaces the whole list at once.
        adapter = new DepartmentsAdapter(new ArrayList<SelectorBean>());
        // One handler serves both row taps and child-view taps, so either one flips the same bean
        // and refreshes the count and title.
        BaseQuickAdapter.OnItemClickListener toggle = (a, view, position) -> {
            SelectorBean bean = adapter.getData().get(position);
            // Only TYPE_USER rows toggle. Taps on rows of any other type are ignored.
            if (bean.getType() != SelectorBean.TYPE_USER) return;
            bean.setSelect(!bean.getSelect());
            adapter.notifyItemChanged(position);
            mPresenter.updateView();
        };
        adapter.setOnItemClickListener(toggle);
        adapter.setOnItemChildClickListener((a, view, position) -> toggle.onItemClick(a, view, position));
        rv.setAdapter(adapter);
        SideBar sideBar = findViewById(R.id.side_bar);
        sideBar.setTextView(findViewById(R.id.dialog_txt));
        sideBar.setImageView(findViewById(R.id.dialog_img));
        sideBar.setOnTouchingLetterChangedListener(s -> {
            // Maps the touched letter's first char to the first row of its section. A result of -1
            // means no row carries that letter, and the list stays put. An offset of 0 puts the
            // row at the top.
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) layoutManager.scrollToPositionWithOffset(position, 0);
        });
        // areaId is read as a Serializable and cast to Long. A missing extra leaves the presenter
        // without an area, and a value of another type would throw ClassCastException.
        Long areaId = (Long) getIntent().getSerializableExtra("areaId");
        if (areaId != null) mPresenter.setAreaId(areaId);
    }

    private void confirm() {
        List<Map<String, Object>> picked = new ArrayList<>();
        for (SelectorBean bean : mPresenter.getSelectData()) {
            SupervisionBean supervision = bean.getSupervisionBean();
            // Selected beans that carry no SupervisionBean are left out of the result.
            if (supervision == null) continue;
            // LinkedHashMap keeps the key order supervisionName, supervisionId, headUuid in the
            // JSON.
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("supervisionName", supervision.getSupervisionName());
            item.put("supervisionId", supervision.getSupervisionId());
            item.put("headUuid", supervision.getHeadUuid());
            picked.add(item);
        }
        Intent intent = new Intent();
        // Unlike the school picker, this result sets no tag extra.
        intent.putExtra("data", JsonUtil.toJSON(picked));
        intent.putExtra("token", getIntent().getStringExtra("token"));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void loadDataSuccess(List<SelectorBean> data) {
        showLoading(false);
        adapter.setNewData(data);
        // The presenter recounts against the new data so that the count and title match it.
        mPresenter.updateView();
    }

    @Override
    public void loadDataFail() {
        showLoading(false);
        ToastUtil.showShort(getApplicationContext(), "加载失败");
    }

    @Override
    public void setTitleRightTxt(boolean isSelectAll) {
        // True means every user row is ticked, so the button offers cancel.
        titleView.setTitleRightTxt(getString(isSelectAll ? R.string.cancel : R.string.selected_all));
    }

    @Override
    public void setSelectedNum(int size) {
        countTxt.setText(String.format(getString(R.string.selector_count), size));
    }

    @Override
    public void showLoading(boolean vi) {
        progressBar.setVisibility(vi ? View.VISIBLE : View.GONE);
    }
}
