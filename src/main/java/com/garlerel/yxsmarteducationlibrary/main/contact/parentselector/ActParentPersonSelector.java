/*
 * Shows the parents of one class inside the parent picker and lets the user pick them one by one
 * or as the whole class. All picks are stored in the shared SelectorManager singleton. onCreate
 * turns the grade and class extras into manager indexes and builds the list. It fetches the
 * class's parents from the server only when the manager has not loaded them yet. Every change goes
 * through the manager and then through refresh, which redraws the rows, the select-all label and
 * the running total.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.parentselector;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.selector.adapter.SelectorAdapter;
import com.garlerel.selector.entity.SelectorShowEntity;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ClassBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ParentsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The parents of one class inside the parent picker (extras grade, classId): each parent, or the
 * whole class from the title button, is picked into SelectorManager under the picker's limit.
 * Back returns RESULT_OK, ok returns 16385.
 */
public class ActParentPersonSelector extends BaseActYx {
    /**
     * Request code for opening ActParentSelected from the count text; onActivityResult ignores
     * every other code.
     */
    private static final int REQUEST_CHILD = 12294;
    /**
     * If the selected-items screen finishes with this code, onActivityResult passes it straight on
     * to this screen's caller.
     */
    private static final int RESULT_CONFIRM = 16385;
    private final SelectorManager manager = SelectorManager.getInstance();
    private final List<SelectorShowEntity> rows = new ArrayList<>();
    private SelectorAdapter adapter;
    private CommonTitleView titleView;
    private TextView countTxt;
    private View progressBar;
    private ClassBean classBean;
    private int gradeIndex;
    private int classIndex;
    /**
     * Upper bound on the total number of picks across every class of the run; -1 means no bound.
     */
    private int allowSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_parent_class_layout);
        // A missing extra gives -1, which fits treats as unlimited.
        allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, -1);
        gradeIndex = manager.getGradeIndex(getIntent().getStringExtra(AppConfig.PARAM_ACT_PARENT_GRADE));
        classIndex = manager.getClassIndex(gradeIndex, getIntent().getStringExtra(AppConfig.PARAM_ACT_PARENT_CLASSID));
        // getClassIndex returns -1 both for an unknown grade name and for an unknown class id, so
        // either case closes the screen before classBean is used.
        if (classIndex < 0) {
            finish();
            return;
        }
        classBean = manager.getClassBean(gradeIndex, classIndex);
        titleView = findViewById(R.id.common_title_view);
        titleView.setTiteText(classBean.getGradeName() + classBean.getClassName());
        titleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        titleView.setLfetRight(true, true);
        titleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                onBack(RESULT_OK);
            }

            @Override
            public void onCenterClick() {
            }

            @Override
            public void onRightClick() {
                // A class with no families never counts as fully picked, so the button then tries
                // to select it, and selectClass leaves it unselected.
                boolean all = classBean.getSelectCount() >= classBean.getClassFamilyCount() && classBean.getClassFamilyCount() > 0;
                // Only selecting is checked against the limit. Example: limit 50, 40 picked in
                // total, this class has 30 families with 10 picked; it needs 20 more, fits allows
                // 10, so a toast is shown and nothing changes.
                if (!all && !fits(classBean.getClassFamilyCount() - classBean.getSelectCount())) return;
                manager.selectClass(gradeIndex, classIndex, !all);
                refresh();
            }
        });
        progressBar = findViewById(R.id.progressBar);
        ((TextView) findViewById(R.id.no_content_txt)).setText(String.format(getString(R.string.has_no_data), getString(R.string.parent)));
        countTxt = findViewById(R.id.selector_txt);
        countTxt.setOnClickListener(v -> {
            // The selected list opens only when at least one pick exists.
            if (manager.getAllSelectedCount() > 0) startActivityForResult(new Intent(this, ActParentSelected.class), REQUEST_CHILD);
        });
        findViewById(R.id.ok_txt).setOnClickListener(v -> onBack(RESULT_CONFIRM));
        RecyclerView rv = findViewById(R.id.contact_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectorAdapter(rows, false, true);
        adapter.setOnItemClickListener(new SelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes getParentsList directly, because refresh builds one row per
                // parent in that list's order, and rows exist only once the class is loaded.
                ParentsBean parent = classBean.getParentsList().get(position);
                // Unpicking a parent never hits the limit check.
                if (!parent.isSelected() && !fits(1)) return;
                manager.selectParent(classBean, parent, !parent.isSelected());
                refresh();
            }

            @Override
            public void onImageSeletorClick(int position) {
                // Tapping the check image behaves exactly like tapping the row.
                onItemClick(null, position);
            }
        });
        rv.setAdapter(adapter);
        refresh();
        // The manager remembers loaded class ids for the whole run, so returning to this class
        // does not fetch it again.
        if (!manager.isLoaded(classBean)) load();
    }

    private boolean fits(int adding) {
        // Room left is allowSelect minus the total picked now. Example: limit 10 with 8 picked
        // allows adding 2, so fits(3) shows the toast and returns false.
        if (allowSelect == -1 || adding <= allowSelect - manager.getAllSelectedCount()) return true;
        ToastUtil.showShort(getApplicationContext(), getString(R.string.exceed_select));
        return false;
    }

    private void load() {
        progressBar.setVisibility(View.VISIBLE);
        // The request carries a one-element list holding this class's id.
        RequestHttp.inquireClassParentListForSelectorTenant(Collections.singletonList(classBean.getClassId()), new RequestStringCallback() {
            @Override
            public void onSuccess(RequestStringResult result, int id) {
                progressBar.setVisibility(View.GONE);
                // setParents merges the loaded parents with earlier picks and marks the class
                // loaded. If the class was picked whole, every parent comes back selected.
                manager.setParents(classBean, JsonUtil.getList(result.datas, ParentsBean.class));
                refresh();
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                progressBar.setVisibility(View.GONE);
                // A null result or a null message falls back to a fixed failure text.
                ToastUtil.showShort(getApplicationContext(), result == null || result.message == null ? "加载失败" : result.message);
            }
        });
    }

    private void refresh() {
        rows.clear();
        // Until the class is loaded, the list stays empty.
        if (manager.isLoaded(classBean)) {
            for (ParentsBean parent : classBean.getParentsList()) {
                SelectorShowEntity row = new SelectorShowEntity();
                row.setName(parent.getStudentName() + (parent.getParentRelation() == null ? "" : parent.getParentRelation()));
                row.setSubName(parent.getParentName());
                row.setHeadUrl(RequestConfig.buildHeadImgUrl(parent.getParentAccountPicuuid()));
                row.setSelector(parent.isSelected());
                rows.add(row);
            }
        }
        adapter.updateListView(rows);
        // Same rule as onRightClick, so the title shows cancel exactly when pressing it would
        // deselect the class.
        boolean all = classBean.getClassFamilyCount() > 0 && classBean.getSelectCount() >= classBean.getClassFamilyCount();
        titleView.setTitleRightTxt(getString(all ? R.string.cancel : R.string.selected_all));
        // The count is the total over every class in the manager, not just this class.
        countTxt.setText(Html.fromHtml(getString(R.string.selector_count1, "" + manager.getAllSelectedCount())));
        // The empty view needs the class to be loaded, so it stays hidden while the request is
        // running.
        findViewById(R.id.no_content_ll).setVisibility(rows.isEmpty() && manager.isLoaded(classBean) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CHILD) return;
        // Any other result only redraws, because the selected list may have dropped picks from
        // this class.
        if (resultCode == RESULT_CONFIRM) onBack(RESULT_CONFIRM);
        else refresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the same result as the title's back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack(int resultCode) {
        // An empty intent is sent because the picks travel through SelectorManager, not through
        // extras.
        setResult(resultCode, new Intent());
        finish();
    }
}
