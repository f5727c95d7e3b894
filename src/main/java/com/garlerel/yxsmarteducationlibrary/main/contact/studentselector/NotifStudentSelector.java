/*
 * Builds a grade, class and student tree for choosing notice recipients, and keeps the picks in
 * three lists restored from and saved to NotifDb. onCreate reads the earlier picks, then asks the
 * server for every class and groups the classes by grade enum. A class's students are fetched only
 * the first time that class is expanded. refresh flattens the expanded tree into rows, which
 * RowAdapter binds by object type, and every toggle, expand and load ends in refresh. picked works
 * upward, so a row shows as picked when it or a row above it is in a picked list.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.studentselector;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.BaseActYx;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.callback.RxUtils;
import com.garlerel.callback.ServerApi;
import com.garlerel.callback.YxResponse;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.GradeClassResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifClass;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifDb;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifGrade;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.notifstudent.NotifStudent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import org.litepal.crud.DataSupport;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Grade / class / student tree picker for notices (page call callNewClassStudentSelector). The
 * earlier picks come in NotifDb rows 1 (grades), 2 (classes) and 3 (students); ok writes the picks
 * back there the same way and returns "isSelectAll" and the token. With isSelectAll a whole grade
 * or class can be picked (its rows below then count as picked); without it only students can.
 */
public class NotifStudentSelector extends BaseActYx {
    private final List<NotifGrade> grades = new ArrayList<>();
    /**
     * Keyed by the grade enum written as a string, the same key refresh and toggle build.
     */
    private final Map<String, List<NotifClass>> classesOfGrade = new HashMap<>();
    /**
     * Keyed by class id; a missing key means the class's students have not been fetched.
     */
    private final Map<String, List<NotifStudent>> studentsOfClass = new HashMap<>();
    /**
     * Holds "g"+gradeEnum for open grades and "c"+classId for open classes, so the prefixes keep
     * grade and class keys apart.
     */
    private final Set<String> expanded = new HashSet<>();
    private List<NotifGrade> pickedGrades = new ArrayList<>();
    private List<NotifClass> pickedClasses = new ArrayList<>();
    private List<NotifStudent> pickedStudents = new ArrayList<>();
    /**
     * A mix of NotifGrade, NotifClass and NotifStudent objects in display order; the type sets the
     * row's level.
     */
    private final List<Object> rows = new ArrayList<>();
    private final Gson gson = new Gson();
    private boolean isSelectAll;
    private RowAdapter adapter;
    private TextView countTxt;
    private View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grade_class_layout);
        initTitle(getString(R.string.select_student_tip));
        // Not used for any choice beyond the check images, and returned unchanged by confirm.
        isSelectAll = getIntent().getBooleanExtra("isSelectAll", false);
        // Any type other than 1 or 2 is read as students; if several rows share a type, the last
        // one read wins.
        for (NotifDb row : DataSupport.findAll(NotifDb.class)) {
            if (row.getType() == 1) pickedGrades = parse(row.getData(), new TypeToken<List<NotifGrade>>() {}.getType());
            else if (row.getType() == 2) pickedClasses = parse(row.getData(), new TypeToken<List<NotifClass>>() {}.getType());
            else pickedStudents = parse(row.getData(), new TypeToken<List<NotifStudent>>() {}.getType());
        }
        countTxt = findViewById(R.id.selector_txt);
        progressBar = findViewById(R.id.progressBar);
        // Pull-to-refresh is switched off on this screen.
        findViewById(R.id.refresh_layout).setEnabled(false);
        findViewById(R.id.ok_txt).setOnClickListener(v -> confirm());
        ((TextView) findViewById(R.id.no_content_txt)).setText(String.format(getString(R.string.has_no_data), getString(R.string.selector_grade)));
        RecyclerView rv = findViewById(R.id.contact_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RowAdapter();
        rv.setAdapter(adapter);
        refresh();
        progressBar.setVisibility(View.VISIBLE);
        RequestHttp.inquireClassListForSelectorTenant(new ArrayList<String>(), new ArrayList<String>(), new RequestStringCallback() {
            @Override
            public void onSuccess(RequestStringResult result, int id) {
                progressBar.setVisibility(View.GONE);
                // Example: rows (enum 1, A), (enum 2, B), (enum 1, C) give grades [1, 2], with
                // classes [A, C] under grade 1 and [B] under grade 2.
                for (GradeClassResult row : JsonUtil.getList(result.datas, GradeClassResult.class)) {
                    String key = String.valueOf(row.getGradeEnum());
                    if (!classesOfGrade.containsKey(key)) {
                        NotifGrade grade = new NotifGrade();
                        grade.setGradeName(row.getGradeName());
                        grade.setGradeEnum(row.getGradeEnum());
                        grades.add(grade);
                        classesOfGrade.put(key, new ArrayList<NotifClass>());
                    }
                    NotifClass c = new NotifClass();
                    c.setGradeEnum(row.getGradeEnum());
                    c.setGradeName(row.getGradeName());
                    c.setClassName(row.getClassName());
                    c.setClassId(String.valueOf(row.getClassId()));
                    classesOfGrade.get(key).add(c);
                }
                // Class counts are set only after every row is grouped.
                for (NotifGrade grade : grades) grade.setClassNum(classesOfGrade.get(String.valueOf(grade.getGradeEnum())).size());
                refresh();
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                progressBar.setVisibility(View.GONE);
                // Redrawing after the progress bar is hidden lets the empty view appear when no
                // grades exist.
                refresh();
                Toast.makeText(NotifStudentSelector.this, result.message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private <T> List<T> parse(String json, Type type) {
        // Gson returns null for null JSON, which is turned into an empty list here.
        List<T> list = gson.fromJson(json, type);
        return list == null ? new ArrayList<T>() : list;
    }

    private boolean picked(Object item) {
        // A grade counts only through its own list.
        if (item instanceof NotifGrade) return pickedGrades.contains(item);
        if (item instanceof NotifClass) {
            NotifClass c = (NotifClass) item;
            // A class counts if it is listed itself or its grade is listed.
            return pickedClasses.contains(c) || pickedGrades.contains(gradeOf(c.getGradeEnum()));
        }
        NotifStudent s = (NotifStudent) item;
        for (NotifClass c : classesOfGradeList()) {
            // A student counts if any class with its class id counts, which already covers a
            // picked grade.
            if (c.getClassId().equals(s.getClassId()) && picked(c)) return true;
        }
        return pickedStudents.contains(s);
    }

    private NotifGrade gradeOf(int gradeEnum) {
        for (NotifGrade grade : grades) {
            if (grade.getGradeEnum() == gradeEnum) return grade;
        }
        // Returns null when no grade has that enum.
        return null;
    }

    private List<NotifClass> classesOfGradeList() {
        // Builds a new flat list on every call.
        List<NotifClass> all = new ArrayList<>();
        for (List<NotifClass> list : classesOfGrade.values()) all.addAll(list);
        return all;
    }

    /** Picks or drops one row; rows under a picked grade or class follow their parent. */
    private void toggle(Object item) {
        // The new state is the opposite of what the row shows now, including picks inherited from
        // above.
        boolean on = !picked(item);
        if (item instanceof NotifGrade) {
            NotifGrade grade = (NotifGrade) item;
            if (on) {
                pickedGrades.add(grade);
                // Picking a grade drops every class and student pick inside it, so none of them is
                // counted twice.
                for (NotifClass c : classesOfGrade.get(String.valueOf(grade.getGradeEnum()))) dropChildren(c);
            } else {
                // Unpicking a grade restores none of the lower picks it replaced.
                pickedGrades.remove(grade);
            }
        } else if (item instanceof NotifClass) {
            NotifClass c = (NotifClass) item;
            // A class under a picked grade cannot be toggled on its own.
            if (pickedGrades.contains(gradeOf(c.getGradeEnum()))) return;
            if (on) {
                // dropChildren also removes c itself, so adding it afterwards never leaves a
                // duplicate.
                dropChildren(c);
                pickedClasses.add(c);
            } else {
                pickedClasses.remove(c);
            }
        } else {
            NotifStudent s = (NotifStudent) item;
            // A student covered only by a picked class or grade cannot be toggled, but one in its
            // own list can always be removed.
            if (!pickedStudents.contains(s) && picked(s)) return;
            if (on) pickedStudents.add(s);
            else pickedStudents.remove(s);
        }
        refresh();
    }

    private void dropChildren(NotifClass c) {
        // Removes the class and every picked student whose class id matches.
        pickedClasses.remove(c);
        List<NotifStudent> drop = new ArrayList<>();
        for (NotifStudent s : pickedStudents) {
            if (c.getClassId().equals(s.getClassId())) drop.add(s);
        }
        pickedStudents.removeAll(drop);
    }

    private void expand(Object item) {
        String key = item instanceof NotifGrade ? "g" + ((NotifGrade) item).getGradeEnum() : "c" + ((NotifClass) item).getClassId();
        // remove returns true for an open row, which then closes; otherwise the key is added and
        // the row opens.
        if (!expanded.remove(key)) expanded.add(key);
        // Students load once, on a class's first expand. A failed load stores no key, so the next
        // expand tries again.
        if (item instanceof NotifClass && !studentsOfClass.containsKey(((NotifClass) item).getClassId())) loadStudents((NotifClass) item);
        refresh();
    }

    private void loadStudents(final NotifClass c) {
        progressBar.setVisibility(View.VISIBLE);
        HttpParams params = new HttpParams();
        params.put("classId", c.getClassId());
        ServerApi.<List<NotifStudent>>getData(new TypeToken<YxResponse<List<NotifStudent>>>() {
        }.getType(), RequestConfig.buildUrl(RequestConfig.INQUIRESTUDENTLISTFORCLASSIDTENANT), params)
                .compose(RxUtils.<YxResponse<List<NotifStudent>>>io2main())
                .subscribe(new Observer<YxResponse<List<NotifStudent>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<NotifStudent>> response) {
                        List<NotifStudent> students = response.datas == null ? new ArrayList<NotifStudent>() : response.datas;
                        for (NotifStudent s : students) {
                            // Class id and names are stamped onto each student so picked and
                            // dropChildren can match it with its class.
                            s.setClassId(c.getClassId());
                            s.setClassName(c.getClassName());
                            s.setGradeName(c.getGradeName());
                        }
                        // Even an empty list is stored, so a class with no students is not fetched
                        // again.
                        studentsOfClass.put(c.getClassId(), students);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava delivers either onError or onComplete, not both, so onError calls
                        // onComplete itself to hide the progress bar and redraw.
                        onComplete();
                        Toast.makeText(NotifStudentSelector.this, TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        progressBar.setVisibility(View.GONE);
                        refresh();
                    }
                });
    }

    private void refresh() {
        rows.clear();
        for (NotifGrade grade : grades) {
            rows.add(grade);
            // Classes appear only under expanded grades.
            if (!expanded.contains("g" + grade.getGradeEnum())) continue;
            for (NotifClass c : classesOfGrade.get(String.valueOf(grade.getGradeEnum()))) {
                rows.add(c);
                List<NotifStudent> students = studentsOfClass.get(c.getClassId());
                // Students appear only when their class is expanded and already loaded.
                if (expanded.contains("c" + c.getClassId()) && students != null) rows.addAll(students);
            }
        }
        adapter.notifyDataSetChanged();
        // The counts come straight from the three lists, so students covered by a picked class or
        // grade are not included.
        countTxt.setText(getString(R.string.selector_notif_count, pickedGrades.size(), pickedClasses.size(), pickedStudents.size()));
        // The empty view shows only when no grades exist and no request is running.
        findViewById(R.id.no_content_ll).setVisibility(grades.isEmpty() && progressBar.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    private void confirm() {
        // All rows are deleted before the three rows are written, so the next open reads exactly
        // these picks.
        DataSupport.deleteAll(NotifDb.class);
        new NotifDb(1, gson.toJson(pickedGrades)).save();
        new NotifDb(2, gson.toJson(pickedClasses)).save();
        new NotifDb(3, gson.toJson(pickedStudents)).save();
        Intent intent = new Intent();
        intent.putExtra("isSelectAll", isSelectAll);
        // The token extra given to this screen is handed back as is.
        intent.putExtra("token", getIntent().getStringExtra("token"));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishing without setResult leaves the default RESULT_CANCELED, and nothing is
            // written to NotifDb.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notif_student, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Object item = rows.get(position);
            View view = holder.itemView;
            int level = item instanceof NotifGrade ? 0 : item instanceof NotifClass ? 1 : 2;
            String name = item instanceof NotifGrade ? ((NotifGrade) item).getGradeName()
                    : item instanceof NotifClass ? ((NotifClass) item).getClassName() : ((NotifStudent) item).getStudentName();
            ((TextView) view.findViewById(R.id.name_txt)).setText(name);
            // Indents 24 dp per level, converted to pixels with the screen density.
            view.setPadding((int) (level * 24 * view.getResources().getDisplayMetrics().density), 0, 0, 0);
            ImageView selector = view.findViewById(R.id.selector_img);
            // INVISIBLE rather than GONE keeps the space, so names stay lined up; an invisible
            // image also takes no taps.
            selector.setVisibility(level == 2 || isSelectAll ? View.VISIBLE : View.INVISIBLE);
            selector.setImageResource(picked(item) ? R.drawable.icon_selector_selected : R.drawable.icon_selector_nomal);
            selector.setOnClickListener(v -> toggle(item));
            view.findViewById(R.id.arrow_img).setVisibility(level < 2 ? View.VISIBLE : View.GONE);
            // On grades and classes, a row tap opens or closes; on students it toggles the pick.
            view.setOnClickListener(v -> {
                if (level < 2) expand(item);
                else toggle(item);
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
