/*
 * The arguments set the mode: keyword, comeForm, pan type, depth, admin and read-only. load then
 * picks one of four remote queries or the local transfer tables. Remote results are parsed into
 * plateEntityList and paged through pageIndex; pulling down restarts at page 1 and pulling up
 * appends. In the share lists each file's shareId is kept beside it. In transfer mode the Download
 * or Upload row sits at the same index in transmitRows. Folders are opened through the parent
 * page's showFragment. Rename, delete and create go through dialogs whose success reloads page 1,
 * and bus events reload too.
 */
package com.garlerel.cloudplate.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.cloudplate.adapter.SelectorShareToAdapter;
import com.garlerel.cloudplate.db.entity.Download;
import com.garlerel.cloudplate.db.entity.Upload;
import com.garlerel.cloudplate.db.helper.DownloadDbHelper;
import com.garlerel.cloudplate.db.helper.UploadDbHelper;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.entity.TransmitEntity;
import com.garlerel.cloudplate.remoteservice.DownloadTransmitDbHelper;
import com.garlerel.cloudplate.remoteservice.UploadTransmitDbHelper;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.cloudplate.utils.PlateDataManager;
import com.garlerel.cloudplate.utils.TransmitManager;
import com.garlerel.cloudplate.view.CreateFolderDialog;
import com.garlerel.cloudplate.view.DeleteDialog;
import com.garlerel.cloudplate.view.RenameDialog;
import com.garlerel.h5frame.H5PreviewActivity;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.transmission.download.DownloadManager;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayout;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * One level of the cloud disk: the files of a folder, the hits of a search (keyword argument),
 * the shares sent or received (comeForm 5 or 4) or the local transfer list (comeForm 2). Folders
 * open one level deeper in the parent page, files in the preview screen.
 */
public class SecondPlateFragment extends BasePlateFragment {
    /**
     * Argument keys. COME_FORM is also the extra key that tells the preview screen where the file
     * came from.
     */
    public static final String KEYWORD = "keyword";
    public static final String COME_FORM = "comeForm";
    /**
     * Values of a transfer row's downloadStatus. Any other value is shown as in progress.
     */
    private static final int STATUS_COMPLETED = 5;
    private static final int STATUS_ERROR = 4;

    private SwipyRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private TextView unContent;
    private SelectorShareToAdapter adapter;
    /**
     * The adapter shows this list. showList passes it to updateDataListView after every change.
     */
    private final List<PlateEntity> plateEntityList = new ArrayList<>();
    /** Transfer mode: the Download or Upload row behind each list row. */
    private final List<Object> transmitRows = new ArrayList<>();
    /** Share modes: share id by file id. */
    private final Map<Long, Long> shareIds = new HashMap<>();

    private PlateEntity plateEntity;
    private int panType;
    private int directory;
    private int comeForm;
    private boolean isAdmin;
    private boolean readOnly;
    private String keyword;
    /**
     * Next page for load more. After a first load it is 2, and each successful load more moves it
     * up by one.
     */
    private int pageIndex = 1;

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_second_plate_layout, null);
        Bundle args = getArguments();
        plateEntity = (PlateEntity) args.getSerializable(PlateDataManager.PLATEENTITY);
        panType = args.getInt(PlateDataManager.MYPANLIST);
        directory = args.getInt(PlateDataManager.DIRECTORY);
        isAdmin = args.getBoolean(PlateDataManager.IS_ADMIN);
        readOnly = args.getBoolean(PlateDataManager.READ_ONLY);
        // Used only when no COME_FORM argument is given: the personal pan lists in the personal
        // mode and every other pan in the common mode.
        comeForm = args.getInt(COME_FORM, panType == PlateDataManager.PAN_TYPE_PERSON
                ? H5PreviewActivity.COME_FORM_PERSON : H5PreviewActivity.COME_FORM_COMMON);
        keyword = args.getString(KEYWORD);

        progressBar = view.findViewById(R.id.progress_bar);
        unContent = view.findViewById(R.id.uncontent);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.scheme_main_black);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                // Pulling from the top reloads page 1; pulling from the bottom asks for the next
                // page.
                load(false);
            }

            @Override
            public void onLoad(int direction) {
                load(true);
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.plate_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SelectorShareToAdapter(plateEntityList);
        adapter.setOnItemClickListener((v, position) -> onItemClick(position));
        adapter.setOnItemLongClickListener((v, position) -> onItemLongClick(position));
        recyclerView.setAdapter(adapter);

        TextView createTxt = view.findViewById(R.id.create_txt);
        // New folders only where editing is allowed, from depth 1 on, and not where
        // PlateDataManager.isUnOperate rules out this type at this depth.
        createTxt.setVisibility(canEdit() && directory >= 1 && !PlateDataManager.isUnOperate(panType, directory) ? View.VISIBLE : View.GONE);
        createTxt.setOnClickListener(v -> createFolder());
        load(false);
        return view;
    }

    private boolean isTransmit() {
        return comeForm == H5PreviewActivity.COME_FORM_DOWNLOAD;
    }

    private boolean isShareRoot() {
        // Only the first level of a share list is the list of shares itself. Deeper folders inside
        // a share are listed as ordinary folders.
        return directory <= 1 && (comeForm == H5PreviewActivity.COME_FORM_IN_BOX || comeForm == H5PreviewActivity.COME_FORM_OUTBOX);
    }

    private boolean canEdit() {
        // Search results, the transfer list, share roots and read-only pages allow neither
        // creating nor rename or delete.
        return !readOnly && keyword == null && !isTransmit() && !isShareRoot();
    }

    private void load(final boolean loadMore) {
        if (isTransmit()) {
            // Local tables are read in full, so load more on this page reloads the same rows.
            loadTransmit();
            return;
        }
        // A plain refresh always asks for page 1, whatever pageIndex holds.
        int page = loadMore ? pageIndex : 1;
        RequestStringCallback callback = new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The pull animation already shows progress, so the bar appears only for loads not
                // started by a pull.
                if (!refreshLayout.isRefreshing()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                stopLoading();
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                // The rows already shown are kept, and pageIndex is left as it was.
                stopLoading();
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                List<PlateEntity> list = parse(result.datas);
                // After page 1 the next page is 2. A load more that asked for page 3 moves
                // pageIndex to 4.
                pageIndex = loadMore ? pageIndex + 1 : 2;
                // A page shorter than PAGE_SIZE means there is nothing further, so only
                // pull-to-refresh stays enabled. A full page also enables loading more from the
                // bottom.
                refreshLayout.setDirection(list.size() < PlateCommonUtil.PAGE_SIZE
                        ? SwipyRefreshLayoutDirection.TOP : SwipyRefreshLayoutDirection.BOTH);
                if (!loadMore) {
                    plateEntityList.clear();
                }
                plateEntityList.addAll(list);
                showList();
            }
        };
        // The checks run in order: keyword first, then received shares, then sent shares, and
        // otherwise the folder of plateEntity.
        if (keyword != null) {
            RequestHttp.inquireSearchFileCrossPanList(keyword, PlateCommonUtil.PAGE_SIZE, page, callback);
        } else if (isShareRoot() && comeForm == H5PreviewActivity.COME_FORM_IN_BOX) {
            RequestHttp.inquireShareToMeListAccountForWeb(PlateCommonUtil.PAGE_SIZE, page, callback);
        } else if (isShareRoot()) {
            RequestHttp.inquireMyShareListAccountForWeb(PlateCommonUtil.PAGE_SIZE, page, callback);
        } else {
            PlateCommonUtil.inquireFileList(panType, directory, plateEntity.getPanId(), plateEntity.getFileId(), page, callback);
        }
    }

    private List<PlateEntity> parse(String datas) {
        // A null payload gives an empty list, so the page shows its empty-state text.
        JSONArray array = datas == null ? new JSONArray() : JSON.parseArray(datas);
        List<PlateEntity> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            PlateEntity entity = array.getJSONObject(i).toJavaObject(PlateEntity.class);
            if (isShareRoot()) {
                // shareId is read from the raw JSON, not from PlateEntity. If a file id appears
                // twice on a page, the later shareId wins.
                shareIds.put(entity.getFileId(), array.getJSONObject(i).getLongValue("shareId"));
            }
            if (readOnly) {
                // Each row is marked read-only so the adapter and preview get the page's read-only
                // flag per item.
                entity.setReadOnly(1);
            }
            list.add(entity);
        }
        return list;
    }

    private void stopLoading() {
        progressBar.setVisibility(View.GONE);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Downloads, then uploads, from the local tables. The remark column carries the state.
     */
    private void loadTransmit() {
        plateEntityList.clear();
        transmitRows.clear();
        // Downloads come first, then uploads, both in table order.
        List<Object> rows = new ArrayList<>(DownloadDbHelper.getInstance().getAllData());
        rows.addAll(UploadDbHelper.getInstance().getAllData());
        for (Object row : rows) {
            boolean isDownload = row instanceof Download;
            Download d = isDownload ? (Download) row : null;
            Upload u = isDownload ? null : (Upload) row;
            PlateEntity entity = new PlateEntity();
            entity.setFileName(isDownload ? d.getFileName() : u.getFileName());
            // Missing sizes and status count as 0, so an empty row shows as in progress at 0%.
            long total = nonNull(isDownload ? d.getTotalSize() : u.getTotalSize());
            long done = nonNull(isDownload ? d.getCompletedSize() : u.getCompletedSize());
            int status = (int) nonNull(isDownload ? d.getDownloadStatus() : u.getDownloadStatus());
            entity.setFileSize(total);
            // A download's row id comes from data3 and an upload's from data1.
            entity.setFileId(nonNull(isDownload ? d.getData3() : u.getData1()));
            entity.setFileUuid(isDownload ? d.getObj() : u.getObj());
            // The in-progress percentage is integer division: 30 of 120 gives 25, and a total of 0
            // gives 0.
            entity.setRemark(status == STATUS_COMPLETED ? getString(isDownload ? R.string.plate_downloaded : R.string.plate_uploaded)
                    : status == STATUS_ERROR ? getString(R.string.plate_transmit_failed)
                    : getString(isDownload ? R.string.plate_downloading : R.string.plate_uploading, total > 0 ? done * 100 / total : 0));
            plateEntityList.add(entity);
            transmitRows.add(row);
        }
        stopLoading();
        // The transfer list has no paging, so only pull-to-refresh stays enabled.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        showList();
    }

    /**
     * Accepts both the Integer status and the Long sizes, and treats null as 0.
     */
    private static long nonNull(Number number) {
        return number == null ? 0 : number.longValue();
    }

    private void showList() {
        adapter.updateDataListView(plateEntityList);
        unContent.setText(R.string.un_directory);
        unContent.setVisibility(plateEntityList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onItemClick(int position) {
        // Stale positions and clicks after the fragment has left its activity are ignored.
        if (position < 0 || position >= plateEntityList.size() || getActivity() == null) {
            return;
        }
        PlateEntity entity = plateEntityList.get(position);
        if (isTransmit()) {
            onTransmitClick(entity, transmitRows.get(position));
        } else if (PlateCommonUtil.isFolder(entity)) {
            ((BasePlateFragment) getParentFragment()).showFragment(entity, entity.getPanType() > 0 ? entity.getPanType() : panType);
        } else {
            Intent intent = new Intent(getActivity(), H5PreviewActivity.class);
            intent.putExtra(PlateDataManager.PLATEENTITY, entity);
            // Search hits and share rows carry their own positive pan type. A row with type 0
            // takes this level's type.
            intent.putExtra(PlateDataManager.PANTYPE, entity.getPanType() > 0 ? entity.getPanType() : panType);
            // The preview sees the search mode for any file opened from search results, whatever
            // this level's comeForm is.
            intent.putExtra(COME_FORM, keyword != null ? H5PreviewActivity.COME_FORM_SEARCH : comeForm);
            intent.putExtra(PlateDataManager.IS_ADMIN, isAdmin);
            intent.putExtra("url", viewerUrl(entity));
            if (comeForm == H5PreviewActivity.COME_FORM_IN_BOX || comeForm == H5PreviewActivity.COME_FORM_OUTBOX) {
                intent.putExtra("isRoot", isShareRoot());
                // Only share roots fill shareIds, so files opened deeper inside a share are sent
                // with shareId 0.
                intent.putExtra("shareId", shareIds.containsKey(entity.getFileId()) ? shareIds.get(entity.getFileId()) : 0L);
            }
            startActivity(intent);
        }
    }

    /**
     * The viewer bundle's page (webapp) for the file, which it finds by uuid and name.
     */
    private static String viewerUrl(PlateEntity entity) {
        // Only the file name is URI-encoded, so "a b.pdf" becomes "a%20b.pdf". The uuid is
        // inserted as it is.
        return "index.html?fileUuid=" + entity.getFileUuid() + "&fileName=" + Uri.encode(entity.getFileName());
    }

    /**
     * A finished download opens in the preview; a failed transfer is queued again.
     */
    private void onTransmitClick(PlateEntity entity, Object row) {
        // A download still in progress does nothing on click.
        if (row instanceof Download) {
            Download download = (Download) row;
            int status = (int) nonNull(download.getDownloadStatus());
            if (status == STATUS_COMPLETED) {
                Intent intent = new Intent(getActivity(), H5PreviewActivity.class);
                intent.putExtra(PlateDataManager.PLATEENTITY, entity);
                intent.putExtra(COME_FORM, H5PreviewActivity.COME_FORM_DOWNLOAD);
                intent.putExtra("transmitEntity", TransmitEntity.parse(download));
                intent.putExtra("url", viewerUrl(entity));
                startActivity(intent);
            } else if (status == STATUS_ERROR) {
                DownloadManager.getInstance().addDownloadTask(TransmitManager.parse(download),
                        TransmitManager.getDownloadTaskListener(), new DownloadTransmitDbHelper());
            }
        } else if ((int) nonNull(((Upload) row).getDownloadStatus()) == STATUS_ERROR) {
            TransmitManager.sendAddUplodaTask((Upload) row, null, new UploadTransmitDbHelper());
        }
    }

    /**
     * Rename or delete, on pages the user may edit: own files, or any file for an admin.
     */
    private void onItemLongClick(int position) {
        if (!canEdit() || position < 0 || position >= plateEntityList.size()) {
            return;
        }
        final PlateEntity entity = plateEntityList.get(position);
        // In the personal pan every file may be edited. Elsewhere the user must be an admin or the
        // file must be marked as the user's own (isMyFile 1).
        if (panType != PlateDataManager.PAN_TYPE_PERSON && !isAdmin && entity.getIsMyFile() != 1) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setItems(new String[]{getString(R.string.plate_rename), getString(R.string.plate_delete)},
                        (d, which) -> {
                            // Item 0 is rename and item 1 is delete, matching the order of the
                            // array above.
                            if (which == 0) rename(entity);
                            else delete(entity);
                        })
                .show();
    }

    private void rename(final PlateEntity entity) {
        final RenameDialog dialog = new RenameDialog(getActivity());
        dialog.setItemClick(new RenameDialog.OnItemClick() {
            @Override
            public void okClick() {
                String name = dialog.getContent().trim();
                // checkName gets the untrimmed text, so surrounding spaces count toward the
                // 50-character limit, while the trimmed name is what gets sent.
                if (checkName(dialog.getContent())) {
                    RequestHttp.renameFileTenant(entity.getFileId(), name, reloadCallback(dialog));
                }
            }

            @Override
            public void cancelClick() {
                dialog.cancel();
            }
        });
        dialog.show();
        dialog.setTitle(getString(R.string.plate_rename));
        dialog.setContent(entity.getFileName());
        dialog.setProgressVisible(false);
    }

    private void delete(final PlateEntity entity) {
        final DeleteDialog dialog = new DeleteDialog(getActivity());
        dialog.setItemClick(new DeleteDialog.OnItemClick() {
            @Override
            public void okClick() {
                // Deletes by file id. The dialog stays open until the server confirms.
                RequestHttp.removeFileTenant(entity.getFileId(), reloadCallback(dialog));
            }

            @Override
            public void cancelClick() {
                dialog.cancel();
            }
        });
        dialog.show();
        dialog.setContent(entity.getFileName());
    }

    private void createFolder() {
        final CreateFolderDialog dialog = new CreateFolderDialog(getActivity());
        dialog.setItemClick(new RenameDialog.OnItemClick() {
            @Override
            public void okClick() {
                if (checkName(dialog.getContent())) {
                    // The new folder goes under this level's folder, using its panId and fileId.
                    // The name is sent untrimmed.
                    RequestHttp.createFolderTenant(plateEntity.getPanId(), plateEntity.getFileId(), dialog.getContent(), reloadCallback(dialog));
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
    }

    /**
     * Not blank and at most 50 characters.
     */
    private boolean checkName(String name) {
        if (name.trim().isEmpty()) {
            ToastUtil.showShort(getActivity(), getString(R.string.file_name_no_blank), R.drawable.icon_toast_error);
            return false;
        } else if (name.length() > 50) {
            // The limit includes surrounding spaces: 50 characters pass and 51 are rejected.
            ToastUtil.showShort(getActivity(), getString(R.string.max_input_size_toast), R.drawable.icon_toast_error);
            return false;
        }
        return true;
    }

    /**
     * The dialog is closed only on success, so after a failure the user can retry with the text
     * still in place. Failure shows the server's message.
     */
    private RequestStringCallback reloadCallback(final android.app.Dialog dialog) {
        return new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult result, int id) {
                progressBar.setVisibility(View.GONE);
                ToastUtil.showShort(getActivity(), result.message, R.drawable.icon_toast_error);
            }

            @Override
            public void onSuccess(RequestStringResult result, int id) {
                dialog.dismiss();
                // Reloads from page 1, so the changed row and the paging both start over.
                load(false);
            }
        };
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        String key = event.getBundle().getString("key_event");
        // Transfer pages reload on progress, upload-complete and download-rename events. Every
        // other page reloads on events that change files or shares. Any other key is ignored.
        if (isTransmit() ? "event_update_downloading_or_updateloading_count1".equals(key)
                || "event_upload_file_complete".equals(key) || "event_update_download_file_name".equals(key)
                : "frag_file_upload".equals(key) || "frag_add_content".equals(key)
                || "frag_common_plate_reload_content".equals(key) || "evenr_copy_cloud_file_success".equals(key)
                || "event_delete_share".equals(key) || "event_share_file_success".equals(key)) {
            load(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks the parent page to pop this level and reports the key as handled. Without such
        // a parent the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && getParentFragment() instanceof BasePlateFragment) {
            ((BasePlateFragment) getParentFragment()).removeFragment();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
