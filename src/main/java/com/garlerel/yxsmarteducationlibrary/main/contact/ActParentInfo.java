/*
 * Fetches one parent's details once and fills the card, then offers calling or texting the shown
 * number. onCreate binds the views and starts load. load sends the two intent ids and shows only
 * the first entry of the returned list. The progress bar stays visible until the request completes
 * or fails. Tapping the number opens a dialog whose call and text options act on that number.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.callback.RxUtils;
import com.garlerel.callback.ServerApi;
import com.garlerel.callback.YxResponse;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ResultClassParentBean;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;
import com.garlerel.yxsmarteducationlibrary.view.DialMobileDilog;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * A parent's card (extras "classId", "familyId"): photo, name, the student and relation, and the
 * mobile number to call or text.
 */
public class ActParentInfo extends BaseActYx {
    private TextView nameTxt;
    private TextView studentTxt;
    private TextView phoneTxt;
    private ImageView headImg;
    private View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_parent_info);
        initTitle(getString(R.string.parent_info));
        nameTxt = findViewById(R.id.name_txt);
        // The student line reuses the layout's position field.
        studentTxt = findViewById(R.id.position_txt);
        phoneTxt = findViewById(R.id.phone_txt);
        headImg = findViewById(R.id.head_img);
        progressBar = findViewById(R.id.progressBar);
        // The text is read at tap time, so before data arrives it is empty and dial does nothing.
        phoneTxt.setOnClickListener(v -> dial(phoneTxt.getText().toString()));
        load();
    }

    private void load() {
        progressBar.setVisibility(View.VISIBLE);
        HttpParams params = new HttpParams();
        params.put("classId", getIntent().getStringExtra("classId"));
        params.put("familyId", getIntent().getStringExtra("familyId"));
        ServerApi.<List<ResultClassParentBean>>getData(new TypeToken<YxResponse<List<ResultClassParentBean>>>() {
        }.getType(), RequestConfig.buildUrl(RequestConfig.INQUIREEMCONTACTSCLASSFAMILYDETAILTENANT), params)
                .compose(RxUtils.<YxResponse<List<ResultClassParentBean>>>io2main())
                .subscribe(new Observer<YxResponse<List<ResultClassParentBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<ResultClassParentBean>> response) {
                        // An empty or missing list leaves the fields blank; onComplete still hides
                        // the progress bar.
                        if (response.datas != null && !response.datas.isEmpty()) show(response.datas.get(0));
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        // Shows the exception's message, or a fixed fallback text when it has
                        // none.
                        ToastUtil.showShort(getApplicationContext(), e.getMessage() == null ? "加载失败" : e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    private void show(ResultClassParentBean bean) {
        nameTxt.setText(bean.getFamilyName());
        // Student name followed directly by the relation, or by a fixed word when the relation is
        // null. No separator is added between them.
        studentTxt.setText(bean.getStuName() + (bean.getRelation() == null ? "家长" : bean.getRelation()));
        phoneTxt.setText(bean.getMobile());
        // Without a photo id the layout's default image stays.
        if (!TextUtils.isEmpty(bean.getFamilyPhotoUuid())) {
            ImageLoaderUtil.displayHead(headImg, RequestConfig.buildHeadImgUrl(bean.getFamilyPhotoUuid()), 360);
        }
    }

    private void dial(final String phone) {
        // No number, no dialog.
        if (TextUtils.isEmpty(phone)) return;
        final DialMobileDilog dialog = new DialMobileDilog(this, true, phone);
        dialog.setItemClick(new DialMobileDilog.OnItemClick() {
            @Override
            public void dialPhone() {
                // Calling and texting both close the dialog; the plain number option does nothing.
                CommonUtils.intentToDial(ActParentInfo.this, phone);
                dialog.dismiss();
            }

            @Override
            public void phoneNum() {
            }

            @Override
            public void sendMessage() {
                // An smsto: URI with ACTION_SENDTO opens a messaging app addressed to the number.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
