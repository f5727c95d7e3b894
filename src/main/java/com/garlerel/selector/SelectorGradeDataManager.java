/*
 * Fetches the tenant's grade list and keeps the grade entities along with matching picker rows
 * that hold only a name and a default image. Progress goes out as event-bus Bundles through the
 * static post helper, which SelectorClassDataManager in this package also uses. Callers read the
 * rows from getSelectorShowList and map a tapped row back to its grade with getSelectorEntity at
 * the same index.
 */
package com.garlerel.selector;

import android.os.Bundle;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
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
 * The school's grades for the class picker. A load posts event_get_grade_start_selector, and
 * event_get_grade_finish_selector when it ends (also on failure, with the previous list kept).
 */
public class SelectorGradeDataManager {
    private final List<SelectorEntity> grades = new ArrayList<>();
    private final List<SelectorShowEntity> showList = new ArrayList<>();

    public void getGradeFromNet() {
        post("event_get_grade_start_selector");
        // The request is sent with an empty parameter set.
        ServerApi.<List<SelectorEntity>>getData(new TypeToken<YxResponse<List<SelectorEntity>>>() {
        }.getType(), RequestConfig.buildUrl(RequestConfig.INQUIRE_GRADE_LIST_TENANT), new HttpParams())
                .compose(RxUtils.<YxResponse<List<SelectorEntity>>>io2main())
                .subscribe(new Observer<YxResponse<List<SelectorEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(YxResponse<List<SelectorEntity>> response) {
                        // Null datas leaves the grades and rows as they were. The finish event
                        // still follows through onComplete.
                        if (response.datas == null) return;
                        grades.clear();
                        grades.addAll(response.datas);
                        // Rows are rebuilt in the same order as grades, so a row index is also a
                        // valid index for getSelectorEntity.
                        showList.clear();
                        for (SelectorEntity grade : grades) {
                            SelectorShowEntity show = new SelectorShowEntity();
                            show.setName(grade.getGradeName());
                            show.setHeadImgDefault(R.drawable.icon_department);
                            showList.add(show);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reuse onComplete, so the finish event is posted on both paths.
                        // Receiving it does not mean the load succeeded.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        post("event_get_grade_finish_selector");
                    }
                });
    }

    public List<SelectorShowEntity> getSelectorShowList() {
        return showList;
    }

    public SelectorEntity getSelectorEntity(int index) {
        // An index outside the last loaded list throws IndexOutOfBoundsException.
        return grades.get(index);
    }

    /**
     * Puts key under key_event in a Bundle and posts it. Subscribers tell events apart only by
     * that string.
     */
    static void post(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", key);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
    }
}
