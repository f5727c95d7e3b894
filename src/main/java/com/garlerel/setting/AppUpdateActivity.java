/*
 * Lists updatable plugins in a quick adapter and updates one on tap. service.getAppUpdateFromNet
 * is called at the end of onCreate; the list, any error text and the end of loading arrive later
 * as event-bus Bundles handled in onEvent. The progress bar doubles as a busy flag: update checks
 * it, the background task clears it through runOnUiThread, and the finish event clears it as well.
 */
package com.garlerel.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.thread.BackgroundThreadPool;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.setting.entity.PluginAppEntity;
import com.garlerel.setting.entity.SettingInterfaceParams;
import com.garlerel.setting.extrainterface.FragAppUpdateService;
import com.garlerel.yxsmarteducation.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * App-update screen: the plugins that FragAppUpdateService.getAppUpdateFromNet brings by event
 * (icon, name, version). A tap updates that plugin through updateVersion, which checks and
 * downloads synchronously, so it runs off the main thread while the progress bar shows.
 */
public class AppUpdateActivity extends BaseServiceSettingAct<FragAppUpdateService> {
    private ProgressBar progressBar;
    private BaseQuickAdapter<PluginAppEntity, BaseViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On false the screen stops here, so no list is built and no load is started.
        if (!setUp(R.layout.activity_app_update_layout, R.string.app_update_title, FragAppUpdateService.class)) {
            return;
        }
        progressBar = findViewById(R.id.progress_bar);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<PluginAppEntity, BaseViewHolder>(R.layout.item_app_update) {
            @Override
            protected void convert(BaseViewHolder helper, PluginAppEntity item) {
                // getAppIcon takes the app key: built-in apps get bundled art, others their deployed icon.
                Bitmap icon = service.getAppIcon(item.getAppKey());
                // A null icon falls back to the bundled default image.
                if (icon != null) {
                    helper.setImageBitmap(R.id.icon_img, icon);
                } else {
                    helper.setImageResource(R.id.icon_img, R.drawable.ic_app_default);
                }
                helper.setText(R.id.name_txt, item.getAppName());
                helper.setText(R.id.version_txt, item.getLatestVersion());
            }
        };
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener((a, view, position) -> update(adapter.getItem(position)));
        service.getAppUpdateFromNet();
    }

    /**
     * Taps are ignored while the list loads or another update runs.
     */
    private void update(final PluginAppEntity app) {
        // The visible bar works as a busy flag, so repeated taps do not start overlapping updates.
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // updateVersion blocks, so it runs on the short-task pool. The bar can only be hidden on
        // the UI thread, hence runOnUiThread once it returns.
        BackgroundThreadPool.runShortTask(() -> {
            service.updateVersion(app.getAppKey(), app.getLatestVersion());
            runOnUiThread(() -> progressBar.setVisibility(View.GONE));
        });
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent o) {
        // The base class handles the event first, then this screen checks the key.
        super.onEvent(o);
        Bundle bundle = o.getBundle();
        Object key = bundle.get(SettingConfig.KEY_EVENT);
        if (SettingConfig.SETTING_EVENT_GET_APP_FORM_NET.equals(key)) {
            // A common app stands again under its tag: each plugin is listed once.
            List<PluginAppEntity> apps = new ArrayList<>();
            Set<String> keys = new HashSet<>();
            // The list arrives as a Serializable and is cast without a check. keys.add returns
            // false for an appKey already seen, so only the first entry per key is kept; keys A,
            // B, A give the rows A, B.
            for (PluginAppEntity app : (List<PluginAppEntity>) bundle.getSerializable(SettingConfig.SETTING_KEY_GET_APP_FROM_NET)) {
                if (keys.add(app.getAppKey())) {
                    apps.add(app);
                }
            }
            adapter.setNewData(apps);
        } else if (SettingConfig.SETTING_EVENT_GET_APP_FORM_NET_ERROR.equals(key)) {
            // The error text comes from the event Bundle and is shown as a toast.
            ToastUtil.showShort(this, bundle.getString(SettingConfig.SETTING_KEY_GET_APP_FROM_NET_ERROR));
        } else if (SettingConfig.SETTING_EVENT_GET_APP_FORM_NET_FINISH.equals(key)) {
            // The finish event hides the bar, so taps on the list are accepted again.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected String serviceName(SettingInterfaceParams params) {
        // Picks which named service from the settings parameters backs this screen.
        return params.appsUpdateInterface;
    }
}
