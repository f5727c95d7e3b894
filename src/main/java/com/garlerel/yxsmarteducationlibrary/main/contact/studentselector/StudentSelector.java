/*
 * Lets the user pick students of one class and returns the picks to the caller. onCreate wires the
 * title, list and buttons, then starts load(), which fetches the class roster, gives each student
 * a sort key, restores earlier picks and sorts the list. The students list holds all selection
 * state. After every change, refresh() rebuilds the shown rows, the select-all label, the count
 * and the empty view from it, and confirm() turns the selected students into the result.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.studentselector;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlerel.application.BaseActYx;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.callback.RxUtils;
import com.garlerel.callback.ServerApi;
import com.garlerel.callback.YxResponse;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.selector.adapter.SelectorAdapter;
import com.garlerel.selector.entity.SelectorShowEntity;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.Student;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.CharacterParser;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.StudentComparator;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Student picker of one class (page call callClassStudentSelector; extras CLASSID,
 * ISMULTIPLECHOICE, SELECTEDSTUDENTARRAY = ids picked before, token). Single choice replaces the
 * pick; ok returns "data" = [{studentName, studentId}] and the token.
 */
public class StudentSelector extends BaseActYx {
    /**
     * Source of truth for the roster and each student's selected flag; rows is rebuilt from it in
     * the same order, so a row position is also an index into this list.
     */
    private final List<Student> students = new ArrayList<>();
    private final List<SelectorShowEntity> rows = new ArrayList<>();
    private SelectorAdapter adapter;
    private CommonTitleView titleView;
    private TextView countTxt;
    private SwipeRefreshLayout refreshLayout;
    private boolean multiple;
    /**
     * Ids picked before this page opened; null when the caller passes none, and applied only while
     * students is still empty.
     */
    private List<String> preselected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grade_class_layout);
        // Single choice is the default when the extra is absent.
        multiple = getIntent().getBooleanExtra("ISMULTIPLECHOICE", false);
        preselected = getIntent().getStringArrayListExtra("SELECTEDSTUDENTARRAY");
        titleView = findViewById(R.id.common_title_view);
        titleView.setTiteText(R.string.select_student_tip);
        titleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        titleView.setLfetRight(true, multiple);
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
                // Acts as a toggle: if every student is picked, all are cleared, otherwise all are
                // picked; with no students isAllSelected is false and the loop does nothing.
                boolean all = isAllSelected();
                for (Student s : students) s.setSelect(!all);
                refresh();
            }
        });
        countTxt = findViewById(R.id.selector_txt);
        findViewById(R.id.ok_txt).setOnClickListener(v -> confirm());
        // Loading is shown by the refresh layout's spinner, so this progress bar stays hidden.
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.no_content_txt)).setText(String.format(getString(R.string.has_no_data), getString(R.string.student)));
        refreshLayout = findViewById(R.id.refresh_layout);
        // Pull to refresh reloads the roster; picks made so far survive because onNext carries
        // them over by student id.
        refreshLayout.setOnRefreshListener(this::load);
        RecyclerView rv = findViewById(R.id.contact_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectorAdapter(rows, false, true);
        adapter.setOnItemClickListener(new SelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Valid because refresh() builds rows in the same order as students.
                Student student = students.get(position);
                // The new value is read before single-choice mode clears everyone, so tapping the
                // picked student unpicks it, while tapping another picks only that one.
                boolean select = !student.isSelect();
                if (!multiple) {
                    for (Student s : students) s.setSelect(false);
                }
                student.setSelect(select);
                refresh();
            }

            @Override
            public void onImageSeletorClick(int position) {
                // A tap on the avatar behaves like a tap on the row; onItemClick never reads its
                // view argument, so null is accepted.
                onItemClick(null, position);
            }
        });
        rv.setAdapter(adapter);
        // Marked refreshing before the first load so refresh() keeps the empty view hidden until
        // the request ends.
        refreshLayout.setRefreshing(true);
        load();
    }

    private void load() {
        HttpParams params = new HttpParams();
        params.put("classId", getIntent().getStringExtra("CLASSID"));
        ServerApi.<List<Student>>getData(new TypeToken<YxResponse<List<Student>>>() {
        }.getType(), RequestConfig.buildUrl(RequestConfig.INQUIRESTUDENTLISTFORCLASSIDTENANT), params)
                .compose(RxUtils.<YxResponse<List<Student>>>io2main())
                .subscribe(new Observer<YxResponse<List<Student>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<Student>> response) {
                        // Without data the current list stays as it was.
                        if (response.datas == null) return;
                        // Current picks are collected by id before the list is cleared, so a
                        // reload keeps them; while the list is still empty, the caller's ids are
                        // added instead.
                        List<String> picked = new ArrayList<>();
                        for (Student s : students) {
                            if (s.isSelect()) picked.add(s.getStudentId());
                        }
                        if (students.isEmpty() && preselected != null) picked.addAll(preselected);
                        students.clear();
                        for (Student s : response.datas) {
                            // Fills the sort key when the server sends none: the pinyin in upper
                            // case, e.g. "zhangsan" becomes "ZHANGSAN"; a key not starting with A
                            // to Z, including the empty one from a null or empty name, becomes
                            // "#".
                            if (TextUtils.isEmpty(s.getPy())) {
                                String py = CharacterParser.getInstance().getSelling(s.getStudentName()).toUpperCase();
                                s.setPy(py.matches("^[A-Z].*") ? py : "#");
                            }
                            s.setSelect(picked.contains(s.getStudentId()));
                            students.add(s);
                        }
                        // Sorted once the list is complete; this order is both the display order
                        // and the order of the result.
                        Collections.sort(students, new StudentComparator());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Ends refreshing and redraws first; the next line then hides the empty
                        // view, so a failed load shows only the toast over whatever list was
                        // there.
                        onComplete();
                        findViewById(R.id.no_content_ll).setVisibility(View.GONE);
                        String msg = e.getMessage();
                        // Falls back to toString() when the exception has no message, so the toast
                        // always names the error class at least.
                        Toast.makeText(StudentSelector.this, TextUtils.isEmpty(msg) ? e.toString() : msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.setRefreshing(false);
                        refresh();
                    }
                });
    }

    private boolean isAllSelected() {
        for (Student s : students) {
            if (!s.isSelect()) return false;
        }
        // An empty roster does not count as all selected, so the title button offers select-all in
        // that case.
        return !students.isEmpty();
    }

    private void refresh() {
        rows.clear();
        int count = 0;
        for (Student s : students) {
            SelectorShowEntity row = new SelectorShowEntity();
            row.setName(s.getStudentName());
            // A class number of zero or below shows no sub text.
            row.setSubName(s.getInClassNo() > 0 ? String.valueOf(s.getInClassNo()) : "");
            row.setHeadUrl(RequestConfig.buildHeadImgUrl(s.getPhotoUuid()));
            // Gender 2 gets the female default head; any other value gets the plain default.
            row.setHeadImgDefault(s.getGender() == 2 ? R.drawable.ic_head_female_round : R.drawable.icon_head_default_round);
            row.setSelector(s.isSelect());
            rows.add(row);
            if (s.isSelect()) count++;
        }
        adapter.updateListView(rows);
        titleView.setTitleRightTxt(getString(isAllSelected() ? R.string.cancel : R.string.selected_all));
        countTxt.setText(String.format(getString(R.string.selector_count), count));
        // The empty view appears only when no students are loaded and no request is running.
        findViewById(R.id.no_content_ll).setVisibility(rows.isEmpty() && !refreshLayout.isRefreshing() ? View.VISIBLE : View.GONE);
    }

    private void confirm() {
        List<Map<String, String>> picked = new ArrayList<>();
        // Picks come out in the sorted display order; with none picked, an empty list is
        // serialized.
        for (Student s : students) {
            if (!s.isSelect()) continue;
            Map<String, String> item = new LinkedHashMap<>();
            item.put("studentName", s.getStudentName());
            item.put("studentId", s.getStudentId());
            picked.add(item);
        }
        Intent intent = new Intent();
        intent.putExtra("data", JsonUtil.toJSON(picked));
        // Hands back the token the caller passed in, unchanged.
        intent.putExtra("token", getIntent().getStringExtra("token"));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes without setting a result, so the caller receives RESULT_CANCELED and no
        // data.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
