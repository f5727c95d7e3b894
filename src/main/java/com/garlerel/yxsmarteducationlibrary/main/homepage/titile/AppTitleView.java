/*
 * Wraps the home page's CommonTitleView. It sets the scan icon and the edit or cancel texts, and
 * turns left and right taps into event-bus events instead of acting on them itself. A quick run of
 * centre taps opens a dialog. When built, it works out the title on a background thread, from the
 * stored tenant name or from the matching company in the local database, and posts it as an
 * "event_frag_app_title" event. The isClick flag, set through setCommonTitleViewClick, silences
 * the left and right events.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.titile;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.thread.BackgroundThreadPool;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseframe.utils.ResourceUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.db.entity.Company;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;

import java.util.List;

import timber.log.Timber;

public class AppTitleView {


    private static final String TAG = "AppTitleView";
    CommonTitleView commonTitleView;


    /**
     * The view must contain common_title_view. initTitle also starts the background title lookup.
     */
    public AppTitleView(View view) {
        initTitle(view);
    }

    /**
     * The window in milliseconds, counted from the first centre tap of a run, in which the taps
     * must fall to open the dialog.
     */
    private static final long FINISH_APP_INTEVERL_TIME = 5000;

    /**
     * The time of the first tap in the current run of centre taps.
     */
    private long mExitTime;
    int clickTime = 0;
    boolean isClick = true;

    private void initTitle(View view) {
        commonTitleView = view.findViewById(R.id.common_title_view);
        commonTitleView.setLfetRight(true, true);
        commonTitleView.setTitleLeftDrawableLfet(ResourceUtil.getDrawable(view.getContext(), R.drawable.icon_scan));
        commonTitleView.setTitleRightTxt("");
        // Starts in the non-editing state, with the edit text on the right and the scan icon on
        // the left.
        setTitielRight(false);

        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                // While clicks are disabled, the tap is dropped and no event is posted.
                if (!isClick) {
                    return;
                }
                // This only posts an event, so the subscriber decides what a left tap does.
                notifyTitleUpdate("event_frag_home_title_left_click");
            }

            @Override
            public void onRightClick() {
                if (!isClick) {
                    return;
                }
                notifyTitleUpdate("event_frag_home_title_right_click");
            }

            @Override
            public void onCenterClick() {
                // A counter of 0 means a new run, so this tap sets the start of the 5000 ms
                // window.
                if (clickTime == 0) {
                    mExitTime = System.currentTimeMillis();
                }
                // For example, tap 1 records the time and raises the count to 1, and taps 2 to 10
                // raise it to 10 if each comes within 5000 ms of tap 1. Tap 11 then finds 10,
                // opens the dialog and resets the count. A tap outside the window resets the count
                // to 0 without counting itself.
                if (clickTime >= 10) {
                    clickTime = 0;
                    new BundleManager(commonTitleView.getContext());
                    AlertDialog.Builder builder = new AlertDialog.Builder(commonTitleView.getContext());
                    // The dialog can only be closed with its button, not with back or a tap
                    // outside it.
                    builder.setCancelable(false);

                    builder.setMessage("");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override

                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                        }

                    });

                    builder.create().show();
                } else {
                    if ((System.currentTimeMillis() - mExitTime) < FINISH_APP_INTEVERL_TIME) {
                        clickTime = clickTime + 1;
                    } else {
                        clickTime = 0;
                    }

                }
            }
        });

        // The default title shows at once, and bindTitleData later posts the resolved title as an
        // event.
        commonTitleView.setTiteText(R.string.home_title_tip);
        bindTitleData(commonTitleView.getContext());


    }


    public void setTite(String title) {
        commonTitleView.setTiteText(title);

    }


    public void bindTitleData(Context mContext) {
        getTittle(mContext.getString(R.string.home_title_tip));
    }

    /**
     * This runs off the main thread because it may read the database. The result is sent through
     * the event bus instead of being set on the view from this thread.
     */
    private void getTittle(final String tittle) {
        BackgroundThreadPool.runShortTask(new Runnable() {
            @Override
            public void run() {
                String tittleNot = tittle;
                Timber.d("bindTitleData");
                // The stored tenant name comes first. Otherwise, if a tenant id is stored, the
                // name comes from the cached company record, and failing both the default passed
                // in is used.
                if (!SharePreferencesManagers.INSTANCE.getTenantName().isEmpty()) {
                    tittleNot = SharePreferencesManagers.INSTANCE.getTenantName();
                } else if (!SharePreferencesManagers.INSTANCE.getTenantId().isEmpty()) {
                    Timber.d("bindTitleData: tenant Is not null");

                    //获取上次登录账号的所有公司信息
                    Timber.d("bindTitleData: employeeId Is not null%s", SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
                    // Long.valueOf throws NumberFormatException if the stored tenant id is not
                    // numeric.
                    Company company = YxDbUtils.getYxEducationDbHelper(YxOaApplication.getInstance()).findById(new Company(), Long.valueOf(SharePreferencesManagers.INSTANCE.getTenantId()));
                    if (company != null) {
                        Timber.d("bindTitleData: company Is not null");
                        if (!StringUtils.isEmpty(company.getCompanyContent())) {
                            Timber.d("bindTitleData: getCompanyContent Is not null");
                            // Each list entry whose tenant id, as text, equals the stored id
                            // overwrites the title, so with duplicates the last match wins. If
                            // none match, the default stays.
                            List<CompanyListAccountEntity> companyListAccountEntities = JsonUtil.getList(company.getCompanyContent(), CompanyListAccountEntity.class);
                            for (CompanyListAccountEntity companyListAccountEntity : companyListAccountEntities) {
                                Timber.d("bindTitleData: exist");
                                if (String.valueOf(companyListAccountEntity.getTenantId()).equals(SharePreferencesManagers.INSTANCE.getTenantId())) {
                                    Timber.d("bindTitleData: exist:%s", companyListAccountEntity.getCompanyName());
                                    tittleNot = companyListAccountEntity.getCompanyName();
                                }
                            }
                        }
                    }
                }

                // This is posted even when nothing was found, and then it carries the default
                // title.
                notifyTitleUpdate("event_frag_app_title", tittleNot);
            }
        });
    }


    /**
     * true switches to edit mode, with finish text on the right, cancel text on the left and no
     * scan icon. false restores the edit text and the scan icon.
     */
    public void setTitielRight(boolean editor) {
        if (editor) {
            commonTitleView.setTitleRightTxt(commonTitleView.getContext().getString(R.string.app_edit_finish));
            commonTitleView.setTitleLeftTxt(commonTitleView.getContext().getString(R.string.app_cancel));
            commonTitleView.setTitleLeftDrawableLfet(null);
        } else {
            commonTitleView.setTitleRightTxt(commonTitleView.getContext().getString(R.string.app_edit));
            commonTitleView.setTitleLeftDrawableLfet(ResourceUtil.getDrawable(commonTitleView.getContext(), R.drawable.icon_scan));
            commonTitleView.setTitleLeftTxt("");
        }
    }


    /**
     * Every event carries its kind under "key_event", and subscribers tell the title events apart
     * by that string.
     */
    public void notifyTitleUpdate(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", key);
        MyEventBusUtil.MyEvent event = new MyEventBusUtil.MyEvent(bundle);
        MyEventBusUtil.post(event);
    }

    /**
     * Like the one-argument form, but it also puts the title text under
     * "key_event_frag_app_title".
     */
    public void notifyTitleUpdate(String key, String data) {
        Bundle bundle = new Bundle();
        bundle.putString("key_event", key);
        bundle.putString("key_event_frag_app_title", data);
        MyEventBusUtil.MyEvent event = new MyEventBusUtil.MyEvent(bundle);
        MyEventBusUtil.post(event);
    }

    /**
     * false stops left and right taps from posting events; centre taps are not affected.
     */
    public void setCommonTitleViewClick(boolean isClick) {
        this.isClick = isClick;
    }

}
