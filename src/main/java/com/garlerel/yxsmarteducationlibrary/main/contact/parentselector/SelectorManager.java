/*
 * Keeps the parent picker's grade, class and parent tree in one process-wide singleton, so every
 * picker screen reads and edits the same objects. init rebuilds the tree from the server's class
 * rows and any earlier picks, and must run before the screens resolve indexes. Selection changes
 * go through selectClass and selectParent, which keep each class's selected flag and selectCount
 * consistent with its parents. setParents merges a server load into the tree and records the class
 * as loaded. Grade and class indexes are list positions and stay valid until the next init.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.parentselector;

import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ClassBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.GradeBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ParentsBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.GradeClassResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * State of one run of the parent picker, shared by its screens: grades, their classes and the
 * classes' parents. A class is either picked whole (selected, selectCount = classFamilyCount,
 * parents possibly not loaded yet) or parent by parent (selectCount = picked parents).
 */
public class SelectorManager {
    /**
     * Created eagerly, so its state lasts across activities until init clears it.
     */
    private static final SelectorManager INSTANCE = new SelectorManager();
    private final List<GradeBean> grades = new ArrayList<>();
    /**
     * Ids of classes whose parents were set through setParents; isLoaded and selectClass use it.
     */
    private final Set<String> loadedClassIds = new HashSet<>();

    public static SelectorManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live GradeBean list as a raw List, so callers cast each element and see later
     * changes.
     */
    public List getList() {
        return grades;
    }

    /** Starts a run from the server's class rows (grouped by grade name, in order) and the page's earlier picks. */
    public void init(List<GradeClassResult> rows, List<ParentsBean> picked) {
        // Both are cleared so a new run inherits no picks or loaded flags from the last one.
        grades.clear();
        loadedClassIds.clear();
        for (GradeClassResult row : rows) {
            // A grade is looked up by name, so its classes collect under the first GradeBean
            // created for that name, and grades keep the order in which they first appear.
            int gi = getGradeIndex(row.getGradeName());
            if (gi < 0) {
                GradeBean grade = new GradeBean();
                grade.setGradeName(row.getGradeName());
                grade.setGradeEnum(row.getGradeEnum());
                grade.setClassList(new ArrayList<ClassBean>());
                grades.add(grade);
                gi = grades.size() - 1;
            }
            ClassBean c = new ClassBean();
            c.setGradeName(row.getGradeName());
            c.setGradeEnum(row.getGradeEnum());
            c.setClassName(row.getClassName());
            // The numeric id is stored as a string, and every later lookup compares it with
            // equals.
            c.setClassId(String.valueOf(row.getClassId()));
            c.setClassFamilyCount(row.getClassFamilyCount());
            grades.get(gi).getClassList().add(c);
        }
        // Each earlier pick is marked selected and attached to the class with the same id; a pick
        // whose class id matches no class is not kept. recount then sets the count, and makes the
        // class whole once picks reach its family count.
        for (ParentsBean parent : picked) {
            for (GradeBean grade : grades) {
                for (ClassBean c : grade.getClassList()) {
                    if (c.getClassId().equals(parent.getClassId())) {
                        parent.setSelected(true);
                        c.getParentsList().add(parent);
                        recount(c);
                    }
                }
            }
        }
    }

    public int getGradeIndex(String grade) {
        for (int i = 0; i < grades.size(); i++) {
            // A grade with a null name never matches, and an unknown name yields -1.
            if (grades.get(i).getGradeName() != null && grades.get(i).getGradeName().equals(grade)) return i;
        }
        return -1;
    }

    public int getClassIndex(int gradeIndex, String classId) {
        // Accepts the -1 from getGradeIndex so callers can chain the two lookups.
        if (gradeIndex < 0) return -1;
        List<ClassBean> classes = grades.get(gradeIndex).getClassList();
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).getClassId().equals(classId)) return i;
        }
        return -1;
    }

    public ClassBean getClassBean(int gradeIndex, int classIndex) {
        // No bounds check; both indexes must be valid.
        return grades.get(gradeIndex).getClassList().get(classIndex);
    }

    /** True when every class of the grade that has parents is picked whole. */
    public boolean isClassSelectAll(int gradeIndex) {
        if (gradeIndex < 0) return false;
        boolean any = false;
        for (ClassBean c : grades.get(gradeIndex).getClassList()) {
            // Classes with no families are ignored, so a grade made only of such classes returns
            // false.
            if (c.getClassFamilyCount() <= 0) continue;
            if (c.getSelectCount() < c.getClassFamilyCount()) return false;
            any = true;
        }
        return any;
    }

    public void selectGrade(int gradeIndex, boolean selected) {
        if (gradeIndex < 0) return;
        // Goes through selectClass for each class, so classes with no families stay unselected.
        for (int i = 0; i < grades.get(gradeIndex).getClassList().size(); i++) selectClass(gradeIndex, i, selected);
    }

    public int getGradeAllCount(int gradeIndex) {
        int count = 0;
        if (gradeIndex >= 0) {
            for (ClassBean c : grades.get(gradeIndex).getClassList()) count += c.getClassFamilyCount();
        }
        return count;
    }

    public int getGradeSelectedCount(int gradeIndex) {
        int count = 0;
        // Unlike getGradeAllCount, there is no guard for a negative index here.
        for (ClassBean c : grades.get(gradeIndex).getClassList()) count += c.getSelectCount();
        return count;
    }

    public int getAllSelectedCount() {
        int count = 0;
        // This total is what ActParentPersonSelector compares with its pick limit.
        for (int i = 0; i < grades.size(); i++) count += getGradeSelectedCount(i);
        return count;
    }

    public void selectClass(int gradeIndex, int classIndex, boolean selected) {
        if (gradeIndex < 0 || classIndex < 0) return;
        ClassBean c = getClassBean(gradeIndex, classIndex);
        // Example: a class with 0 families stays unselected even when selected is true, and its
        // count becomes 0.
        c.setSelected(selected && c.getClassFamilyCount() > 0);
        // A whole-class pick counts the full family count even before any parent is loaded.
        c.setSelectCount(c.isSelected() ? c.getClassFamilyCount() : 0);
        // Any parents already held follow the class flag.
        for (ParentsBean parent : c.getParentsList()) parent.setSelected(c.isSelected());
        // For a class never loaded, the list holds only picks carried over from init. Clearing it
        // on deselect leaves the class empty until a real load.
        if (!selected && !loadedClassIds.contains(c.getClassId())) c.getParentsList().clear();
    }

    public void selectParent(ClassBean c, ParentsBean parent, boolean selected) {
        parent.setSelected(selected);
        // recount may change the whole-class flag: picking the last of 30 parents marks the class
        // selected, and dropping one unmarks it.
        recount(c);
    }

    public boolean isLoaded(ClassBean c) {
        return loadedClassIds.contains(c.getClassId());
    }

    /** Takes a class's parents from the server, keeping what was picked (the whole class, or single parents). */
    public void setParents(ClassBean c, List<ParentsBean> parents) {
        // A whole-class pick marks every incoming parent as selected.
        boolean whole = c.isSelected();
        for (ParentsBean parent : parents) {
            boolean picked = whole;
            for (ParentsBean old : c.getParentsList()) {
                // Otherwise a parent stays picked if any earlier entry that isSame reports as
                // matching was selected, so picks carried over from init survive the load.
                if (old.isSame(parent) && old.isSelected()) picked = true;
            }
            parent.setSelected(picked);
            parent.setClassId(c.getClassId());
        }
        c.setParentsList(parents);
        loadedClassIds.add(c.getClassId());
        // A whole class already has selectCount equal to its family count, so only a class picked
        // in part is recounted from the merged flags.
        if (!whole) recount(c);
    }

    /** Ids of classes picked whole whose parents are not loaded yet. */
    public List<String> getUnloadedSelectedClassIds() {
        List<String> ids = new ArrayList<>();
        for (GradeBean grade : grades) {
            for (ClassBean c : grade.getClassList()) {
                // These are the whole-class picks that getSelectedParents cannot list as parents.
                if (c.isSelected() && !isLoaded(c)) ids.add(c.getClassId());
            }
        }
        return ids;
    }

    public List<ParentsBean> getSelectedParents() {
        List<ParentsBean> parents = new ArrayList<>();
        for (GradeBean grade : grades) {
            for (ClassBean c : grade.getClassList()) {
                for (ParentsBean parent : c.getParentsList()) {
                    // Only parents actually held in a class's list are returned, so a class picked
                    // whole but unloaded contributes none.
                    if (parent.isSelected()) parents.add(parent);
                }
            }
        }
        return parents;
    }

    private void recount(ClassBean c) {
        int count = 0;
        for (ParentsBean parent : c.getParentsList()) {
            if (parent.isSelected()) count++;
        }
        c.setSelectCount(count);
        // Example: 3 of 30 picked gives count 3 and not selected; 30 of 30 gives selected; a class
        // with 0 families is never selected.
        c.setSelected(count > 0 && count == c.getClassFamilyCount());
    }
}
