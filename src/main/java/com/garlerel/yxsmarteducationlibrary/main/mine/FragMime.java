/*
 * Builds the mine tab: a header with the user's name, school and photo, plus rows that each open
 * one screen or dialog. onBindView inflates the layout, hooks every id in ROWS to onClick and then
 * fills the header. onEvent refills the header when an info-update or clear-data event arrives,
 * and the feedback, update, helper and setting rows attach settingParams to their intent.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseFragYx;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.utils.ImageLoaderUtil;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.mvp.view.ChangeMobileStepOneActivity;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.setting.AppUpdateActivity;
import com.garlerel.setting.FeedBackActivity;
import com.garlerel.setting.HelperActivity;
import com.garlerel.setting.SettingActivity;
import com.garlerel.setting.SettingConfig;
import com.garlerel.setting.entity.SettingInterfaceParams;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActAllClass;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActDepartments;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActSchoolContacts;
import com.garlerel.yxsmarteducationlibrary.main.mine.favo.FavoriteListAct;
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.view.ClassManagementActivity;
import com.garlerel.yxsmarteducationlibrary.settingservice.AboutActService;
import com.garlerel.yxsmarteducationlibrary.settingservice.FeedBackActService;
import com.garlerel.yxsmarteducationlibrary.settingservice.FragAppUpdateActService;
import com.garlerel.yxsmarteducationlibrary.settingservice.HelperActService;
import com.garlerel.yxsmarteducationlibrary.settingservice.SettingActService;

import org.litepal.crud.DataSupport;

/**
 * Third tab: my name, school and photo (refreshed on frag_mine_my_info_update and
 * frag_mine_clear_data) and one row per mine-side screen.
 */
public class FragMime extends BaseFragYx implements View.OnClickListener {
    /**
     * Every id here must exist in frag_mine, because onBindView calls setOnClickListener on each
     * lookup without a null check. Each id also needs a branch in onClick, or its tap does
     * nothing.
     */
    private static final int[] ROWS = {R.id.school_txt, R.id.row_app_center, R.id.row_class_management,
            R.id.row_favorite, R.id.row_school_contacts, R.id.row_departments, R.id.row_all_class,
            R.id.row_change_mobile, R.id.row_share, R.id.row_feedback, R.id.row_app_update, R.id.row_helper, R.id.row_setting};
    private ImageView headImg;
    private TextView nameTxt;
    private TextView schoolTxt;

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_mine, container, false);
        headImg = view.findViewById(R.id.head_img);
        nameTxt = view.findViewById(R.id.name_txt);
        schoolTxt = view.findViewById(R.id.school_txt);
        // The school text is in ROWS too, so it doubles as the entry to the school list.
        for (int id : ROWS) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Runs only after the three header views are found, because updateMyInfo writes into them.
        updateMyInfo();
        return view;
    }

    private void updateMyInfo() {
        schoolTxt.setText(SharePreferencesManagers.INSTANCE.getTenantName());
        // Matches on both cloudId and the current employee id, the id turned into text for the
        // query; with no match the name is cleared.
        Employee me = DataSupport.where("cloudId = ? and employeeId = ?", SharePreferencesManagers.INSTANCE.getCloudId(),
                String.valueOf(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId())).findFirst(Employee.class);
        nameTxt.setText(me == null ? "" : me.getName());
        // Only an employee with a non-empty photoId loads a head image from the server url; every
        // other case resets to the default head, so a clear-data event never leaves the previous
        // photo.
        if (me != null && !StringUtils.isEmpty(me.getPhotoId())) {
            ImageLoaderUtil.displayHead(headImg, RequestConfig.buildHeadImgUrl(me.getPhotoId()), 360, R.drawable.icon_head_default);
        } else {
            headImg.setImageResource(R.drawable.icon_head_default);
        }
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        // get returns an Object and equals is called on the constant strings, so a missing key
        // gives null and simply matches neither event.
        Object key = event.getBundle().get("key_event");
        // Both events only re-read the stored school, name and photo, so after clearing the header
        // shows whatever remains, such as an empty name when no employee row is found.
        if ("frag_mine_my_info_update".equals(key) || "frag_mine_clear_data".equals(key)) {
            updateMyInfo();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.school_txt) {
            startActivity(new Intent(getActivity(), ActMyCompany.class));
        } else if (id == R.id.row_app_center) {
            startActivity(new Intent(getActivity(), ActAppCenter.class));
        } else if (id == R.id.row_class_management) {
            startActivity(new Intent(getActivity(), ClassManagementActivity.class));
        } else if (id == R.id.row_favorite) {
            startActivity(new Intent(getActivity(), FavoriteListAct.class));
        } else if (id == R.id.row_school_contacts) {
            startActivity(new Intent(getActivity(), ActSchoolContacts.class));
        } else if (id == R.id.row_departments) {
            // The org id extra is put as a long 0L, so the receiver must read it back as a long.
            startActivity(new Intent(getActivity(), ActDepartments.class).putExtra(AppConfig.PARAM_ACT_DEPARTMENT_ORG_ID, 0L));
        } else if (id == R.id.row_all_class) {
            startActivity(new Intent(getActivity(), ActAllClass.class));
        } else if (id == R.id.row_change_mobile) {
            startActivity(new Intent(getActivity(), ChangeMobileStepOneActivity.class));
        } else if (id == R.id.row_share) {
            // Shown with the child fragment manager, tying the dialog to this fragment rather than
            // to the activity.
            new ShareDialogFragment().show(getChildFragmentManager(), "share");
        } else if (id == R.id.row_feedback) {
            // Each of the four settings screens gets a fresh params object, built on every tap.
            startActivity(new Intent(getActivity(), FeedBackActivity.class).putExtra(SettingConfig.SETTING_ACT_PARAMS, settingParams()));
        } else if (id == R.id.row_app_update) {
            startActivity(new Intent(getActivity(), AppUpdateActivity.class).putExtra(SettingConfig.SETTING_ACT_PARAMS, settingParams()));
        } else if (id == R.id.row_helper) {
            startActivity(new Intent(getActivity(), HelperActivity.class).putExtra(SettingConfig.SETTING_ACT_PARAMS, settingParams()));
        } else if (id == R.id.row_setting) {
            startActivity(new Intent(getActivity(), SettingActivity.class).putExtra(SettingConfig.SETTING_ACT_PARAMS, settingParams()));
        }
    }

    /**
     * The settings screens load their app-side behaviour from these class names.
     */
    private SettingInterfaceParams settingParams() {
        SettingInterfaceParams params = new SettingInterfaceParams();
        // Names come from the .class references, so renaming or moving a service class updates
        // these strings with it.
        params.settingActInterface = SettingActService.class.getName();
        params.aboutActInterface = AboutActService.class.getName();
        params.feedBackActInterface = FeedBackActService.class.getName();
        params.appsUpdateInterface = FragAppUpdateActService.class.getName();
        params.helperActInterface = HelperActService.class.getName();
        return params;
    }
}
