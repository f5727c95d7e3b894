/*
 * Loads the parent list of one class when the view is built and shows it in a list. The request
 * sends the classId argument and runs on an io thread, with results delivered on the main thread.
 * A reply fills the adapter, and the end of the request hides the progress bar and shows the empty
 * view if nothing was loaded. A tapped row opens ActParentInfo with the classId and that parent's
 * familyId.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.callback.RxUtils;
import com.garlerel.callback.ServerApi;
import com.garlerel.callback.YxResponse;
import com.garlerel.cloudplate.fragment.BasePlateFragment;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.AllClassParentAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ResultClassParentBean;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The parents of one class (args "classId", "className") inside ActAllClass; a parent opens the
 * parent card.
 */
public class ActClassParentList extends BasePlateFragment {
    private AllClassParentAdapter adapter;
    private ProgressBar progressBar;
    private View empty;
    private String classId;

    @Override
    public View onBindView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_allschool, null);
        // The fragment must be created with arguments, because getArguments is dereferenced
        // without a check.
        classId = getArguments().getString("classId");
        RecyclerView recy = view.findViewById(R.id.recy);
        recy.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AllClassParentAdapter(R.layout.item_class_parent);
        adapter.setOnItemClickListener((a, v, position) -> {
            // Reads from the adapter's current data, so the position matches what was last set by
            // setNewData.
            ResultClassParentBean bean = adapter.getData().get(position);
            Intent intent = new Intent(getActivity(), ActParentInfo.class);
            intent.putExtra("classId", classId);
            intent.putExtra("familyId", bean.getFamilyId());
            startActivity(intent);
        });
        recy.setAdapter(adapter);
        progressBar = view.findViewById(R.id.progressBar);
        // The empty view is built once with the "no parents in this class" text. onError replaces
        // that text with the load-failed message before the view is shown.
        empty = getLayoutInflater().inflate(R.layout.emptylist, null);
        ((TextView) empty.findViewById(R.id.emptpy_txt)).setText("当前班级没有家长信息");
        load();
        return view;
    }

    private void load() {
        progressBar.setVisibility(View.VISIBLE);
        HttpParams params = new HttpParams();
        params.put("classId", classId);
        ServerApi.<List<ResultClassParentBean>>getData(new TypeToken<YxResponse<List<ResultClassParentBean>>>() {
        }.getType(), RequestConfig.buildUrl(RequestConfig.INQUIREEMCONTACTSCLASSFAMILYLISTTENANT), params)
                .compose(RxUtils.<YxResponse<List<ResultClassParentBean>>>io2main())
                .subscribe(new Observer<YxResponse<List<ResultClassParentBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(YxResponse<List<ResultClassParentBean>> response) {
                        // A null datas leaves the list as it was, which on first load is empty, so
                        // the empty view follows.
                        if (response.datas != null) adapter.setNewData(response.datas);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((TextView) empty.findViewById(R.id.emptpy_txt)).setText("家长信息加载失败，请稍后重试");
                        // RxJava does not call onComplete after onError, so it is called here to
                        // hide the bar and show the empty view in both cases.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        progressBar.setVisibility(View.GONE);
                        // The empty view is only attached when no rows were loaded, for example
                        // when the reply had no datas or the request failed.
                        if (adapter.getData().isEmpty()) adapter.setEmptyView(empty);
                    }
                });
    }
}
