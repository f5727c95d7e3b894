/*
 * Wraps the CommonTitleView inside a given root view and switches its buttons between a default
 * state (scan icon on the right) and an edit state (finish and cancel text). bindTitleData picks
 * the title text on a background thread: the stored tenant name first, then the company name found
 * for the tenant id in the local company record's JSON, and otherwise the default string. The
 * result is not set on the view; it is posted on the event bus under the key
 * "event_frag_app_title".
 */
package com.garlerel.yxsmarteducationlibrary.main.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.thread.BackgroundThreadPool;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.db.entity.Company;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;

import java.util.List;

import timber.log.Timber;

public class TitleView {
    private static final String TAG = "TitleView";
    /**
     * Set in the constructor and used by every method, so the given view must contain
     * R.id.common_title_view.
     */
    private CommonTitleView commonTitleView;


    public TitleView(View view) {
        initTitle(view);
    }

    public void setListener(CommonTitleView.OnTitleClickListener titleClickListener) {
        commonTitleView.setOnTitleButtonClickListener(titleClickListener);
    }

    private void initTitle(View view) {
        commonTitleView = (CommonTitleView) view.findViewById(R.id.common_title_view);
        commonTitleView.setLfetRight(true, true);  //左侧可见
        commonTitleView.setTitleRightDrawableRight(ResourceUtil.getDrawable(view.getContext(), R.drawable.icon_scan));  //右侧扫一扫
        // Initial state: both sides visible, the scan icon on the right, no right text, then the
        // non-edit button state.
        commonTitleView.setTitleRightTxt("");

        setTitielRight(false);
    }

    public void setRightEnable(boolean enable) {
        // Only the right side is toggled; the left side is always kept visible.
        commonTitleView.setLfetRight(true, enable);
    }

    public void setRightBtnClickable(boolean clickable) {
        commonTitleView.setRightBtnClickable(clickable);
    }

    public void setTitielRight(boolean visible) {
        // True shows finish on the right and cancel on the left with both icons removed. False
        // puts the scan icon back and clears both texts.
        if (visible) {
            commonTitleView.setTitleRightDrawableRight(null);
            commonTitleView.setTitleRightTxt(commonTitleView.getContext().getString(R.string.app_edit_finish));
            commonTitleView.setTitleLeftTxt(commonTitleView.getContext().getString(R.string.app_cancel));
            commonTitleView.setTitleLeftDrawableLfet(null);
        } else {
            commonTitleView.setTitleRightDrawableRight(ResourceUtil.getDrawable(commonTitleView.getContext(), R.drawable.icon_scan));  //右侧扫一扫
            commonTitleView.setTitleLeftTxt("");
            commonTitleView.setTitleRightTxt("");
        }
    }

    public void setTite(String text) {
        commonTitleView.setTiteText(text);
    }

    public void setTitleIcon() {
        commonTitleView.setSJVisible();
    }

    /*******
     * 标题加载
     *********/
    public void bindTitleData(Context context) {
        getTittle(context.getString(R.string.home_title_tip));
    }

    private void getTittle(String title) {
        // Runs on a background thread because of the database read; the title reaches the UI only
        // through the posted event.
        BackgroundThreadPool.runShortTask(new Runnable() {
            @Override
            public void run() {
                Timber.d("bindTitleData");
                String value = title;
                // Order of choice: stored tenant name, then company lookup by tenant id, then the
                // default title passed in.
                if (!SharePreferencesManagers.INSTANCE.getTenantName().isEmpty()) {
                    value = SharePreferencesManagers.INSTANCE.getTenantName();
                } else if (!SharePreferencesManagers.INSTANCE.getTenantId().isEmpty()) {
                    Timber.d("bindTitleData: tenant Is not null");
                    // Long.valueOf needs the stored tenant id to be numeric text.
                    Company company = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance())
                            .findById(new Company(), Long.valueOf(SharePreferencesManagers.INSTANCE.getTenantId()));
                    if (company != null) {
                        Timber.d("bindTitleData: company Is not null");
                        if (!StringUtils.isEmpty(company.getCompanyContent())) {
                            Timber.d("bindTitleData: getCompanyContent Is not null");
                            List<CompanyListAccountEntity> entities = JsonUtil.getList(company.getCompanyContent(), CompanyListAccountEntity.class);
                            // The loop does not break, so if several entries match the tenant id,
                            // the last one wins. No match leaves the earlier value.
                            for (CompanyListAccountEntity entity : entities) {
                                Timber.d("bindTitleData: exist");
                                // The ids are compared as strings, so tenant id 15 matches a
                                // stored "15" but not "015".
                                if (String.valueOf(entity.getTenantId()).equals(SharePreferencesManagers.INSTANCE.getTenantId())) {
                                    value = entity.getCompanyName();
                                }
                            }
                        }
                    }

                }
                // Posted even when every lookup fails, so subscribers always receive a title, at
                // worst the default.
                notifyTitleUpdate("event_frag_app_title", value);
            }
        });

    }

    /**
     * 共享数据,更新title
     **/
    public void notifyTitleUpdate(String eventKey) {
        // Posts only the event key, with no title value attached.
        Bundle bundle = new Bundle();
        bundle.putString("key_event", eventKey);
        MyEventBusUtil.MyEvent event = new MyEventBusUtil.MyEvent(bundle);
        MyEventBusUtil.post(event);
    }

    /**
     * 共享数据,更新title
     **/
    public void notifyTitleUpdate(String event_frag_app_title, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", event_frag_app_title);
        // Subscribers read the event name from key_event and the title text from
        // key_event_frag_app_title.
        bundle.putString("key_event_frag_app_title", value);
        MyEventBusUtil.MyEvent event = new MyEventBusUtil.MyEvent(bundle);
        MyEventBusUtil.post(event);
    }

}
