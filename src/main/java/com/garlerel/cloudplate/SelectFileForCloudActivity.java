/*
 * Browses pans and folders using a stack of opened folders. An empty stack lists the pans stored
 * locally; otherwise the top folder's files are paged from the server. Clicking a folder pushes it
 * and reloads, and back pops it. Files are toggled into a selection capped at maxCount; in save
 * mode only folders are listed, and OK saves into the open folder. Each load gets a sequence
 * number, and late replies from older loads are dropped.
 */
package com.garlerel.cloudplate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.cloudplate.adapter.SelectorShareToAdapter;
import com.garlerel.cloudplate.db.entity.MyPlateList;
import com.garlerel.cloudplate.db.helper.MyPlateListDbHelper;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.cloudplate.utils.PlateDataManager;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayout;
import com.garlerel.yxsmarteducationlibrary.view.refreshview.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Browses the pans to pick cloud files for a page (mode 0: up to max_count files, result "list") or
 * a folder to save a file into (mode 1: result "oldentity" = the file given, "newentity" = the
 * folder). "from" limits the pans: 1 the personal pan, 2 the area and unit pans, otherwise all.
 */
public class SelectFileForCloudActivity extends CloudParentActivity {
    /**
     * Mode 1 lists folders only and returns the open folder; any other mode picks files.
     */
    private static final int MODE_SAVE = 1;
    private static final int FROM_PERSON = 1;
    private static final int FROM_COMMON = 2;

    /**
     * Opened folders from the pan row down; path.get(0) is the pan, and the list's size is the
     * folder depth sent to the server.
     */
    private final List<PlateEntity> path = new ArrayList<>();
    private final List<PlateEntity> rows = new ArrayList<>();
    /**
     * Picked files, shared with the adapter for its check marks and compared by file id.
     */
    private final ArrayList<PlateEntity> selected = new ArrayList<>();
    private SelectorShareToAdapter adapter;
    private CommonTitleView titleView;
    private SwipyRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private TextView unContent, okTxt;
    private int from, mode, maxCount;
    /**
     * Next page to fetch on load-more; a fresh load resets it to 2 once page 1 arrives.
     */
    private int pageIndex = 1;
    /**
     * Bumped by each load; a reply whose seq no longer matches belongs to an older folder or
     * refresh and is ignored.
     */
    private int loadSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_file_for_cloud);
        from = getIntent().getIntExtra("intent_select_file_for_cloud_from", 0);
        mode = getIntent().getIntExtra("intent_select_file_for_cloud_mode", 0);
        maxCount = getIntent().getIntExtra("intent_select_file_for_cloud_max_count", 1);

        titleView = findViewById(R.id.common_title_view);
        titleView.setLfetRight(true, false);
        titleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        titleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onCenterClick() {
            }

            @Override
            public void onRightClick() {
            }
        });
        progressBar = findViewById(R.id.progress_bar);
        unContent = findViewById(R.id.uncontent);
        okTxt = findViewById(R.id.ok_txt);
        okTxt.setOnClickListener(v -> finishWithResult());
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.scheme_main_black);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                load(false);
            }

            @Override
            public void onLoad(int direction) {
                load(true);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.plate_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectorShareToAdapter(rows);
        adapter.setSelectedList(selected);
        adapter.setOnItemClickListener((v, position) -> onItemClick(rows.get(position)));
        recyclerView.setAdapter(adapter);
        load(false);
    }

    private int panType() {
        // Returns -1 at the pan list level, where no pan is open yet.
        return path.isEmpty() ? -1 : path.get(0).getPanType();
    }

    private void load(final boolean loadMore) {
        // Every load, including the local pan list, advances the sequence, so a server reply still
        // on its way is dropped after the user goes back.
        final int seq = ++loadSeq;
        updateTitle();
        if (path.isEmpty()) {
            rows.clear();
            for (int type : new int[]{PlateDataManager.PAN_TYPE_PERSON, PlateDataManager.PAN_TYPE_SCHOOL,
                    PlateDataManager.PAN_TYPE_OTHER, PlateDataManager.PAN_TYPE_UNIT}) {
                MyPlateList pan = MyPlateListDbHelper.getInstance().getMyPanListByType(type);
                // from 1 keeps only the personal pan, from 2 keeps school and other, and any other
                // value keeps all four types; e.g. from 2 with the unit type gives false on every
                // test, so that pan is skipped.
                boolean wanted = from == FROM_PERSON ? type == PlateDataManager.PAN_TYPE_PERSON
                        : from != FROM_COMMON || type == PlateDataManager.PAN_TYPE_SCHOOL || type == PlateDataManager.PAN_TYPE_OTHER;
                // Pans missing from the local table or lacking an id are left out.
                if (wanted && pan != null && pan.getPanId() != null) {
                    PlateEntity row = new PlateEntity();
                    row.setFileName(pan.getPanName());
                    row.setPanId(pan.getPanId());
                    row.setPanType(type);
                    row.setFileType(PlateCommonUtil.FILE_TYPE_FOLDER);
                    rows.add(row);
                }
            }
            // The pan list is not paged, so only pull-down refresh stays on.
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            setProgressBar(false);
            showRows();
            return;
        }
        PlateEntity folder = path.get(path.size() - 1);
        // Depth and page go to the server: a fresh load always asks for page 1, and load-more asks
        // for pageIndex.
        PlateCommonUtil.inquireFileList(panType(), path.size(), folder.getPanId(), folder.getFileId(),
                loadMore ? pageIndex : 1, new RequestStringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // During a pull-down refresh the swipe indicator already shows, so the bar
                        // stays hidden.
                        if (!refreshLayout.isRefreshing()) setProgressBar(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        setProgressBar(false);
                    }

                    @Override
                    public void onFailed(RequestStringResult result, int id) {
                        setProgressBar(false);
                        if (seq != loadSeq) return;
                        ToastUtil.showShort(SelectFileForCloudActivity.this, result.message);
                        // A failed load-more keeps the rows already shown; a failed fresh load
                        // empties the list.
                        if (!loadMore) {
                            rows.clear();
                            showRows();
                        }
                    }

                    @Override
                    public void onSuccess(RequestStringResult result, int id) {
                        if (seq != loadSeq) return;
                        List<PlateEntity> list = JsonUtil.getList(result.datas, PlateEntity.class);
                        // E.g. a fresh load sets 2; two load-mores then fetch pages 2 and 3,
                        // leaving 4.
                        pageIndex = loadMore ? pageIndex + 1 : 2;
                        // A page shorter than PAGE_SIZE is taken as the last, so load-more is
                        // switched off; a full page enables both directions.
                        refreshLayout.setDirection(list.size() < PlateCommonUtil.PAGE_SIZE
                                ? SwipyRefreshLayoutDirection.TOP : SwipyRefreshLayoutDirection.BOTH);
                        if (!loadMore) rows.clear();
                        for (PlateEntity entity : list) {
                            // In save mode files are dropped on the client, so a page may show
                            // fewer rows than it fetched.
                            if (mode != MODE_SAVE || PlateCommonUtil.isFolder(entity)) rows.add(entity);
                        }
                        showRows();
                    }
                });
    }

    private void showRows() {
        adapter.updateDataListView(rows);
        unContent.setText(R.string.un_directory);
        unContent.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        if (mode == MODE_SAVE) {
            okTxt.setText(R.string.plate_save_here);
            // Saving needs an opened folder that isUnOperate allows for this pan type and depth;
            // the pan list itself cannot be chosen.
            okTxt.setEnabled(!path.isEmpty() && !PlateDataManager.isUnOperate(panType(), path.size()));
        } else {
            // Shows the picked count against the cap, e.g. 2 of 5; OK stays off until a file is
            // picked.
            okTxt.setText(getString(R.string.plate_select_count, selected.size(), maxCount));
            okTxt.setEnabled(!selected.isEmpty());
        }
    }

    private void updateTitle() {
        titleView.setTiteText(path.isEmpty() ? getString(R.string.selector_directory) : path.get(path.size() - 1).getFileName());
    }

    private void onItemClick(PlateEntity entity) {
        if (PlateCommonUtil.isFolder(entity)) {
            path.add(entity);
            load(false);
            return;
        }
        // Matched by file id rather than by object, since rows are rebuilt on each load and a file
        // picked earlier is now a different object.
        PlateEntity same = null;
        for (PlateEntity s : selected) {
            if (s.getFileId() == entity.getFileId()) same = s;
        }
        if (same != null) {
            selected.remove(same);
        } else if (selected.size() >= maxCount) {
            ToastUtil.showShort(this, getString(R.string.plate_select_max, maxCount));
        } else {
            selected.add(entity);
        }
        showRows();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        if (mode == MODE_SAVE) {
            intent.putExtra("oldentity", getIntent().getSerializableExtra("intent_select_file_for_cloud_do_entity"));
            // OK is enabled only with a non-empty path (see showRows), so the top of path exists
            // here.
            intent.putExtra("newentity", path.get(path.size() - 1));
        } else {
            // The picked files return in selection order.
            intent.putExtra("list", selected);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back climbs one folder at a time; only at the pan list does it leave the screen, without
        // calling setResult.
        if (path.isEmpty()) {
            super.onBackPressed();
        } else {
            path.remove(path.size() - 1);
            load(false);
        }
    }

    @Override
    public void setProgressBar(boolean isShow) {
        progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // Hiding the bar also ends any pull-down or load-more spinner.
        if (!isShow && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
