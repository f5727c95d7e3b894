/*
 * Home screen fragment that shows plugin apps in a four-column grid under a card and banner
 * header. It supports pull-to-refresh, an edit mode for choosing "my apps", QR scanning from the
 * title bar, and event-bus driven refreshes. onBindView runs initView, then initData, then
 * initListener. That order matters: initData uses the title view and refresh layout that initView
 * creates, and initListener wires the adapter and PluginsManager that initData builds.
 * PluginsManager callbacks drive the shared state: adapter data and edit flag, the refresh
 * layout's enabled and refreshing state, the title buttons, and the ENABLE event posted to other
 * subscribers.
 */
package com.garlerel.yxsmarteducationlibrary.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.yanzhenjie.permission.runtime.Permission;
import com.garlerel.application.BaseFragYx;
import com.garlerel.application.YxOaApplication;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseframe.snake.annotations.SlideToClose;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.lib_scan.CustomCaptureActivity;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.homepage.cardapp.CardAppView;
import com.garlerel.yxsmarteducationlibrary.main.homepage.cardapp.CardAppViewDataManager;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.ClassificationAppDataManager;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.PluginsBean;
import com.garlerel.yxsmarteducationlibrary.main.homepage.scan.ScanManager;
import com.garlerel.yxsmarteducationlibrary.main.mine.ActMyCompany;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

@SlideToClose(enable = false)
public class FragHomeTemp extends BaseFragYx implements View.OnClickListener {

    public static final int REQUEST_CODE_SCAN_ONE = 998;
    private ProgressBar pro;
    private RecyclerView homeRecy;
    private HomeAdapter homeAdapter;
    private View empty;
    private TextView txt_un_app_data;
    private View headView;
    private PluginsManager pluginsManager;
    /**
     * Set by a swipe refresh and cleared in dissProgressBar; while it is true, showProgressBar
     * keeps the centre spinner hidden because the swipe indicator is already showing.
     */
    private boolean refresh;
    /**
     * Last network state received from an event_net_work_state event; while it is false, the
     * manager's updated callback and app_update_start events leave items untouched.
     */
    private boolean netWorkState=true;
    /**
     * Becomes true once getData has run; setUserVisibleHint ignores visibility changes until then.
     */
    private  boolean isInite=false;
    private CardAppView cardAppView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * App keys whose H5 pages are opened only after the microphone permission check passes.
     */
    private List<String> recordPluginKeyList;
    private TitleView appTitleView;
    /**
     * Together with refreshEnabledBeforeDrag, remembers the refresh layout's enabled state across
     * one banner drag, so it can be restored when the banner settles.
     */
    private boolean bannerDragging;
    private boolean refreshEnabledBeforeDrag;
    /**
     * Supplies the header card list to cardAppView and tracks the header's edit state alongside
     * the adapter's.
     */
    CardAppViewDataManager cardAppViewDataManager;

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the root layout's params from XML are not applied here.
        View view = inflater.inflate(R.layout.frag_home, null);
        headView = inflater.inflate(R.layout.item_card_view, null);
        // Arrays.asList gives a fixed-size list, which is enough because it is only searched with
        // contains.
        recordPluginKeyList = Arrays.asList("YX_WISDOM-TEACHER_CLASSNOTICE_APP",
                "YX_WISDOM-TEACHER_HOMEWORK_APP",
                "YX_BLESSING_APP");
        // initView must run first, because initData reads appTitleView and refreshLayout while
        // setting up its callbacks.
        initView(view);
        initData();
        initListener();
        return view;
    }

    private void initListener() {
        // Taps open an app only outside edit mode. Items of type 2 are plugins: one that is
        // downloading shows a wait toast, and any other opens through intoPlugin.
        homeAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!homeAdapter.isEdit()) {
                if ((homeAdapter.getItem(position).getType() == 2) && !((PluginsBean) homeAdapter.getData().get(position)).isDowning()) {
                    intoPlugin(((PluginsBean) homeAdapter.getData().get(position)));
                } else if ((homeAdapter.getItem(position).getType() == 2)) {
                    ToastUtil.showShort(getContext(), "应用更新中，请等待！");
                }
            }
        });
        // Child-view taps always go to edit, which ignores items that are not type 2.
        homeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            edit(position);
        });
        // A long press on a plugin outside edit mode enters edit mode. It vibrates for 100 ms,
        // prepares the manager's edit state, and turns the adapter flag on. Because isEdit was
        // false at the check, the toggle yields true and the adapter shows the manager's temp
        // list. Pull-to-refresh stays disabled until edit mode ends.
        homeAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (((PluginsBean) homeAdapter.getData().get(position)).getItemType() == 2 && !homeAdapter.isEdit()) {
                Vibrator vib = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
                vib.vibrate(100);
                pluginsManager.initEdit();
                homeAdapter.setEdit(!homeAdapter.isEdit());
                appTitleView.setTitielRight(homeAdapter.isEdit());
                cardAppViewDataManager.setIsEdit(true);
                refreshLayout.setEnabled(false);
                cardAppViewDataManager.updateEdit();
                if(homeAdapter.isEdit())
                homeAdapter.setNewData(pluginsManager.getTempList());
                else homeAdapter.setNewData(pluginsManager.getAppList());
                // Posts ENABLE=false on the event bus; each path that leaves edit mode here (left
                // button, committing right button, getDataSuccess, editDataError) posts
                // ENABLE=true.
                sendEnable(false);
            }
            return false;
        });
        // Marks the load as a swipe refresh so showProgressBar hides the centre spinner.
        refreshLayout.setOnRefreshListener(() -> {
            refresh = true;
            pro.setVisibility(View.GONE);
            getData(true);
        });
        appTitleView.setListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
               // Cancels edit mode: it clears the adapter flag and calls finishEdit(false),
               // whereas the right button commits with finishEdit(true).
               if(homeAdapter.isEdit()){
                   homeAdapter.setEdit(!homeAdapter.isEdit());
                   pluginsManager.finishEdit(false);
                   cardAppViewDataManager.setIsEdit(false);
                   cardAppViewDataManager.updateHeader();
                   refreshLayout.setEnabled(true);
                   appTitleView.setTitielRight(homeAdapter.isEdit());
                   sendEnable(true);
               }
            }

            @Override
            public void onRightClick() {
                // Outside edit mode, the right button starts a QR scan once camera permission is
                // granted. Inside edit mode, it commits the edit.
                if(!homeAdapter.isEdit()) {
                    checkPermission(() -> {
                        IntentIntegrator integrator = new IntentIntegrator(getActivity());
                        integrator.setCaptureActivity(CustomCaptureActivity.class);
                        integrator.setBeepEnabled(false);
                        // Started from this fragment so the result comes back to its onActivityResult.
                        startActivityForResult(integrator.createScanIntent(), IntentIntegrator.REQUEST_CODE);
                    }, Permission.Group.CAMERA);

                }else {
                    // Committing is refused while the manager counts exactly one "my app", showing
                    // the minimum-count toast instead.
                    if(pluginsManager.getMyAppSize()==1){
                        com.garlerel.baseprojectframelibrary.utils.ToastUtil.showShort(YxOaApplication.getInstance(), YxOaApplication.getInstance().getString(R.string.min_my_app));
                        return;
                    }
                    pluginsManager.finishEdit(true);
                    sendEnable(true);

                }
            }

            @Override
            public void onCenterClick() {
                // The title's centre area opens the company screen.
                Intent intent = new Intent(getActivity(), ActMyCompany.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Opens an app's H5 page. A key with no module title shows an unavailable toast instead, and
     * keys in recordPluginKeyList wait for the microphone permission first.
     */
    private void gotoH5Activity(String appKey, String step) {
        if (StringUtils.isEmpty(CommonUtils.moduleMessageTitle(appKey))) {
            ToastUtil.showShort(getContext(), "暂时无法使用该功能!");
            return;
        }
        if(recordPluginKeyList.contains(appKey)){
            checkPermission(()->{
                CommonUtils.startH5Activity(getActivity(), appKey,step);
            },Permission.Group.MICROPHONE);
        }
        else
        CommonUtils.startH5Activity(getActivity(), appKey,step);
    }


    /**
     * Posts an event bus bundle with key_event "ENABLE" and the given boolean under "enable".
     */
    private void sendEnable(boolean enable) {
        Bundle bundle=new Bundle();
        bundle.putString("key_event","ENABLE");
        bundle.putBoolean("enable",enable);
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));

    }

    /**
     * Handles the scan result started from the title's right button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled results and results without data are dropped
        // entirely.
        if (resultCode == -1 && data != null) {
            // 二维码解析
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            // parseActivityResult returns null when requestCode is not the scanner's, and only
            // those other results are passed on to super.
            if (result != null) {
                // The scanned text is handed to ScanManager together with the host activity.
                ScanManager.excuteReuslt(getActivity(), result.getContents());
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void intoPlugin(PluginsBean data) {
        // Nature 3 opens the third-party authorisation, the disk app the cloud home, any other its H5 page.
        if (data.getAppNatureEnum() == 3)
            CommonUtils.startThirdPartyPluginsActivity(getActivity(), data);
        else if (ClassificationAppDataManager.isOrgDiskApp(data.getAppKey()))
            startActivity(CommonUtils.startCloudPlateIntent(getActivity()));
        else
            gotoH5Activity(data.getAppKey(), null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The banner auto-plays only between onStart and onStop, so it stops while the fragment is
        // not visible.
        cardAppView.getBanner().startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        cardAppView.getBanner().stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the title data on every resume, so changes made on other screens show up on
        // return.
        appTitleView.bindTitleData(getContext());
    }

    /**
     * 设置未读消息数量
     *
     * @param totalCount
     */
    public void setParentUnDoTxt(int totalCount) {

        // getActivity() is null once detached, and the app centre's host ActAppCenter has no tab.
        if (getActivity() instanceof ActMainTab) {
            ((ActMainTab) getActivity()).setUndoTxt(totalCount);
        }
    }

    /**
     * Builds the header, adapter and PluginsManager, then starts the first load; it depends on the
     * views found in initView.
     */
    private void initData() {
        cardAppViewDataManager = new CardAppViewDataManager();
        cardAppView = new CardAppView(headView);
        cardAppView.getBanner().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            // The first DRAGGING state records whether refresh was enabled and disables it, so a
            // horizontal banner swipe is not taken as a pull-down. IDLE restores the recorded
            // value. For example, during edit mode refresh is already off, so the drag records
            // false and IDLE leaves it off. SETTLING matches neither case, so refresh stays
            // disabled until IDLE.
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        if (!bannerDragging) {
                            refreshEnabledBeforeDrag = refreshLayout.isEnabled();
                            bannerDragging = true;
                        }
                        refreshLayout.setEnabled(false);
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (bannerDragging) {
                            refreshLayout.setEnabled(refreshEnabledBeforeDrag);
                            bannerDragging = false;
                        }
                        break;
                }
            }
        });
        // The file-system path from Config is handed to the adapter.
        homeAdapter = new HomeAdapter();
        Config config = new Config(getActivity());
        homeAdapter.setFsPath(config.getFsPath());
        // The grid has 4 spans (set in initView), and each bean's getSpanSize sets its width; for
        // example, 4 fills a row and 1 takes a quarter.
        homeAdapter.setSpanSizeLookup((gridLayoutManager, i) -> {
            return ((PluginsBean) homeAdapter.getData().get(i)).getSpanSize();
        });
        // Sets the right title button to match the adapter's edit flag.
        appTitleView.setTitielRight(homeAdapter.isEdit());
        homeRecy.setAdapter(homeAdapter);
        // The manager gets the application context rather than the activity.
        pluginsManager = new PluginsManager(YxOaApplication.getInstance().getApplicationContext());
        pluginsManager.setListener(new PluginsManager.OnDataChangeListener() {
            // After a successful fetch, the screen returns to its normal state: the manager's app
            // list is shown, edit mode is off in the adapter and the header, refresh is
            // re-enabled, and ENABLE=true is posted.
            @Override
            public void getDataSuccess() {
                refreshLayout.setRefreshing(false);
                // The header count check keeps the card header from being added again on repeated
                // loads.
                if (homeAdapter.getHeaderLayoutCount() == 0)
                    homeAdapter.addHeaderView(headView);
                homeAdapter.setNewData(pluginsManager.getAppList());
                appTitleView.setRightBtnClickable(true);
                refreshLayout.setEnabled(true);
                homeAdapter.setEdit(false);
                cardAppViewDataManager.setIsEdit(false);
                cardAppViewDataManager.updateHeader();
                appTitleView.setTitielRight(homeAdapter.isEdit());
                sendEnable(true);
            }

            // Shows plugins read from local storage and re-enables the right button. The edit flag
            // and the refresh-enabled state are left as they were.
            @Override
            public void getDataFromDbSuccess(List<PluginsBean> plugins) {
                refreshLayout.setRefreshing(false);
                if (homeAdapter.getHeaderLayoutCount() == 0)
                    homeAdapter.addHeaderView(headView);
                homeAdapter.setNewData(plugins);
                appTitleView.setRightBtnClickable(true);
            }

            // The spinner ends up visible exactly when refresh is false. For example, with
            // refresh=true and isInite=false, the first branch shows it and the second hides it
            // again. The right button is disabled while a load runs.
            @Override
            public void showProgressBar() {
                if(!refresh||!isInite)
                    pro.setVisibility(View.VISIBLE);
                if(refresh)
                    pro.setVisibility(View.GONE);
                appTitleView.setRightBtnClickable(false);
            }

            // The update runs on the UI thread through runOnUiThread and is skipped once the
            // fragment is detached. type 0 marks the item as updated and no longer downloading.
            @Override
            public void updated(String appKey) {

                if(getActivity()!=null){
                    getActivity().runOnUiThread(()->{
                        if(netWorkState)
                            update(appKey,0);


                    });
                }

            }

            // Passes the unread total to the tab host, then asks the card manager to query its
            // layout again.
            @Override
            public void updateCard(int totalCount) {

                setParentUnDoTxt(totalCount);
                cardAppViewDataManager.inquireCardLayout();
            }

            // Without permission, the list shows the no-plugin empty view and pull-to-refresh is
            // switched off.
            @Override
            public void noPermission() {
                txt_un_app_data.setText(getString(R.string.frag_app_no_plugin_tip));
                homeAdapter.setEmptyView(empty);
                appTitleView.setRightBtnClickable(false);
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(false);
            }

            // Clearing refresh makes the next non-swipe load show the centre spinner again.
            @Override
            public void dissProgressBar() {
                pro.setVisibility(View.GONE);
                refresh=false;
            }

            // Returns early when detached, because getString on a detached fragment throws
            // IllegalStateException. Otherwise it shows the no-data empty view and leaves
            // pull-to-refresh enabled so the user can retry.
            @Override
            public void getDataError() {
                Timber.e("getDataError: ");
                if(getActivity()==null){
                    return;
                }
                pro.setVisibility(View.GONE);

                txt_un_app_data.setText(getString(R.string.frag_app_undata_tip));
                homeAdapter.setEmptyView(empty);

                refreshLayout.setRefreshing(false);
                appTitleView.setRightBtnClickable(false);
                refreshLayout.setEnabled(true);

            }

            // Undoes a failed edit through finishEdit(false), puts the header back to normal,
            // re-enables refresh and posts ENABLE=true.
            @Override
            public void editDataError() {
                pluginsManager.finishEdit(false);
                cardAppViewDataManager.setIsEdit(false);
                cardAppViewDataManager.updateHeader();
                refreshLayout.setEnabled(true);
                appTitleView.setTitielRight(homeAdapter.isEdit());
                sendEnable(true);
            }
        });
        // First load, through the local-storage path in getData.
        getData(true);
    }

    /**
     * Finds the refresh layout, grid and spinner. It also inflates the empty view, whose refresh
     * text is wired to this fragment's onClick.
     */
    private void initView(View view) {
        refreshLayout = view.findViewById(com.garlerel.xiangchengjiaotou.R.id.swipe);
        homeRecy = view.findViewById(com.garlerel.xiangchengjiaotou.R.id.recy);
        // Nested scrolling is turned off for the grid.
        homeRecy.setNestedScrollingEnabled(false);
        // With change animations off, notifyItemChanged in update redraws an item without the
        // default cross-fade.
        closeDefaultAnimator(homeRecy);
        appTitleView=new TitleView(view);
        // Four columns; the span size lookup in initData decides how many each item takes.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        homeRecy.setLayoutManager(layoutManager);
        pro = view.findViewById(com.garlerel.xiangchengjiaotou.R.id.pro);
        empty = getActivity().getLayoutInflater().inflate(R.layout.empty_home, null);
        empty.findViewById(R.id.txt_refresh).setOnClickListener(this);
        txt_un_app_data = empty.findViewById(R.id.txt_un_app_data);
    }

    /**
     * 关闭动画
     * @param mRecyclerView
     */
    public void closeDefaultAnimator(RecyclerView mRecyclerView){
        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }
    /**
     * Handles events by their key_event string: title text, network state, app update progress,
     * card header refreshes, data reloads and plugin repair.
     */
    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        Bundle bundle = event.getBundle();
        if ("event_frag_app_title".equals(bundle.get("key_event"))) {
            appTitleView.setTite(bundle.getString("key_event_frag_app_title"));
            appTitleView.setTitleIcon();
        } else if (bundle.get("key_event").equals("event_net_work_state")) {
            // The new network state is stored, passed to the manager, and the card header is
            // redrawn with the current card list.
            netWorkState=bundle.getBoolean( "networkEnable");
            pluginsManager.updateNetWorkChange(bundle.getBoolean( "networkEnable"));
            cardAppView.updateHeader(cardAppViewDataManager.getCardAppShowEntityList());
        }else if("app_update_success".equals(bundle.get("key_event"))){
            // A bundle without "success" gives -1, which reaches update's default branch and
            // clears both the updated and downloading flags.
            update(bundle.getString("appKey"),bundle.getInt("success",-1));
        } else if (bundle.get("key_event").equals("event_frag_home_card_get")) {
            cardAppViewDataManager.updateHeader();
        } else if (bundle.get("key_event").equals("event_frag_home_card_bind_data")){
            // Binds the latest card list to the header and redraws the whole grid.
            cardAppView.updateHeader(cardAppViewDataManager.getCardAppShowEntityList());
            homeAdapter.notifyDataSetChanged();
        }else if (bundle.get("key_event").equals("frag_mine_clear_data")){
            getData(true);
        }
        else if(bundle.get("key_event").equals("app_update_start")){
            String appKey = bundle.getString("key_app_update_start");
            if(netWorkState){
                // An install that starts while offline is not marked as downloading.
                update(appKey, 2);
            }
        }else if(bundle.get("key_event").equals("refresh_unread_count")){
            // refresh_unread_count and event_h5_finish both reload through getData(false).
            getData(false);
        }else if(bundle.get("key_event").equals("event_h5_finish")){
            getData(false);
        } else if (bundle.get("key_event").equals("repair_plugin")) {
            pluginsManager.repairPlugin();
        }
    }

    /**
     *
     * @param appKey
     * @param type 0 更新成功和安装成功 1 获 信息 2 安装ing
     */
    private void update(String appKey, int type) {
        // A null or empty key changes nothing.
        if(StringUtils.isEmpty(appKey)){
            return;
        }
        int position=-1;
        // Finds the first type-2 item whose app key matches and stops after updating it; later
        // duplicates are left as they are.
        for (int i = 0; i <homeAdapter.getData().size() ; i++) {
            if(homeAdapter.getData().get(i).getType()==2&&(homeAdapter.getData().get(i).getAppKey().equals(appKey))){
               position=i;
               // 0 and 1 mark the item updated and not downloading, 2 marks it downloading and
               // updated, and any other value clears both flags.
               switch (type){
                   case 0:
                   case 1:
                       homeAdapter.getData().get(i).setUpdated(true);
                       homeAdapter.getData().get(i).setDowning(false);
                       break;
                   case 2:
                       homeAdapter.getData().get(i).setDowning(true);
                       homeAdapter.getData().get(i).setUpdated(true);
                        break;

                       default:
                           homeAdapter.getData().get(i).setUpdated(false);
                           homeAdapter.getData().get(i).setDowning(false);
                           break;
               }

                // Refreshes the icon path for every match, but replaces the name only when a
                // non-empty title is known for the key.
                homeAdapter.getData().get(i).setLogoPath(CommonUtils.getModuleMessageIconPath(appKey));

                if(!StringUtils.isEmpty(CommonUtils.moduleMessageTitle(appKey))){
                    homeAdapter.getData().get(i).setAppName(CommonUtils.moduleMessageTitle(appKey));
                }
                break;
            }
        }
       if(position>-1){
           // Adapter positions include header views. For example, data index 3 with one header
           // notifies position 4.
           homeAdapter.notifyItemChanged(position+homeAdapter.getHeaderLayoutCount());
           if(type==1)
               sendUnReadMessage();
       }
    }

    /**
     * Called from update only when type is 1.
     */
    private void sendUnReadMessage() {

    }



    /**
     * 刷新数据入口
     * @param refresh 是否为刷新
     */
    private void getData(boolean refresh) {
        // Reads plugins from local storage and marks initialization done; the refresh argument
        // does not change this path.
        pluginsManager.getPluginsFromDb();
        isInite=true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Once the first load has run, becoming visible fetches data through pluginsManager.getData();
     * before that, visibility changes do nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!isInite) {
                return;
            }
            pluginsManager.getData();
      }

    }
    /**
     * 编辑页 Item 点击事件
     *
     * @param position
     */
    private void edit(int position) {
        // Only plugin items (type 2) take part in editing.
        if ((homeAdapter.getData().get(position)).getType() == 2) {
            homeAdapter.getItem(position).getTagId();
            if (homeAdapter.isMyApp(homeAdapter.getItem(position))) {
                //判断 数量
                if(pluginsManager.getMyAppSize()==2){
                    com.garlerel.baseprojectframelibrary.utils.ToastUtil.showShort(YxOaApplication.getInstance(), YxOaApplication.getInstance().getString(R.string.min_my_app));
                    return;
                }

                // Removal is refused at two "my apps", and adding is refused at eight unless the
                // manager reports a temp entry. For example, with 8 apps and no temp entry, a tap
                // only shows the maximum toast.
                pluginsManager.removeFromMyApp(position);
            } else {
                if(pluginsManager.getMyAppSize()==8&&!pluginsManager.isHasTemp()){
                    com.garlerel.baseprojectframelibrary.utils.ToastUtil.showShort(YxOaApplication.getInstance(), YxOaApplication.getInstance().getString(R.string.max_my_app));
                    return;
                }
                pluginsManager.addToMyApp(position);
            }
            homeAdapter.notif();

        }

    }


    @Override
    public void onClick(View v) {
        // Only the empty view's refresh text is given this listener, so tapping it reloads from
        // local storage.
        if (v.getId() == R.id.txt_refresh) {
            getData(true);
        }
    }
}
