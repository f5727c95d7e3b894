/*
 * Keeps the selection state for picking parents from one school's contact list at three levels:
 * whole grades, single classes inside a grade, and single parents inside a class. Loaded data and
 * selections live in static collections filled by two server requests, first the grade/class list
 * and then per-class parent lists, so every instance shares them; only the gathered result list
 * belongs to one instance. Selecting at one level clears that item's lower-level entries, and a
 * lower level that becomes complete is promoted one level up, which keeps the counts from adding
 * the same people twice. Progress and results are reported by posting event-bus bundles whose
 * "key_event" string names the stage.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.util;

import android.os.Bundle;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.ClassParentResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.GradeClassResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;

/**
 * 同一个学校的通讯录
 */
public class ParentSelectorDataManager {
    /**
     * Values of fromWhere: they decide what the parent request does with its response and which
     * event payload goes out.
     */
    public static final int TYPE_FROM_ACT_PARENT_GRADE_SELECTOR = 1;
    public static final int TYPE_FROM_NOMAL = 2;
    public static final int TYPE_FROM_ACT_PARENT_SELECTED = 3;
    //所有年级列表
    //eg:1年级、2年级、3年级、4年级、5年级、6年级、七年级、八年级、九年级
    public static List<String> gradeSelectList = new ArrayList<>();
    //key：年级   value:班级列表
    public static Map<String, List<GradeClassResult>> gradeClassSelectMap = new HashMap<>();


    //key:年级+班级   value:学生家长列表
    public static Map<String, List<ClassParentResult>> classParentSelectMap = new HashMap<>();


    //选中的全部年级列表
    public static List<String> gradeSelectedList = new ArrayList<>();
    /**
     * Key grade name, value the classes picked one by one in a grade that is not selected as a
     * whole.
     */
    public static Map<String, List<GradeClassResult>> gradeClassSelectedMap = new HashMap<>();
    /**
     * Key grade name followed by class id, value the parents picked one by one in a class that is
     * not selected as a whole; grade-wide removal matches these keys by grade-name prefix, and
     * being concurrent lets entries be removed while its key set is iterated.
     */
    public static ConcurrentHashMap<String, List<ClassParentResult>> classParentSelectedMap = new ConcurrentHashMap<>();

    //选择后的集合
    public List<ClassParentResult> selectedClassParentResults = new ArrayList<>();


    //服务器请求班级接口
    public void inquireClassListForSelectorTenant(List<String> selectedGradeNameList, List<String> selectedClassIdList) {
        // The start event is posted from onBefore, so listeners see it before any response; a
        // failure posts only the end event and leaves the loaded lists untouched.
        RequestHttp.inquireClassListForSelectorTenant(selectedGradeNameList, selectedClassIdList, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int requestId) {
                super.onBefore(request, requestId);
                sendStartEevent();
            }

            @Override
            public void onAfter(int requestId) {
                super.onAfter(requestId);
            }

            @Override
            public void onFailed(RequestStringResult response, int requestId) {
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "event_act_parent_grade_end");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }

            @Override
            public void onSuccess(RequestStringResult response, int resulttype) {
                // An empty response skips the rebuild, so earlier grades and classes stay loaded;
                // otherwise both collections are rebuilt, grouped by grade name in the order
                // grades first appear.
                List<GradeClassResult> gradeclassResults = JsonUtil.getList(response.datas, GradeClassResult.class);
                if (gradeclassResults.size() > 0) {
                    gradeSelectList.clear();
                    gradeClassSelectMap.clear();
                    for (GradeClassResult result : gradeclassResults) {
                        if (!gradeSelectList.contains(result.getGradeName())) {
                            gradeSelectList.add(result.getGradeName());
                            ArrayList<GradeClassResult> childlist = new ArrayList<GradeClassResult>();
                            childlist.add(result);
                            gradeClassSelectMap.put
                                    (result.getGradeName(), childlist);
                        } else {
                            // The grade was seen earlier in this response, so its list already
                            // exists in the map.
                            gradeClassSelectMap.get(result.getGradeName()).add(result);
                        }
                    }
                }
                // 每个班级的gradeId设置为该年级所有班级id的拼接
                for (Map.Entry<String, List<GradeClassResult>> stringListEntry : gradeClassSelectMap.entrySet()) {
                    // Joins all class ids of the grade with a leading comma; classes 11 and 12
                    // give ",11,12", and that string is stored as gradeId on both classes.
                    String gradeStr = "";
                    for (int i = 0; i < stringListEntry.getValue().size(); i++) {
                        gradeStr += "," + gradeClassSelectMap.get(stringListEntry.getKey()).get(i).getClassId();
                    }
                    for (int i = 0; i < stringListEntry.getValue().size(); i++) {
                        gradeClassSelectMap.get(stringListEntry.getKey()).get(i).setGradeId(gradeStr);
                    }
                }
                // Sent even when the response was empty, so listeners always get a start event and
                // then either this success or the failure end event.
                sendSucessEvent();
            }
        });
    }


    //服务器请求班级家长接口
    public void inquireClassParentListForSelectorTenant(final int fromWhere, final String gradeName, final List<String> gradeNameList, final List<String> classIdList) {
        // Only classIdList goes to the server; gradeName and gradeNameList are used only to build
        // cache keys for the response.
        RequestHttp.inquireClassParentListForSelectorTenant(classIdList, new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int requestId) {
                super.onBefore(request, requestId);
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "EVENT_ACT_PARENT_PERSON_START");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }

            @Override
            public void onAfter(int requestId) {
                super.onAfter(requestId);
            }

            @Override
            public void onFailed(RequestStringResult response, int requestId) {
                Bundle bundle = new Bundle();
                bundle.putString("key_event", "EVENT_ACT_PARENT_PERSON_FAIL");
                MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
            }

            @Override
            public void onSuccess(RequestStringResult response, int resulttype) {
                final List<ClassParentResult> classParentResults = JsonUtil.getList(response.datas, ClassParentResult.class);
                //来自某个年级下面的所有班级或者某个班级
                if (fromWhere == TYPE_FROM_NOMAL) {
                    if (classParentResults.size() > 0) {
                        // Cached under the grade name plus the first class id only, so this branch
                        // expects a single class per call; an empty response caches nothing but
                        // still reports success.
                        classParentSelectMap.put(gradeName + classIdList.get(0), classParentResults);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("key_event", "EVENT_ACT_PARENT_PERSON_SUCCESS");
                    MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                } else if (fromWhere == TYPE_FROM_ACT_PARENT_GRADE_SELECTOR) {
                    // Appends to the per-instance result list without caching; getAllSelected has
                    // already filled that list with the parents it had cached.
                    selectedClassParentResults.addAll(classParentResults);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_event", "event_act_parent_serlect_results");
                    bundle.putInt("key_event_act_parent_serlect_results", fromWhere);
                    MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                } else {
                    selectedClassParentResults.addAll(classParentResults);
                    // gradeNameList and classIdList are parallel, as built by getAllSelected, so
                    // index i gives the grade that owns class i; each parent is cached under that
                    // grade-plus-class key.
                    for (ClassParentResult temp : classParentResults) {
                        for (int i = 0; i < classIdList.size(); i++) {
                            String classId = classIdList.get(i);
                            if (classId.equals(String.valueOf(temp.getClassId()))) {
                                if (classParentSelectMap.containsKey(gradeNameList.get(i) + classId)) {
                                    classParentSelectMap.get(gradeNameList.get(i) + classId).add(temp);
                                } else {
                                    final ArrayList<ClassParentResult> eachClassList = new ArrayList<>();
                                    eachClassList.add(temp);
                                    classParentSelectMap.put(gradeNameList.get(i) + classId, eachClassList);
                                }
                            }
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("key_event", "event_act_parent_serlect_results");
                    bundle.putInt("key_event_act_parent_serlect_results", fromWhere);
                    MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
                }
            }
        });
    }


    private void sendSucessEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "event_act_parent_grade_success");
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }


    private void sendStartEevent() {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", "event_act_parent_grade_start");
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }

    //一级
    //获取某个年级下的总人数
    public int getSelectorCount(String gradeName) {
        // gradeName must be a key loaded by the class request; the total is the sum of each
        // class's family count.
        int count = 0;
        List<GradeClassResult> childlist = gradeClassSelectMap.get(gradeName);
        for (GradeClassResult result : childlist) {
            count = count + result.getClassFamilyCount();
        }
        return count;
    }

    //选中的总人数
    public int getSlelctCount() {
        // Adds up the three disjoint levels: whole grades at full class counts, single classes at
        // their family count, and single parents one each. Example: a whole grade with classes of
        // 30 and 25, one class of 20 elsewhere and 3 picked parents give 55 + 20 + 3 = 78.
        int count = 0;
        for (String gradeTemp : gradeSelectedList) {
            List<GradeClassResult> childlists = gradeClassSelectMap.get(gradeTemp);
            for (GradeClassResult result : childlists) {
                count = count + result.getClassFamilyCount();
            }
        }

        for (String key : gradeClassSelectedMap.keySet()) {
            List<GradeClassResult> classlists = gradeClassSelectedMap.get(key);
            for (GradeClassResult result : classlists) {
                count = count + result.getClassFamilyCount();
            }
        }
        for (String keytemp : classParentSelectedMap.keySet()) {
            List<ClassParentResult> selectclass = classParentSelectedMap.get(keytemp);
            count = count + selectclass.size();
        }
        return count;
    }

    //获取总人数
    public int getAllCount() {
        // Sums the family counts of every loaded class in every grade.
        int count = 0;
        for (String gradeName : gradeClassSelectMap.keySet()) {
            List<GradeClassResult> childlist = gradeClassSelectMap.get(gradeName);
            for (GradeClassResult result : childlist) {
                count = count + result.getClassFamilyCount();
            }
        }
        return count;
    }


    //判断总的年级是否是选择全部
    public boolean isGradeSelectAll() {
        // addGrade never adds a name twice, so equal sizes mean every loaded grade is selected; an
        // empty grade list never counts as all selected.
        if ((gradeSelectList.size() == gradeSelectedList.size()) && (gradeSelectList.size() > 0)) {
            return true;
        } else {
            return false;
        }
    }

    //根据两个数据源重新构建全部选中或未选中的年级数据源
    public List<GradeClassResult> getGrade() {
        // Builds new grade rows instead of reusing class objects; each gradeId comes from the
        // grade's first class, which holds the joined id string set after loading.
        List<GradeClassResult> gradeitems = new ArrayList<>();
        for (String gradetemp : gradeSelectList) {
            GradeClassResult gradeClassResult = new GradeClassResult();
            gradeClassResult.setGradeName(gradetemp);
            for (String str : gradeSelectedList) {
                if (str.equals(gradetemp)) {
                    gradeClassResult.setSelected(true);
                }
            }
            gradeClassResult.setGradeId(gradeClassSelectMap.get(gradetemp).get(0).getGradeId());
            gradeitems.add(gradeClassResult);
        }
        return gradeitems;
    }

    //全选
    public void selectAllGrade() {
        // Goes through addGrade so each grade's single-class and single-parent entries are cleared
        // as it is selected.
        for (String key : gradeSelectList) {
            addGrade(key);
        }
    }

    //添加选中的年级
    public void addGrade(String gradeName) {
        // Clearing the lower levels keeps the grade from being counted twice; the class-map loop
        // breaks right after its removal so the plain HashMap is never iterated after it changes.
        if (!gradeSelectedList.contains(gradeName)) {
            gradeSelectedList.add(gradeName);
            //选择某个年级后某个年级下单个选择的班级应该自动将其清除
            for (String key : gradeClassSelectedMap.keySet()) {
                if (gradeName.equals(key)) {
                    gradeClassSelectedMap.remove(key);
                    break;
                }
            }
            for (String key : classParentSelectedMap.keySet()) {
                if (key.startsWith(gradeName)) {
                    classParentSelectedMap.remove(key);
                }
            }
        }
    }

    //减少选中的年级
    public void removeGrade(String gradeName) {
        // Touches only the whole-grade list; class and parent selections for the grade stay as
        // they are.
        gradeSelectedList.remove(gradeName);
    }

    //某个年级下未选中的人数
    public int getGradeCountExcludeSelected(String gradeName) {
        // Full family count of the grade minus its single-class and single-parent selections.
        // Example: 55 people, one picked class of 25 and 2 picked parents give 55 - 27 = 28.
        int count = 0;
        for (String key : gradeClassSelectMap.keySet()) {
            if (key.equals(gradeName)) {
                List<GradeClassResult> childlist = gradeClassSelectMap.get(key);
                for (GradeClassResult result : childlist) {
                    count = count + result.getClassFamilyCount();
                }
            }
        }
        count = count - getGradeCountSelected(gradeName);
        return count;
    }

    /**
     * Depends on the selected flags that getClasses(String) sets on the cached classes; a flagged
     * class counts in full, any other adds its own selectCount.
     */
    public int getGradeSelectedCount(String gradeName) {
        int count = 0;
        for (String key : gradeClassSelectMap.keySet()) {
            if (key.equals(gradeName)) {
                List<GradeClassResult> childlist = gradeClassSelectMap.get(key);
                for (GradeClassResult result : childlist) {
                    if (result.isSelected()) {
                        count = count + result.getClassFamilyCount();
                    } else {
                        count = count + result.getSelectCount();
                    }
                }
            }
        }
        return count;
    }

    //获得某个年级下面选中的总人数
    private int getGradeCountSelected(String gradeName) {
        // Covers only the single-class and single-parent levels; a grade selected as a whole adds
        // nothing here.
        int count = 0;
        for (String key : gradeClassSelectedMap.keySet()) {
            if (key.equals(gradeName)) {
                List<GradeClassResult> childlist = gradeClassSelectedMap.get(key);
                for (GradeClassResult result : childlist) {
                    count = count + result.getClassFamilyCount();
                }
            }
        }
        for (String key : classParentSelectedMap.keySet()) {
            if (key.startsWith(gradeName)) {
                count = count + classParentSelectedMap.get(key).size();
            }
        }
        return count;
    }


    //二级
    public boolean isClassSelectAll(String gradeNameSubmit) {
        // A class counts as fully selected here only when its whole grade is selected.
        if (gradeSelectedList.contains(gradeNameSubmit)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the cached list itself and rewrites the selected flags on the shared class objects;
     * an unknown grade gives a new empty list. Flags: all true for a whole grade, all false with
     * no single picks, otherwise true for each class id found among the single picks.
     */
    public List<GradeClassResult> getClasses(String gradeNameSubmit) {
        List<GradeClassResult> temp = gradeClassSelectMap.get(gradeNameSubmit);
        if (temp == null) {
            temp = new ArrayList<>();
        }
        if (gradeSelectedList.contains(gradeNameSubmit)) {
            for (GradeClassResult key : temp) {
                key.setSelected(true);
            }
        } else {
            List<GradeClassResult> selectedRresult = gradeClassSelectedMap.get(gradeNameSubmit);
            if (selectedRresult == null) {
                for (GradeClassResult key : temp) {
                    key.setSelected(false);
                }
                return temp;
            }
            for (GradeClassResult key : temp) {
                key.setSelected(false);
                for (GradeClassResult selected : selectedRresult) {
                    if (key.getClassId() == selected.getClassId()) {
                        key.setSelected(true);
                    }
                }
            }
        }

        return temp;
    }

    /**
     * Clears the grade's single-class picks and every parent pick whose key starts with the grade
     * name; whole-grade selection is left alone.
     */
    public void removeAllClasses(String grade) {
        gradeClassSelectedMap.remove(grade);
        for (String key : classParentSelectedMap.keySet()) {
            if (key.startsWith(grade)) {
                classParentSelectedMap.remove(key);
            }
        }
    }

    //一个年级减少一个班级重新构建数据源显示未选中的数目
    public void removeClasses(String grade, long classId) {
        //选中的班级中没有该年级时，说明该年级是整体选中状态
        if (!gradeClassSelectedMap.containsKey(grade)) {
            // A grade with no single-class entry is taken to be selected as a whole, so it is
            // demoted and every other class is copied in as a single pick. Example: a whole grade
            // with classes 11, 12 and 13, deselecting 12, leaves single picks [11, 13].
            removeGrade(grade);
            for (String gradeNametemp : gradeClassSelectMap.keySet()) {
                if (gradeNametemp.equals(grade)) {
                    List<GradeClassResult> childReslults = gradeClassSelectMap.get(gradeNametemp);
                    for (GradeClassResult result : childReslults) {
                        if (result.getClassId() == classId) {
                            continue;
                        }
                        if (gradeClassSelectedMap.containsKey(grade)) {
                            List<GradeClassResult> selectedChildsTemp = gradeClassSelectedMap.get(grade);
                            selectedChildsTemp.add(result);
                        } else {
                            List<GradeClassResult> classReslults = new ArrayList<GradeClassResult>();
                            classReslults.add(result);
                            gradeClassSelectedMap.put(grade, classReslults);
                        }
                    }
                    break;
                }
            }
        } else {
            List<GradeClassResult> temp = gradeClassSelectedMap.get(grade);
            // When the list has a single entry it is taken to be the deselected class and the
            // grade key is removed; otherwise the loop breaks right after the removal so the
            // changed list is not iterated again.
            if (temp.size() == 1) {
                gradeClassSelectedMap.remove(grade);
            } else {
                for (GradeClassResult key : temp) {
                    if (key.getClassId() == classId) {
                        temp.remove(key);
                        break;
                    }
                }
            }
        }
    }


    //一个年级中增加班级重新构建源
    public void addClasses(String grade, GradeClassResult classReslult) {
        // The class is added only if its id is not already in the grade's picks; any single-parent
        // picks for that class are then dropped, since the whole class now covers them.
        if (gradeClassSelectedMap.containsKey(grade)) {
            int count = 0;
            for (int i = 0; i < gradeClassSelectedMap.get(grade).size(); i++) {
                if (classReslult.getClassId() == gradeClassSelectedMap.get(grade).get(i).getClassId()) count++;
            }
            if (count == 0)
                gradeClassSelectedMap.get(grade).add(classReslult);
        } else {
            ArrayList<GradeClassResult> temp = new ArrayList<>();
            temp.add(classReslult);
            gradeClassSelectedMap.put(grade, temp);
        }
        if (classParentSelectedMap.containsKey(grade + classReslult.getClassId())) {
            classParentSelectedMap.remove(grade + classReslult.getClassId());
        }

        // Promotes to a whole-grade pick once every loaded class is picked; addGrade then deletes
        // this grade's single-class entry. Example: 3 classes with 2 picked; adding the third
        // makes 3 == 3.
        if (gradeClassSelectedMap.containsKey(grade) && gradeClassSelectMap.containsKey(grade) &&
                gradeClassSelectedMap.get(grade).size() == gradeClassSelectMap.get(grade).size() &&
                gradeClassSelectMap.get(grade).size() > 0) {
            addGrade(grade);
        }
    }


    //三级
    public boolean isClassParentSelectAll(String gradeName, String classId) {
        // A class's parents are all selected when its grade is selected as a whole or the class is
        // among the grade's single-class picks; ids are compared as strings.
        if (gradeSelectedList.contains(gradeName)) {
            return true;
        }
        if (gradeClassSelectedMap.containsKey(gradeName)) {
            List<GradeClassResult> temp = gradeClassSelectedMap.get(gradeName);
            for (GradeClassResult result : temp) {
                if (String.valueOf(result.getClassId()).equals(classId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the cached parent objects with their select flags rewritten, or an empty list if the
     * class's parents are not cached. They are all selected if the grade or class is picked as a
     * whole; otherwise a parent is selected when its familyId appears in the class's single-parent
     * picks.
     */
    public List<ClassParentResult> getClassParentResutls(String gradeName, String classId) {
        List<ClassParentResult> temp = new ArrayList<>();
        if (classParentSelectMap.containsKey(gradeName + classId)) {
            List<ClassParentResult> data = classParentSelectMap.get(gradeName + classId);
            List<ClassParentResult> result = new ArrayList<>();
            if (gradeSelectedList.contains(gradeName)) {
                for (ClassParentResult temea : data) {
                    temea.setSelect(true);
                    temp.add(temea);
                }
                return temp;
            }
            if (gradeClassSelectedMap.containsKey(gradeName)) {
                List<GradeClassResult> selectedGradeClassSelectedMap = gradeClassSelectedMap.get(gradeName);
                for (GradeClassResult temea : selectedGradeClassSelectedMap) {
                    if (classId.equals(String.valueOf(temea.getClassId()))) {
                        for (ClassParentResult temeb : data) {
                            temeb.setSelect(true);
                            temp.add(temeb);
                        }
                        return temp;
                    }
                }
            }
            if (classParentSelectedMap.containsKey(gradeName + classId)) {
                result.addAll(classParentSelectedMap.get(gradeName + classId));
            }
            for (ClassParentResult temeo : data) {
                temeo.setSelect(false);
                for (ClassParentResult selected : result) {
                    if (temeo.getFamilyId() == selected.getFamilyId()) {
                        temeo.setSelect(true);
                        break;
                    }
                }
                temp.add(temeo);
            }

        }
        return temp;
    }

    //移除家长
    public void removeParent(String gradeName, long classId, ClassParentResult data) {
        //如果选中的classParentSelectedMap不存在该班级的学生
        if (!classParentSelectedMap.containsKey(gradeName + classId)) {
            // No single-parent entry means the class is treated as fully selected: it is demoted
            // through removeClasses, and every cached parent except the removed one becomes a
            // single pick. Example: parents f1, f2, f3 and removing f2 leaves [f1, f3].
            removeClasses(gradeName, classId);
            for (String temea : classParentSelectMap.keySet()) {
                if (temea.equals(gradeName + classId)) {
                    List<ClassParentResult> parentResults = classParentSelectMap.get(temea);
                    for (ClassParentResult temeo : parentResults) {
                        if (temeo.getFamilyId() == data.getFamilyId()) {
                            continue;
                        }
                        if (classParentSelectedMap.containsKey(gradeName + classId)) {
                            List<ClassParentResult> parentResultsTemp = classParentSelectedMap.get(gradeName + classId);
                            parentResultsTemp.add(temeo);
                        } else {
                            List<ClassParentResult> temeb = new ArrayList<>();
                            temeb.add(temeo);
                            classParentSelectedMap.put(gradeName + classId, temeb);
                        }
                    }
                    // Only one key can match, and stopping here keeps the plain HashMap key set
                    // from being iterated any further.
                    break;
                }
            }
        } else {
            List<ClassParentResult> temp = classParentSelectedMap.get(gradeName + classId);
            // A single remaining entry is taken to be the removed parent, so the key goes;
            // otherwise the loop breaks right after the removal.
            if (temp.size() == 1) {
                classParentSelectedMap.remove(gradeName + classId);
            } else {
                for (ClassParentResult temea : temp) {
                    if (temea.getFamilyId() == data.getFamilyId()) {
                        temp.remove(temea);
                        break;
                    }
                }
            }

        }
    }

    //增加
    public void addParent(String gradeName, long classId, ClassParentResult data) {
        // Appends with no duplicate check. When the picks match the cached parent count, the class
        // is promoted through addClasses, which also drops this single-parent entry.
        if (classParentSelectedMap.containsKey(gradeName + classId)) {
            List<ClassParentResult> temp = classParentSelectedMap.get(gradeName + classId);
            temp.add(data);
        } else {
            List<ClassParentResult> temp = new ArrayList<>();
            temp.add(data);
            classParentSelectedMap.put(gradeName + classId, temp);
        }
        if (classParentSelectedMap.containsKey(gradeName + classId) && classParentSelectMap.containsKey(gradeName + classId) &&
                classParentSelectedMap.get(gradeName + classId).size() == classParentSelectMap.get(gradeName + classId).size() &&
                classParentSelectMap.get(gradeName + classId).size() > 0) {
            addClasses(gradeName, getClasses(gradeName, classId));
        }
    }


    public void removeParent(ClassParentResult data) {
        // Finds the grade by scanning every loaded class for the parent's class id and taking that
        // class's grade name; if none matches, nothing changes.
        String grade = "";
        for (String key : gradeClassSelectMap.keySet()) {
            for (GradeClassResult tem : gradeClassSelectMap.get(key)) {
                if (tem.getClassId() == data.getClassId()) {
                    grade = tem.getGradeName();
                    break;
                }
            }
        }
        if (StringUtils.isEmpty(grade)) {
            return;
        }
        removeParent(grade, data.getClassId(), data);
    }


    /**
     * Looks up one loaded class by id within a grade; returns null for an unknown grade or class.
     */
    public GradeClassResult getClasses(String gradeNameSubmit, long classId) {
        if (gradeClassSelectMap.containsKey(gradeNameSubmit)) {
            List<GradeClassResult> temp = gradeClassSelectMap.get(gradeNameSubmit);
            if (temp == null) {
                return null;
            }
            for (GradeClassResult tem : temp) {
                if (tem.getClassId() == classId) {
                    return tem;
                }
            }
        }
        return null;
    }

    /**
     * Gathers every selected parent into the instance result list. For whole grades and
     * single-class picks it uses cached parent lists when present and otherwise queues the class
     * id, with its grade name at the same index. Single-parent picks are added as they are.
     */
    public void getAllSelected(int fromWhere) {
        List<String> listgrade = new ArrayList<>();
        List<ClassParentResult> classParentResults = new ArrayList<>();
        List<String> classIds = new ArrayList<>();
        for (String tema : gradeSelectedList) {
            List<GradeClassResult> gradeClassResults = gradeClassSelectMap.get(tema);
            for (GradeClassResult temb : gradeClassResults) {
                if (classParentSelectMap.containsKey(tema + temb.getClassId())) {
                    classParentResults.addAll(classParentSelectMap.get(tema + temb.getClassId()));
                } else {
                    classIds.add(String.valueOf(temb.getClassId()));
                    listgrade.add(temb.getGradeName());
                }
            }
        }

        for (String temc : gradeClassSelectedMap.keySet()) {
            List<GradeClassResult> gradeClassResults = gradeClassSelectedMap.get(temc);
            for (GradeClassResult temd : gradeClassResults) {
                if (classParentSelectMap.containsKey(temc + temd.getClassId())) {
                    classParentResults.addAll(classParentSelectMap.get(temc + temd.getClassId()));
                } else {
                    classIds.add(String.valueOf(temd.getClassId()));
                    listgrade.add(temd.getGradeName());
                }
            }
        }

        for (String teme : classParentSelectedMap.keySet()) {
            classParentResults.addAll(classParentSelectedMap.get(teme));
        }

        selectedClassParentResults.clear();
        selectedClassParentResults.addAll(classParentResults);
        // Uncached classes are fetched for the two selector modes, and the callback appends the
        // fetched parents before posting the results event; with nothing to fetch the event is
        // posted at once.
        if (classIds.size() > 0) {
            if (fromWhere == TYPE_FROM_ACT_PARENT_GRADE_SELECTOR) {
                inquireClassParentListForSelectorTenant(fromWhere, "", new ArrayList<String>(), classIds);
            } else if (fromWhere == TYPE_FROM_ACT_PARENT_SELECTED) {
                inquireClassParentListForSelectorTenant(fromWhere, "", listgrade, classIds);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("key_event", "event_act_parent_serlect_results");
            bundle.putInt("key_event_act_parent_serlect_results", fromWhere);
            MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
        }
    }

    /**
     * Returns the live list, not a copy, so later requests or clears show through to the caller.
     */
    public List<ClassParentResult> getSelectedClassParentResults() {
        return selectedClassParentResults;
    }

    public void clearSelectedClassParentResults() {
        selectedClassParentResults.clear();
    }

    /**
     * Drops every selection at all three levels but keeps the loaded grades, classes and cached
     * parents.
     */
    public void resetSelected() {
        gradeSelectedList.clear();
        gradeClassSelectedMap.clear();
        classParentSelectedMap.clear();
    }

    /**
     * Empties both the loaded data and the selections; the per-instance result list is not
     * touched.
     */
    public void clear() {
        gradeSelectList.clear();
        gradeClassSelectMap.clear();
        classParentSelectMap.clear();

        gradeSelectedList.clear();
        gradeClassSelectedMap.clear();
        classParentSelectedMap.clear();
    }

}
