/*
 * Shows a paged, pull-to-refresh list of folders from which the user picks an upload target,
 * inside an ActUploadToComponent host. initData reads the partition type, depth (directory),
 * current folder id and pan id from the arguments, then looks up the partition record from the
 * local database; that record decides whether any network load happens. upDataFromNet picks one of
 * two list requests, and the shared callback hands the reply to parsePlateEntity. parsePlateEntity
 * resets or advances pageIndex and filters the entries before updataContact pushes the list to the
 * adapter. Tapping an item asks the host to open that folder one level deeper, while the select
 * and create buttons are refused at depth 0, where PlateDataManager.isUnOperate says so, or when
 * the partition has no pan id.
 */
package com.garlerel.cloudplate.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.cloudplate.ActUploadToComponent;
import com.garlerel.cloudplate.adapter.SelectorShareToAdapter;
import com.garlerel.cloudplate.db.entity.MyPlateList;
import com.garlerel.cloudplate.db.helper.MyPlateListDbHelper;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.remoteservice.DownloadTransmitDbHelper;
import com.garlerel.cloudplate.utils.PlateDataManager;
import com.garlerel.cloudplate.utils.TransmitManager;
import com.garlerel.cloudplate.view.CreateFolderDialog;
import com.garlerel.cloudplate.view.RenameDialog;
import com.garlerel.image.R;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayout;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import timber.log.Timber;

/**
 * Lets the user pick a folder as the upload target. select() returns the current folder's file_id
 * and the listed folder's pan_id to the calling activity. Only folders are listed.
 */
public class FragUploadtoComponent extends BasePlateFragment {

    private static final String TAG = "FragUploadtoComponent>>>>>>>>>>>>>";

    SwipyRefreshLayout refreshLayout;
    RecyclerView commplateRv;
    ProgressBar progressBar;
    TextView selectTxt,createTxt;

    /**
     * Passed as the type argument of parsePlateEntity: TOP_REFRESH replaces the list and restarts
     * paging, BOTTOM_REFRESH appends and advances it.
     */
    private final int TOP_REFRESH = 1;
    private final int BOTTOM_REFRESH = 2;
    /**
     * Page size for both list requests; a reply shorter than this turns off pull-up loading.
     */
    private static final int PASE_SIZE = 20;
    /**
     * True while a create-folder request is in flight, so okClick ignores further taps until a
     * callback clears it.
     */
    private boolean isCreate = false;
    /**
     * Next page to request on pull-up. A top refresh sets it to 2 and each load-more adds 1, e.g.
     * refresh loads page 1 → 2, load-more asks for page 2 → 3.
     */
    int pageIndex = 1;

    /**
     * A value of -1 marks the root listing, which shows three fixed entries instead of server
     * data.
     */
    int panType;
    /**
     * Depth of this listing; at 2 or more the panId argument is used instead of the partition
     * record's pan id.
     */
    int directory;
    /**
     * Parent folder id sent in the list and create requests and returned by select().
     */
    long fileId;
    String fileName;
    boolean isLoadData;
    long panId;
    MyPlateList myPlateList;
    SelectorShareToAdapter selectorShareToAdapter;
    List<PlateEntity> plateEntityList;

    /**
     * Time of the last accepted item tap, used to drop taps that come within CLICK_TIME ms of it.
     */
    long clickTime = 0;
    private static final long CLICK_TIME = 300;

    @Nullable
    @Override
    public View onBindView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        View view = inflater.inflate(com.garlerel.yxsmarteducation.R.layout.frag_upload_to_component_layout, null);
        initView(view);
        // initData must follow initView because it sets the adapter on commplateRv and may change
        // refreshLayout's direction.
        initData();
        return view;
    }



    private void initView(View view) {
        commplateRv = (RecyclerView) view.findViewById(com.garlerel.yxsmarteducation.R.id.common_palte_rv);
        progressBar = (ProgressBar) view.findViewById(com.garlerel.yxsmarteducation.R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        refreshLayout = (SwipyRefreshLayout) view.findViewById(com.garlerel.xiangchengjiaotou.R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(com.garlerel.yxsmarteducation.R.color.scheme_main_black);

        selectTxt = (TextView) view.findViewById(R.id.select_txt);
        createTxt = (TextView) view.findViewById(com.garlerel.yxsmarteducation.R.id.create_txt);
        unContent = (TextView) view.findViewById(com.garlerel.yxsmarteducation.R.id.uncontent);
        unContent.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        commplateRv.setLayoutManager(layoutManager);

        // Both pull directions start enabled; parsePlateEntity narrows this to TOP once a short
        // page arrives, and initData does so at once for the root listing.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                // Pull-down always reloads page 1 without posting the reload event; pull-up
                // (onLoad) asks for page pageIndex.
                upDataFromNet(false, false);
            }

            @Override
            public void onLoad(int direction) {
                upDataFromNet(false, true);
            }
        });

        selectTxt.setOnClickListener(click);
        createTxt.setOnClickListener(click);
    }


    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.select_txt){
                // Depth 0 and levels flagged by isUnOperate cannot be chosen as the target.
                if (PlateDataManager.isUnOperate(panType,directory)||directory==0){//判断分组不能操作当前文件
                    ToastUtil.showShort(getActivity().getApplicationContext(),getString(com.garlerel.yxsmarteducation.R.string.un_upload));
                    return;
                }
                // A partition record without a pan id cannot be a target either, and select()
                // reads that pan id.
                if (myPlateList==null||myPlateList.getPanId()==null){//占位产品不能操作
                    ToastUtil.showShort(getActivity().getApplicationContext(),getString(com.garlerel.yxsmarteducation.R.string.un_upload));
                    return;
                }
                select();//返回选择结果并退出当前界面
            }else if (v.getId()== com.garlerel.yxsmarteducation.R.id.create_txt){
                if (PlateDataManager.isUnOperate(panType, directory) || directory == 0) {//判断分组不能操作当前文件
                    ToastUtil.showShort(getActivity().getApplicationContext(), getString(com.garlerel.yxsmarteducation.R.string.un_create_folder));
                    return;
                }
                if (myPlateList==null||myPlateList.getPanId()==null){
                    ToastUtil.showShort(getActivity().getApplicationContext(),getString(com.garlerel.yxsmarteducation.R.string.un_create_folder));
                    return;
                }
                final CreateFolderDialog dialog = new CreateFolderDialog(getActivity());
                dialog.setItemClick(new RenameDialog.OnItemClick() {
                    @Override
                    public void okClick() {
                        // Drops the tap while an earlier create request is still running.
                        if (isCreate) {
                            return;
                        }
                        // Whitespace-only names are rejected, but the 50-character limit is
                        // checked on the untrimmed text, so surrounding spaces count toward it.
                        if (dialog.getContent() != null && dialog.getContent().trim().length() > 0) {
                            if (dialog.getContent().length() > 50) {
                                ToastUtil.showShort(getActivity(), getString(com.garlerel.yxsmarteducation.R.string.max_input_size_toast), com.garlerel.yxsmarteducation.R.drawable.icon_toast_error);
                                return;
                            }
                            // The folder is created under the current fileId; the dialog closes at
                            // once without waiting for the server reply.
                            createFolder(dialog,myPlateList,fileId,dialog.getContent());//创建文件夹
                            dialog.dismiss();
                        } else {
                            ToastUtil.showShort(getContext().getApplicationContext(), getString(com.garlerel.yxsmarteducation.R.string.file_name_no_blank), com.garlerel.yxsmarteducation.R.drawable.icon_toast_error);
                        }
                    }

                    @Override
                    public void cancelClick() {
                        dialog.cancel();
                    }
                });
                dialog.show();
                dialog.setContent("");
                dialog.setProgressVisible(false);
                dialog.setTitle(getString(com.garlerel.yxsmarteducation.R.string.create_folder));
            }
        }
    };
    private void initData() {
        // Absent keys fall back to Bundle defaults (0, null, false), so with no isLoadData flag
        // nothing is fetched until setLoadData() is called.
        fileId = getArguments().getLong("file_id");
        fileName = getArguments().getString("file_name");
        panType = getArguments().getInt("mypanlist");
        directory = getArguments().getInt("directory");
        panId = getArguments().getLong("pan_id");
        isLoadData = getArguments().getBoolean("isLoadData");
        // The root listing only ever holds three fixed entries, so pull-up loading is switched
        // off.
        if (panType==-1){
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        plateEntityList = new ArrayList<>();
        selectorShareToAdapter = new SelectorShareToAdapter(plateEntityList);
        selectorShareToAdapter.setOnItemClickListener(new SelectorShareToAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Debounce: a tap at 1000 ms followed by one at 1200 ms gives 200 < 300, so the
                // second tap is ignored.
                if (System.currentTimeMillis() - clickTime < CLICK_TIME) {
                    return;
                }
                clickTime =  System.currentTimeMillis();
                Timber.d(TAG + "item click position: " + position);
                intentToDetail(plateEntityList.get(position), position);
            }

        });
        commplateRv.setAdapter(selectorShareToAdapter);
        // The database lookup has to come before upDataFromNet, which returns early when
        // myPlateList is null.
        initDataFromDb();
        if (isLoadData) {
            upDataFromNet(false, false);
        }
    }

    private void initDataFromDb(){
        System.out.println("panType:" + panType);
        // Can be null when no record exists for panType; in that case only the root listing
        // (panType -1) shows anything.
        myPlateList = MyPlateListDbHelper.getInstance().getMyPanListByType(panType);
        if (myPlateList != null) {
            System.out.println("panType:" + myPlateList.toString());
        }
    }

    private void intentToDetail(PlateEntity plateEntity,int position) {
        int type = panType;
        // Positions follow the order built in updateFirstDirectory: 0 → type 4, 1 → type 5, 2 →
        // type 1; any other position keeps -1.
        if (panType==-1){//第一级目录按位置对应分区类型
            if (position==0){
                type = 4;
            }else if (position==1){
                type = 5;
            }else if (position ==2){
                type = 1;
            }
        }
        // Stops before the cast below when the host is gone or closing; otherwise the host opens
        // the tapped folder at depth directory+1 with its file id and name.
        if (getActivity() == null ||getActivity().isFinishing()){
            return;
        }
        ((ActUploadToComponent) getActivity()).intentToDetail(plateEntity.getFileId(), plateEntity.getFileName(), type, directory+1,plateEntity);
    }

    private void upDataFromNet(final boolean isSendBroadcastToExtra, final boolean isLoadMore) {
        // Without a partition record, only the root gets content (the fixed entries), and no
        // request is sent.
        if (myPlateList == null) {//没有分区信息时只显示第一级目录
            if (panType==-1){
                updateFirstDirectory();
                progressBar.setVisibility(View.GONE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
            return;
        }
        // A refresh always asks for page 1; only load-more uses the stored pageIndex.
        int paseindex = 1;
        if (isLoadMore == true) {
            paseindex = pageIndex;
        }
        // Levels flagged by isUnOperate request folder sorting instead of file sorting.
        boolean isUnOperate = PlateDataManager.isUnOperate(panType, directory);
        String sortType = RequestHttp.SORT_TYPE_File;
        if (isUnOperate) {
            sortType = RequestHttp.SORT_TYPE_FOLDER;
        }
        // Partition type 1 or any depth past 1 lists files under fileId; otherwise the
        // classification list for panType is requested.
        if (panType == 1||directory>1) {//文件列表分支
            // At depth 0 or 1 the pan id comes from the partition record, so a record without one
            // ends the refresh and sends nothing.
            if (directory < 2 && myPlateList.getPanId() == null) {//placeholder partition has no pan
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                return;
            }
            // Depth 2 or more uses the pan id from the arguments; createFolder and select() make
            // the same choice, so listing, creating and returning all use one pan.
            RequestHttp.inquireFileListByPanTenant(2, sortType, directory >= 2 ? panId : myPlateList.getPanId(), fileId, PASE_SIZE, paseindex, "", getCallBack(isSendBroadcastToExtra, isLoadMore));
        } else {//分组目录分支
            RequestHttp.inquireManageClassifyTenant(2, panType, sortType, PASE_SIZE, paseindex, getCallBack(isSendBroadcastToExtra, isLoadMore));
        }
    }


    /**
     * Shared by both list requests; onBefore shows the progress bar only when the pull indicator
     * is not already spinning, so only one indicator shows, and onAfter hides both.
     */
    public RequestStringCallback getCallBack(final boolean isSendBroadcastToExtra, final boolean isLoadMore) {
        return new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (refreshLayout.isRefreshing() == false) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int id) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int id) {
                // Load-more appends the next page; a refresh replaces the list and may also
                // announce the reload.
                if (isLoadMore) {
                    parsePlateEntity(requestStringResult.datas, false, BOTTOM_REFRESH);
                }else {
                    parsePlateEntity(requestStringResult.datas, false, TOP_REFRESH);
                    if (isSendBroadcastToExtra) {
                        Bundle bundle = new Bundle();
                        // The event carries panType so that listeners can reload lists of the same
                        // partition type.
                        bundle.putString("key_event", "frag_common_plate_reload_content");
                        bundle.putInt("key_frag_common_plate_reload_content", panType);
                        MyEventBusUtil.MyEvent myEvent = new MyEventBusUtil.MyEvent((bundle));
                        MyEventBusUtil.post(myEvent);
                    }
                }

            }
        };
    }

    /**
     * Builds the three root entries, all with file id 0; their order is what intentToDetail maps
     * to partition types.
     */
    private void updateFirstDirectory() {
        List<PlateEntity> plateEntityList = new ArrayList<>();

        PlateEntity plateEntity = new PlateEntity();
        plateEntity.setFileName("区域共享文件");
        plateEntity.setFileId(0L);
        plateEntityList.add(plateEntity);

        PlateEntity plateEntity1 = new PlateEntity();
        plateEntity1.setFileName("单位共享文件");
        plateEntity1.setFileId(0L);
        plateEntityList.add(plateEntity1);

        PlateEntity plateEntity2 = new PlateEntity();
        plateEntity2.setFileName("我的文件");
        plateEntity2.setFileId(0L);
        plateEntityList.add(plateEntity2);
        // The field list is cleared and refilled rather than reassigned, so it stays the same
        // object that was given to the adapter and is read by the item click handler.
        this.plateEntityList.clear();
        this.plateEntityList.addAll(plateEntityList);
        updataContact();

    }

    /**
     * The page-size check uses the unfiltered reply count. Example: a refresh returning 20 entries
     * sets pageIndex to 2 and keeps BOTH; a load-more returning 7 sets pageIndex to 3 and switches
     * to TOP.
     */
    private void parsePlateEntity(String string, boolean isLoadMore,int type) {
        List<PlateEntity> plateEntityList = JsonUtil.getList(string, PlateEntity.class);
        if (type == TOP_REFRESH) {
                pageIndex = 2;
                if (plateEntityList.size() < PASE_SIZE) {
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                } else {
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                }
                topRefresh(plateEntityList, string, isLoadMore);
        } else {
                pageIndex++;
                if (plateEntityList.size() < PASE_SIZE) {
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                } else {
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                }
                bottomRefresh(plateEntityList);

        }
    }

    /**
     * Keeps only entries with fileType 2 (folders), so a full page can still show fewer than 20
     * rows.
     */
    private void topRefresh(List<PlateEntity> plateEntityList, final String string, final boolean isSendBroadcastToExtra) {
        List<PlateEntity> _plateEntityList = new ArrayList<>();
        for (PlateEntity plateEntity : plateEntityList) {
            if (plateEntity.getFileType() == 2) {//文件夹
                _plateEntityList.add(plateEntity);
            }
        }
        this.plateEntityList.clear();
        this.plateEntityList.addAll(_plateEntityList);
        updataContact();
    }

    /**
     * Appends the folders from the next page after the existing rows without checking for
     * duplicates.
     */
    private void bottomRefresh(List<PlateEntity> plateEntityList) {
        List<PlateEntity> _plateEntityList = new ArrayList<>();
        for (PlateEntity plateEntity : plateEntityList) {
            if (plateEntity.getFileType() == 2) {//文件夹
                _plateEntityList.add(plateEntity);
            }
        }
        this.plateEntityList.addAll(_plateEntityList);
        updataContact();
    }
    /**
     * Triggers the first load only once; after isLoadData becomes true, further calls do nothing.
     */
    public void setLoadData() {
        if (isLoadData == false) {
            isLoadData = true;
            upDataFromNet(false, false);
        }
    }
    /**
     * Creates the folder under fileId in the listed folder's pan. On success it reloads page 1 and
     * posts the reload event so other lists can refresh.
     */
    private void createFolder(Dialog progressDialog, MyPlateList myPlateList, Long fileId,String fileName){
        // The pan id is chosen the same way as in upDataFromNet, so the folder lands in the pan
        // being listed.
        RequestHttp.createFolderTenant(directory >= 2 ? panId : myPlateList.getPanId(), fileId, fileName, new RequestStringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                progressBar.setVisibility(View.VISIBLE);
                // isCreate stays true from the start of the request until onAfter, onFailed or
                // onSuccess clears it.
                isCreate=true;
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
                isCreate=false;
            }

            @Override
            public void onFailed(RequestStringResult requestStringResult, int id) {
                progressBar.setVisibility(View.GONE);
                isCreate=false;
            }

            @Override
            public void onSuccess(RequestStringResult requestStringResult, int id) {
                progressBar.setVisibility(View.GONE);
                // Reloads page 1 so the new folder appears, and passes true so the reload event is
                // posted.
                upDataFromNet(true, false);
                isCreate=false;
            }
        });
    }


    private void updataContact() {
        selectorShareToAdapter.updateDataListView(plateEntityList);
        // An empty list, including one where the filter removed every entry, shows the
        // un_directory message instead of rows.
        if (plateEntityList.size() <= 0) {
            unContent.setText(com.garlerel.yxsmarteducation.R.string.un_directory);
            unContent.setVisibility(View.VISIBLE);
        } else {
            unContent.setVisibility(View.GONE);
        }
    }
    private TextView unContent;
    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the whole host activity rather than moving up one folder level.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void hasStorage(int type, Object data) {
        // Only type 2 with non-null data acts: the PlateEntity is queued as a download, and other
        // types are ignored.
        switch (type) {
            case 2:
                if (data != null) {
                    TransmitManager.addDownloadTask(getActivity(),
                            (PlateEntity) data, null, new DownloadTransmitDbHelper());
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void select(){
        Intent intent = new Intent();
        intent.putExtra("file_id",fileId);
        intent.putExtra("pan_id",directory >= 2 ? panId : myPlateList.getPanId());//panId of the listed folder
        intent.putExtra("isShare",((ActUploadToComponent)getActivity()).isShare());//isShare
        // The caller receives RESULT_OK with these extras; the click handler's null checks make
        // sure myPlateList is set before the pan id is read above.
        getActivity().setResult(Activity.RESULT_OK,intent);
        finishActivity();
    }

}
