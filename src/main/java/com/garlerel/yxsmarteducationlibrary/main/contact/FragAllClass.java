/*
 * Shows the classes returned for the current account in one request, with a grade header row
 * inserted before each run of same-grade classes. Tapping a class row posts an event bus message.
 * onBindView builds the views before initData, because getData's callbacks and the click handler
 * use the adapter, progress bar and empty view set up in initView. The message carries key_event
 * into_class plus the class id and a display name made of the grade name followed by the class
 * name.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.cloudplate.fragment.BasePlateFragment;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.AllClassAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ResultClassBean;

import java.util.ArrayList;
import java.util.List;

public class FragAllClass extends BasePlateFragment {

    AllClassAdapter allSchoolAdapter;
    private RecyclerView recy;
    private ProgressBar progressBar;

    private View empty;

    @Override
    public View onBindView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.activity_allschool, null);

        initView(view);

        initData();

        return view;
    }

    private void initData() {

        getData();

        // Positions index the adapter's data, which includes the inserted header rows.
        allSchoolAdapter.setOnItemClickListener((adapter, view, position) -> {

            String string = ((ResultClassBean) allSchoolAdapter.getData().get(position)).getClassId();
            String className = ((ResultClassBean) allSchoolAdapter.getData().get(position)).getGradeName()+((ResultClassBean) allSchoolAdapter.getData().get(position)).getClassName();

            // A row whose class id is null posts nothing; header rows are built in getData with
            // only a grade name and item type set.
            if(string==null)
                return;

            Bundle bundle = new Bundle();
            // Receivers tell this event apart by key_event into_class.
            bundle.putString("key_event", "into_class");

            bundle.putString("classId", string);
            bundle.putString("className", className);

            MyEventBusUtil.MyEvent myEvent = new MyEventBusUtil.MyEvent(bundle);

            MyEventBusUtil.post(myEvent);
        });

    }

    private void getData() {
        // All classes come in a single request with no page argument.
        RequestHttp.inquireEmContactsCurrentSchedulingClassListListAccount(new RequestStringCallback() {


            @Override
            public void onFailed(RequestStringResult result, int resultCode) {
                progressBar.setVisibility(View.GONE);
                // On failure the list is left as it is and no empty view is shown.
                allSchoolAdapter.loadMoreFail();
            }

            @Override
            public void onSuccess(RequestStringResult result, int resultCode) {

                try {
                    // A parse error or any other exception here ends in the catch block, which
                    // shows the empty view.
                    List<ResultClassBean> resultSchoolBeans = JsonUtil.getList(result.datas, ResultClassBean.class);

                    // l starts as a copy so headers can be inserted into it while
                    // resultSchoolBeans keeps the original indexes used by the loop.
                    List<ResultClassBean> l = new ArrayList(resultSchoolBeans);
                    //按年级添加分组标题
                    int iou = 0;
                    // This assumes classes of the same grade arrive next to each other, because a
                    // header is inserted before the first class and wherever the grade changes.
                    for(int o = 0 ;o < resultSchoolBeans.size();o++){
                        if(o == 0 || !resultSchoolBeans.get(o-1).getGradeEnum().equals(resultSchoolBeans.get(o).getGradeEnum())){
                            ResultClassBean rb = new ResultClassBean();
                            rb.setGradeName(resultSchoolBeans.get(o).getGradeName());
                            // Item type 1 marks the header; class rows are added unchanged.
                            rb.setItemType(1);
                            // iou is the number of headers already inserted, so item o sits at o+iou
                            // in l. For example, grades [A,A,B,C] become [hA,A,A,hB,B,hC,C].
                            l.add(o+iou,rb);
                            iou ++;
                        }
                    }








                    List<ResultClassBean> listBean = new ArrayList(l);

                    // The emptiness test uses the server list, since l holds headers whenever
                    // there is at least one class.
                    if (resultSchoolBeans.size() > 0)
                        allSchoolAdapter.addData(listBean);
                    else
                        allSchoolAdapter.setEmptyView(empty);

                    progressBar.setVisibility(View.GONE);


                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    allSchoolAdapter.setEmptyView(empty);
                }


            }


        });
    }

    private void initView(View view) {

        allSchoolAdapter = new AllClassAdapter(new ArrayList<>());

        recy = (RecyclerView) view.findViewById(com.garlerel.xiangchengjiaotou.R.id.recy);
        recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        recy.setHasFixedSize(true);
        recy.setAdapter(allSchoolAdapter);

        progressBar = view.findViewById(com.garlerel.xiangchengjiaotou.R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // The empty view is inflated once and reused by both the empty-result and error paths.
        empty = getLayoutInflater().inflate(R.layout.emptylist, null);
        ((TextView) empty.findViewById(R.id.emptpy_txt)).setText("当前没有任课或负责的班级");

    }
}
