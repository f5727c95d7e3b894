/*
 * Loads one grade's classes and turns them into picker rows whose ticks mirror the static
 * ActGradeSelector.selectedList, a list other code shares. getClassFromNet refills classes, moves
 * the page's pre-selected ids into that selection, and rebuilds showList through updateSelect.
 * selectAll, clearSelect and setSelect each edit the shared list and then rebuild the rows.
 * getSelectorShowList always returns the same list object, so a holder of it sees each rebuild in
 * place.
 */
package com.garlerel.selector;

import com.garlerel.callback.RxUtils;
import com.garlerel.callback.ServerApi;
import com.garlerel.callback.YxResponse;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.selector.entity.SelectorEntity;
import com.garlerel.selector.entity.SelectorShowEntity;
import com.garlerel.yxsmarteducation.R;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The classes of one grade for the class picker. Picks live in ActGradeSelector.selectedList
 * (matched by classId); classes the page pre-selected (ActGradeSelector.h5SelectedClassIdList) are
 * picked when they first load. A load posts event_get_class_start_selector and
 * event_get_class_finish_selector.
 */
public class SelectorClassDataManager {
    /**
     * Classes of the last loaded grade, in server order. That order fixes both the row order and
     * the index setSelect receives.
     */
    private final List<SelectorEntity> classes = new ArrayList<>();
    /**
     * Row models kept index for index with classes. The list is cleared and refilled, never
     * reassigned.
     */
    private final List<SelectorShowEntity> showList = new ArrayList<>();

    public void getClassFromNet(String grade) {
        SelectorGradeDataManager.post("event_get_class_start_selector");
        HttpParams params = new HttpParams();
        params.put("gradeName", grade);
        ServerApi.<List<SelectorEntity>>getData(new TypeToken<YxResponse<List<SelectorEntity>>>() {
        }.getType(), RequestConfig.buildUrl(RequestConfig.INQUIRE_CLASSES_LIST_BY_GRADE), params)
                .compose(RxUtils.<YxResponse<List<SelectorEntity>>>io2main())
                .subscribe(new Observer<YxResponse<List<SelectorEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(YxResponse<List<SelectorEntity>> response) {
                        // A reply without datas keeps the previous classes and rows. The finish
                        // event still comes through onComplete.
                        if (response.datas == null) return;
                        classes.clear();
                        classes.addAll(response.datas);
                        List<String> preselected = ActGradeSelector.h5SelectedClassIdList;
                        for (SelectorEntity c : classes) {
                            // The remove call both tests for and consumes the id, so a class is
                            // pre-selected at most once: after the user drops it, reloading the
                            // grade will not add it again. Ids are compared as text, so classId
                            // 12L matches "12". indexOf keeps a class that is already picked from
                            // being added twice.
                            if (preselected != null && preselected.remove(String.valueOf(c.getClassId())) && indexOf(c) < 0) {
                                ActGradeSelector.selectedList.add(c);
                            }
                        }
                        updateSelect();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure goes through onComplete so that listeners waiting for the
                        // finish event are still released. The classes keep their earlier content.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        SelectorGradeDataManager.post("event_get_class_finish_selector");
                    }
                });
    }

    /**
     * Linear scan of the shared selection for an entry with the same classId. An entry whose id is
     * null never matches.
     */
    private int indexOf(SelectorEntity c) {
        for (int i = 0; i < ActGradeSelector.selectedList.size(); i++) {
            Long id = ActGradeSelector.selectedList.get(i).getClassId();
            if (id != null && id.equals(c.getClassId())) return i;
        }
        return -1;
    }

    public boolean isAllClassSelected() {
        for (SelectorEntity c : classes) {
            if (indexOf(c) < 0) return false;
        }
        // All classes must be in the selection. An empty grade reports false instead of the
        // vacuous true.
        return !classes.isEmpty();
    }

    public void clearSelect() {
        for (SelectorEntity c : classes) {
            int i = indexOf(c);
            // The index is found afresh for each class, so an earlier removal cannot shift it.
            // Picks from other grades stay in the shared list.
            if (i >= 0) ActGradeSelector.selectedList.remove(i);
        }
        updateSelect();
    }

    public int getCount() {
        return classes.size();
    }

    public void selectAll() {
        for (SelectorEntity c : classes) {
            // Adds only classes not already in the shared list, so none is duplicated.
            if (indexOf(c) < 0) ActGradeSelector.selectedList.add(c);
        }
        updateSelect();
    }

    public List<SelectorShowEntity> getSelectorShowList() {
        return showList;
    }

    /** Rebuilds the rows and their ticks from the shared selection. */
    public void updateSelect() {
        showList.clear();
        for (SelectorEntity c : classes) {
            SelectorShowEntity show = new SelectorShowEntity();
            show.setName(c.getClassName());
            show.setSubName(c.getHeadMaster());
            show.setHeadImgDefault(R.drawable.icon_department);
            // The tick is read from the shared selection, so picks made in another grade show up
            // here after a rebuild.
            show.setSelector(indexOf(c) >= 0);
            showList.add(show);
        }
    }

    /**
     * Picks or drops one class. At the limit a further pick is refused, except that with a limit
     * of 1 it replaces the current pick.
     */
    public void setSelect(int index, int maxSelectNum) {
        SelectorEntity c = classes.get(index);
        // The size test counts picks from every grade. For example, with a limit of 3 and three
        // picks, tapping a fourth class changes nothing; with a limit of 1 and one pick, tapping
        // another class replaces it.
        int i = indexOf(c);
        if (i >= 0) {
            ActGradeSelector.selectedList.remove(i);
        } else if (ActGradeSelector.selectedList.size() < maxSelectNum) {
            ActGradeSelector.selectedList.add(c);
        } else if (maxSelectNum == 1) {
            ActGradeSelector.selectedList.clear();
            ActGradeSelector.selectedList.add(c);
        }
        updateSelect();
    }
}
