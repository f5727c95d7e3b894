/*
 * Lists schools of the same region in pages of 30, starting at page 1 and fetching the next page
 * when the adapter asks for more. A tapped school's id and name go to the host ActSchoolContacts
 * through intoSchool. The host activity must be ActSchoolContacts, since onBindView sets its title
 * and the click handler casts to it. The page field advances before each load-more request and is
 * stepped back when a request fails, so the next attempt asks for the same page again.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.cloudplate.fragment.BasePlateFragment;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.AllSchoolAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ResultSchoolBean;
import com.garlerel.yxsmarteducationlibrary.utils.loadmore.CustomLoadMoreView;

import java.util.List;

public class FragAllSchool extends BasePlateFragment {

    AllSchoolAdapter allSchoolAdapter;
    private RecyclerView recy;
    /**
     * Last page requested; getData callbacks write it back through FragAllSchool.this because
     * their page parameter shadows this field.
     */
    private int page = 1;
    private ProgressBar progressBar;

    private View empty;

    @Override
    public View onBindView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.activity_allschool, null);

        initView(view);

        initData();

        ((ActSchoolContacts) getActivity()).setTitles("学校列表");

        return view;
    }

    private void initData() {

        getData(page);

        allSchoolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                try {
                    ((ActSchoolContacts) getActivity()).intoSchool(((ResultSchoolBean) allSchoolAdapter.getData().get(position)).getSchoolId(), ((ResultSchoolBean) allSchoolAdapter.getData().get(position)).getSchoolName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        allSchoolAdapter.setLoadMoreView(new CustomLoadMoreView());
        allSchoolAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each load-more raises page before the request, so page 1 is followed by 2, 3 and
                // so on.
                page++;
                getData(page);
            }
        }, recy);
    }

    private void getData(int page) {
        // 30 is the page size; the same number in onSuccess decides whether more pages exist.
        RequestHttp.inquireSameRegionSchoolListTenant(30, page, new RequestStringCallback() {


            @Override
            public void onFailed(RequestStringResult result, int resultCode) {
                progressBar.setVisibility(View.GONE);
                allSchoolAdapter.loadMoreFail();
                // Setting page to the failed page minus one makes the next load-more increment it
                // back; for example, a failed page 3 sets page to 2, and the retry asks for 3
                // again.
                FragAllSchool.this.page = page - 1;
                if (allSchoolAdapter.getData().size() == 0)
                    allSchoolAdapter.setEmptyView(empty);
            }

            @Override
            public void onSuccess(RequestStringResult result, int resultCode) {

                try {
                    List<ResultSchoolBean> resultSchoolBeans = JsonUtil.getList(result.datas, ResultSchoolBean.class);
                    allSchoolAdapter.addData(resultSchoolBeans);
                    progressBar.setVisibility(View.GONE);
                    // A short page ends paging: 30 rows leave loading on, while 12 rows mark the
                    // end.
                    if (resultSchoolBeans.size() < 30) {
                        allSchoolAdapter.loadMoreEnd();
                    } else {
                        allSchoolAdapter.loadMoreComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    allSchoolAdapter.loadMoreFail();
                    // Same rollback as in onFailed, so a response that cannot be parsed is retried
                    // as the same page.
                    FragAllSchool.this.page = page - 1;
                }

                // Checked after both success and a caught exception, so an empty or unreadable
                // first page shows the empty view.
                if (allSchoolAdapter.getData().size() == 0)
                    allSchoolAdapter.setEmptyView(empty);

            }


        });
    }

    private void initView(View view) {

        // The adapter starts with only a row layout; rows arrive through addData.
        allSchoolAdapter = new AllSchoolAdapter(R.layout.item_school);

        recy = (RecyclerView) view.findViewById(com.garlerel.xiangchengjiaotou.R.id.recy);
        recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        recy.setHasFixedSize(true);
        recy.setAdapter(allSchoolAdapter);

        progressBar = view.findViewById(com.garlerel.xiangchengjiaotou.R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        empty = getLayoutInflater().inflate(R.layout.emptylist, null);
        ((TextView) empty.findViewById(R.id.emptpy_txt)).setText("当前区域没有其他单位");

    }


}
