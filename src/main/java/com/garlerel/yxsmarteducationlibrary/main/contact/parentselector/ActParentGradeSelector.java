/*
 * Runs the first screen of the parent picker on top of the SelectorManager singleton, which holds
 * the grades, classes and picks for this screen and the child screens it opens. onCreate loads the
 * grade and class tree and restores earlier picks from a preference. toggle and the child screens
 * change picks in the manager, and refresh rebuilds the grade rows from it. confirm first fetches
 * parents for classes that need loading, then finishWithResult writes the picked parents back to
 * the preference and returns the token.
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
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.ClassAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ClassBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.GradeBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ParentsBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.GradeClassResult;

import java.util.ArrayList;
import java.util.List;

/**
 * First screen of the parent picker (page call callParentSelector): the grades with their picked /
 * total parents. A grade opens its classes; its tick picks or drops the whole grade. The page's
 * earlier picks come from the selectBeanList preference; ok writes the picked parents
 * ([{studentName, studentId, classId, parentRelation, parentAccountPicuuid, parentName,
 * parentAccountId, familyId}]) back there (read as selectorPatentList) and returns the token.
 */
public class ActParentGradeSelector extends BaseActYx {
    /**
     * One request code shared by the picked list and the class picker, so onActivityResult handles
     * both the same way.
     */
    private static final int REQUEST_CHILD = 12294;
    /**
     * Result code a child screen returns when its own ok was pressed, making this screen confirm
     * at once.
     */
    private static final int RESULT_CONFIRM = 16385;
    private final SelectorManager manager = SelectorManager.getInstance();
    private final List<ClassBean> gradeRows = new ArrayList<>();
    private ClassAdapter adapter;
    private TextView countTxt;
    private View progressBar;
    private View noContent;
    /**
     * -1 when the caller passes no limit, which toggle treats as unlimited.
     */
    private int allowSelect;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_parent_class_layout);
        initTitle(getString(R.string.select_grade_tip));
        allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, -1);
        progressBar = findViewById(R.id.progressBar);
        noContent = findViewById(R.id.no_content_ll);
        ((TextView) findViewById(R.id.no_content_txt)).setText(String.format(getString(R.string.has_no_data), getString(R.string.selector_grade)));
        countTxt = findViewById(R.id.selector_txt);
        countTxt.setOnClickListener(v -> {
            // With nothing picked, the picked-list screen is not opened.
            if (manager.getAllSelectedCount() == 0) return;
            Intent intent = new Intent(this, ActParentSelected.class);
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
            startActivityForResult(intent, REQUEST_CHILD);
        });
        findViewById(R.id.ok_txt).setOnClickListener(v -> confirm());
        RecyclerView rv = findViewById(R.id.contact_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClassAdapter(gradeRows, ClassAdapter.TYPE_GRADE);
        adapter.setOnItemClickListener(new ClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Position 0 is the select-all head row, so grade i sits at position i+1. For
                // example, tapping position 3 opens gradeRows index 2.
                if (pos < 1) return;
                Intent intent = new Intent(ActParentGradeSelector.this, ActParentClassSelector.class);
                intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
                intent.putExtra(AppConfig.PARAM_ACT_PARENT_GRADE, gradeRows.get(pos - 1).getGradeName());
                startActivityForResult(intent, REQUEST_CHILD);
            }

            @Override
            public void onSelectClick(View view, int pos) {
                // The head row maps to -1, meaning every grade.
                toggle(pos < 1 ? -1 : pos - 1);
            }
        });
        rv.setAdapter(adapter);
        // Starts the manager from empty lists so the first refresh draws no grades while the
        // request runs.
        manager.init(new ArrayList<GradeClassResult>(), new ArrayList<ParentsBean>());
        refresh();
        List<String> grades = (List<String>) getIntent().getSerializableExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_GRADE_ENUM);
        List<String> classIds = (List<String>) getIntent().getSerializableExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_CLASS_ID);
        progressBar.setVisibility(View.VISIBLE);
        // Missing grade or class filters are sent as empty lists instead of null.
        RequestHttp.inquireClassListForSelectorTenant(grades == null ? new ArrayList<String>() : grades,
                classIds == null ? new ArrayList<String>() : classIds, new RequestStringCallback() {
                    @Override
                    public void onSuccess(RequestStringResult result, int id) {
                        progressBar.setVisibility(View.GONE);
                        // Earlier picks for this page. A null or blank string means none were
                        // stored.
                        String picked = SharePreferencesManagers.INSTANCE.getSelectBeanList();
                        manager.init(JsonUtil.getList(result.datas, GradeClassResult.class),
                                picked == null || picked.trim().isEmpty() ? new ArrayList<ParentsBean>() : JsonUtil.getList(picked, ParentsBean.class));
                        refresh();
                    }

                    @Override
                    public void onFailed(RequestStringResult result, int id) {
                        progressBar.setVisibility(View.GONE);
                        // Falls back to a fixed message when the failure carries no text.
                        ToastUtil.showShort(getApplicationContext(), result == null || result.message == null ? "加载失败" : result.message);
                    }
                });
    }

    /**
     * Picks or drops a grade (index), or all grades (-1). Picking is refused when the parents it
     * adds exceed the limit (allowSelect -1: no limit).
     */
    private void toggle(int index) {
        // Collects the affected grade indexes: all of them for -1, else just the one given.
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < manager.getList().size(); i++) {
            if (index < 0 || i == index) indexes.add(i);
        }
        // all stays true only if every affected grade is fully picked. In that case the tap drops
        // them, otherwise it picks them.
        boolean all = true;
        int adding = 0;
        for (int i : indexes) {
            all &= manager.isClassSelectAll(i);
            adding += manager.getGradeAllCount(i) - manager.getGradeSelectedCount(i);
        }
        // Only picking is limited, so dropping is never refused. Example: a grade of 40 parents
        // with 15 picked adds 25. With allowSelect 30 and 10 already picked, 25 > 20, so the pick
        // is refused. With no grades, nothing is selected and refresh still runs.
        if (!all && allowSelect != -1 && adding > allowSelect - manager.getAllSelectedCount()) {
            ToastUtil.showShort(getApplicationContext(), getString(R.string.exceed_select));
            return;
        }
        for (int i : indexes) manager.selectGrade(i, !all);
        refresh();
    }

    private void refresh() {
        gradeRows.clear();
        // Starts false for an empty list, so the head tick is not shown as fully picked when there
        // are no grades.
        boolean all = !manager.getList().isEmpty();
        for (int i = 0; i < manager.getList().size(); i++) {
            ClassBean row = new ClassBean();
            row.setGradeName(((GradeBean) manager.getList().get(i)).getGradeName());
            row.setClassFamilyCount(manager.getGradeAllCount(i));
            row.setSelectCount(manager.getGradeSelectedCount(i));
            gradeRows.add(row);
            all &= manager.isClassSelectAll(i);
        }
        adapter.updateListView(gradeRows, all);
        countTxt.setText(Html.fromHtml(getString(R.string.selector_count1, "" + manager.getAllSelectedCount())));
        // The empty view appears only when there are no rows and no request is in progress.
        noContent.setVisibility(gradeRows.isEmpty() && progressBar.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /** Loads the parents of classes picked whole, then hands the picked parents to the page. */
    private void confirm() {
        if (manager.getAllSelectedCount() == 0) {
            ToastUtil.showShort(getApplicationContext(), "请选择家长");
            return;
        }
        // Class ids the manager returns for fetching. If there are none, the picks are already
        // complete and the result can be written at once.
        final List<String> unloaded = manager.getUnloadedSelectedClassIds();
        if (unloaded.isEmpty()) {
            finishWithResult();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        RequestHttp.inquireClassParentListForSelectorTenant(unloaded, new RequestStringCallback() {
            @Override
            public void onSuccess(RequestStringResult result, int id) {
                progressBar.setVisibility(View.GONE);
                // One request returns the parents of every listed class. They are split by
                // classId, and each share goes to the class in each grade where getClassIndex
                // finds it. A class with no returned parents gets an empty list.
                List<ParentsBean> parents = JsonUtil.getList(result.datas, ParentsBean.class);
                for (String classId : unloaded) {
                    List<ParentsBean> ofClass = new ArrayList<>();
                    for (ParentsBean parent : parents) {
                        if (classId.equals(parent.getClassId())) ofClass.add(parent);
                    }
                    for (int gi = 0; gi < manager.getList().size(); gi++) {
                        int ci = manager.getClassIndex(gi, classId);
                        if (ci >= 0) manager.setParents(manager.getClassBean(gi, ci), ofClass);
                    }
                }
                finishWithResult();
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                progressBar.setVisibility(View.GONE);
                // On failure the screen stays open and the preference is not written.
                ToastUtil.showShort(getApplicationContext(), result == null || result.message == null ? "加载失败" : result.message);
            }
        });
    }

    private void finishWithResult() {
        // The preference is overwritten with the full picked list. The caller's token is passed
        // back unchanged so the page can match the result.
        SharePreferencesManagers.INSTANCE.setSelectBeanList(JsonUtil.toJSON(manager.getSelectedParents()));
        Intent intent = new Intent();
        intent.putExtra("token", getIntent().getStringExtra("token"));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirm from a child finishes the picker. Any other result, including back, just
        // redraws counts from the manager's current picks.
        if (requestCode != REQUEST_CHILD) return;
        if (resultCode == RESULT_CONFIRM) confirm();
        else refresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishing without setResult leaves RESULT_CANCELED and does not write the
            // preference, so the page keeps its earlier picks.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
