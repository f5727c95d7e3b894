package com.garlerel.setting;

import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.setting.entity.SettingInterfaceParams;
import com.garlerel.setting.extrainterface.SettingBaseInterface;
import com.garlerel.yxsmarteducation.R;

/**
 * Settings screen run by the service whose class SettingInterfaceParams names: the title bar with a
 * back arrow, the service loaded (or a toast and finish), and the lifecycle forwarded to it.
 */
public abstract class BaseServiceSettingAct<S extends SettingBaseInterface> extends BaseSettingAct {
    protected S service;

    /**
     * The service's class name among the passed params.
     */
    protected abstract String serviceName(SettingInterfaceParams params);

    /**
     * Sets the layout and title and loads the service; false when it could not be had (the screen
     * then finishes).
     */
    protected boolean setUp(int layoutId, int titleId, Class<S> type) {
        setContentView(layoutId);
        CommonTitleView titleView = findViewById(R.id.common_title_view);
        titleView.setTiteText(titleId);
        titleView.setLfetRight(true, false);
        titleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        titleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onCenterClick() {
            }

            @Override
            public void onRightClick() {
            }
        });
        SettingInterfaceParams params = (SettingInterfaceParams) getIntent().getSerializableExtra(SettingConfig.SETTING_ACT_PARAMS);
        try {
            service = type.cast(Class.forName(serviceName(params)).newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (service == null) {
            ToastUtil.showLong(getApplicationContext(), getString(R.string.yx_setting_params_null));
            finish();
            return false;
        }
        service.actOncreate(this);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (service != null) {
            service.actResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (service != null) {
            service.actPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (service != null) {
            service.actDestroy(this);
        }
    }
}
