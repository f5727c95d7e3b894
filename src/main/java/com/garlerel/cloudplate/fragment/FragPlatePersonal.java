/*
 * The home page is rebuilt from local tables: up to one stored pan per type, then three fixed
 * rows. It is refreshed again after PlateDataManager.preSelectMyPan replies, after the last level
 * closes, and on the pan-created event. Each row, search or folder opens a SecondPlateFragment
 * added to the child fragment container. The current top is hidden and the new one is put at the
 * front of levels. Back and removeFragment pop from the front. Search keys are stored with LitePal
 * and shown newest first while the box has focus and no level is open. Upload is two chained
 * activity results, with the picked file kept in a field between them.
 */
package com.garlerel.cloudplate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.cloudplate.ActUploadToComponent;
import com.garlerel.cloudplate.adapter.SearchHistoryAdapter;
import com.garlerel.cloudplate.adapter.SelectorShareToAdapter;
import com.garlerel.cloudplate.db.entity.MyPlateList;
import com.garlerel.cloudplate.db.helper.MyPlateListDbHelper;
import com.garlerel.cloudplate.entity.InqueryHistoryBean;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.remoteservice.UploadTransmitDbHelper;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.cloudplate.utils.PlateDataManager;
import com.garlerel.cloudplate.utils.TransmitManager;
import com.garlerel.h5frame.H5PreviewActivity;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager;

import org.litepal.crud.DataSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Cloud-disk home: the user's pans, the shares received and sent and the transfer list, a search
 * box with its history, and upload (pick a local file, then its folder in ActUploadToComponent).
 * Opened levels stack above the home list; index 0 is the visible one.
 */
public class FragPlatePersonal extends BasePlateFragment {
    /**
     * Request codes that tell apart the two steps of an upload in onActivityResult: picking the
     * file, then choosing the target folder.
     */
    private static final int REQUEST_PICK_FILE = 1;
    private static final int REQUEST_UPLOAD_TO = 2;
    /**
     * Counts only saved keys. The header and footer rows added around them are extra, so the list
     * can hold up to 12 rows.
     */
    private static final int HISTORY_SIZE = 10;
    /**
     * The order of this array is the order of the pan rows on the home list.
     */
    private static final int[] PAN_TYPES = {PlateDataManager.PAN_TYPE_PERSON, PlateDataManager.PAN_TYPE_SCHOOL,
            PlateDataManager.PAN_TYPE_OTHER, PlateDataManager.PAN_TYPE_UNIT};

    /**
     * Open levels with index 0 as the visible one. openLevel inserts at the front and
     * removeFragment removes from the front.
     */
    private final ArrayList<SecondPlateFragment> levels = new ArrayList<>();
    /**
     * Kept in step with homeComeForms: both are cleared and filled together, and a clicked
     * position indexes both lists.
     */
    private final List<PlateEntity> homeRows = new ArrayList<>();
    /** comeForm of each home row: a pan's own, or the share and transfer lists. */
    private final List<Integer> homeComeForms = new ArrayList<>();
    private final List<InqueryHistoryBean> historyRows = new ArrayList<>();
    private SelectorShareToAdapter homeAdapter;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Shown while at least one level is open and hidden again when the last one closes.
     */
    private View containerLayout;
    private RecyclerView historyRv;
    private EditText searchEdit;
    private ProgressBar progressBar;
    /**
     * Set after the file is picked and read after the folder is chosen. It is cleared once the
     * upload task is queued, so a later result cannot queue it again.
     */
    private File uploadFile;

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onBindView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the layout's own root layout parameters are not applied
        // against the container.
        View view = inflater.inflate(R.layout.frag_plate_personal, null);
        containerLayout = view.findViewById(R.id.fragment_container_layout);
        progressBar = view.findViewById(R.id.progress_bar);

        RecyclerView homeRv = view.findViewById(R.id.home_rv);
        homeRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        homeAdapter = new SelectorShareToAdapter(homeRows);
        homeAdapter.setOnItemClickListener((v, position) -> {
            PlateEntity row = homeRows.get(position);
            // Passes on the row's own type and the comeForm stored at the same position. A fixed
            // row carries type 0 and opens in its share or transfer mode.
            openLevel(row, row.getPanType(), homeComeForms.get(position), null);
        });
        homeRv.setAdapter(homeAdapter);

        historyRv = view.findViewById(R.id.history_rv);
        historyRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyAdapter = new SearchHistoryAdapter(historyRows);
        historyAdapter.setOnItemChildClickListener((adapter, v, position) -> {
            // The delete child removes every saved key, not only the touched row, and then hides
            // the list.
            if (v.getId() == R.id.delete) {
                DataSupport.deleteAll(InqueryHistoryBean.class);
                showHistory(false);
            } else {
                searchEdit.setText(historyRows.get(position).getKey());
                search();
            }
        });
        historyRv.setAdapter(historyAdapter);

        searchEdit = view.findViewById(R.id.search_edit);
        // Gaining focus shows the history and losing it hides it. search() clears focus, so it
        // also hides the list.
        searchEdit.setOnFocusChangeListener((v, hasFocus) -> showHistory(hasFocus));
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        view.findViewById(R.id.search_txt).setOnClickListener(v -> search());
        view.findViewById(R.id.upload_txt).setOnClickListener(v -> pickFile());

        // Fills the list from the local table right away, before the network reply arrives.
        refreshHome();
        new PlateDataManager().preSelectMyPan(new PlateDataManager.NetCallBack() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
                if (!isAdded()) return; // replaced before the reply, e.g. by CloudMainActivity's supervision folder
                refreshHome();
            }
        });
        return view;
    }

    /**
     * The stored pans in type order, then the received and sent shares and the transfer list.
     */
    private void refreshHome() {
        // Both parallel lists are cleared together so positions stay aligned.
        homeRows.clear();
        homeComeForms.clear();
        for (int type : PAN_TYPES) {
            MyPlateList pan = MyPlateListDbHelper.getInstance().getMyPanListByType(type);
            // A stored pan with a null panId is skipped as well as a missing one. For example, if
            // only the personal and school pans are stored, the list has five rows: those two,
            // then the three fixed rows.
            if (pan != null && pan.getPanId() != null) {
                // Only the personal pan opens in the personal mode; every other type opens in the
                // common mode.
                addHomeRow(pan.getPanName(), type, pan.getPanId(), type == PlateDataManager.PAN_TYPE_PERSON
                        ? H5PreviewActivity.COME_FORM_PERSON : H5PreviewActivity.COME_FORM_COMMON);
            }
        }
        // The fixed rows have type 0 and pan id 0. They are told apart only by the comeForm kept
        // beside them.
        addHomeRow(getString(R.string.plate_share_to_me), 0, 0, H5PreviewActivity.COME_FORM_IN_BOX);
        addHomeRow(getString(R.string.plate_my_share), 0, 0, H5PreviewActivity.COME_FORM_OUTBOX);
        addHomeRow(getString(R.string.plate_transmit_list), 0, 0, H5PreviewActivity.COME_FORM_DOWNLOAD);
        homeAdapter.updateDataListView(homeRows);
    }

    private void addHomeRow(String name, int panType, long panId, int comeForm) {
        PlateEntity row = new PlateEntity();
        row.setFileName(name);
        row.setPanType(panType);
        row.setPanId(panId);
        // Every home row is marked as a folder, including the share and transfer rows.
        row.setFileType(PlateCommonUtil.FILE_TYPE_FOLDER);
        homeRows.add(row);
        homeComeForms.add(comeForm);
    }

    private void showHistory(boolean show) {
        historyRows.clear();
        List<InqueryHistoryBean> saved = new ArrayList<>();
        // History is loaded only when the box gains focus while no level is open. In every other
        // case the list ends up empty and hidden.
        if (show && levels.isEmpty()) {
            List<InqueryHistoryBean> all = DataSupport.findAll(InqueryHistoryBean.class);
            // Walks findAll's result from the end backwards, so the last rows come first, and
            // stops at 10. With 13 saved keys it shows the 13th down to the 4th.
            for (int i = all.size() - 1; i >= 0 && saved.size() < HISTORY_SIZE; i--) {
                saved.add(all.get(i));
            }
        }
        // The header and footer rows are added only when at least one key was found, so an empty
        // history shows nothing at all.
        if (!saved.isEmpty()) {
            historyRows.add(new InqueryHistoryBean(InqueryHistoryBean.Companion.getTYPE_HEAD(), null));
            historyRows.addAll(saved);
            historyRows.add(new InqueryHistoryBean(InqueryHistoryBean.Companion.getTYPE_FOOT(), null));
        }
        historyAdapter.setNewData(historyRows);
        historyRv.setVisibility(historyRows.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Keeps each key once, newest last, and opens the hits as a level.
     */
    private void search() {
        String key = searchEdit.getText().toString().trim();
        if (key.isEmpty()) {
            return;
        }
        // Removing any earlier copy before saving makes a repeated key move to the end rather than
        // appear twice.
        DataSupport.deleteAll(InqueryHistoryBean.class, "key = ?", key);
        new InqueryHistoryBean(InqueryHistoryBean.Companion.getTYPE_BODY(), key).save();
        searchEdit.clearFocus();
        showHistory(false);
        PlateEntity row = new PlateEntity();
        row.setFileName(key);
        // Search hits open with pan type 0 and carry the keyword. SecondPlateFragment then queries
        // across all pans instead of listing a folder.
        openLevel(row, 0, H5PreviewActivity.COME_FORM_SEARCH, key);
    }

    private void openLevel(PlateEntity entity, int panType, int comeForm, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PlateDataManager.PLATEENTITY, entity);
        bundle.putInt(PlateDataManager.MYPANLIST, panType);
        // Depth of the new level: 1 when opened from the home list, and one more for each level
        // already open.
        bundle.putInt(PlateDataManager.DIRECTORY, levels.size() + 1);
        bundle.putInt(SecondPlateFragment.COME_FORM, comeForm);
        bundle.putString(SecondPlateFragment.KEYWORD, keyword);
        Employee me = new ContactDataManager().getEmployeeByEmployeeIdFromDb(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId());
        // Admin only when the current employee is found locally and its tenanatAdmin value is 1.
        // An unknown employee counts as not admin.
        bundle.putBoolean(PlateDataManager.IS_ADMIN, me != null && me.getTenanatAdmin() == 1);
        SecondPlateFragment level = new SecondPlateFragment();
        level.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        if (!levels.isEmpty()) {
            // The current top is hidden, not removed, so it comes back unchanged when the new
            // level closes.
            fragmentManager.beginTransaction().hide(levels.get(0)).commit();
        }
        fragmentManager.beginTransaction().add(R.id.fragment_container_layout, level).commit();
        levels.add(0, level);
        containerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A folder of the visible level: same kind of list, one directory deeper; search hits continue
     * as plain folders.
     */
    @Override
    public void showFragment(Object object, int type) {
        // Reads the visible level's arguments, so this needs at least one open level. That always
        // holds, because only a level calls it.
        int comeForm = levels.get(0).getArguments().getInt(SecondPlateFragment.COME_FORM);
        // Folders found by search keep their own pan type but list in the common mode with no
        // keyword, so they page like ordinary folders.
        openLevel((PlateEntity) object, type, comeForm == H5PreviewActivity.COME_FORM_SEARCH
                ? H5PreviewActivity.COME_FORM_COMMON : comeForm, null);
    }

    @Override
    public void removeFragment() {
        if (levels.isEmpty()) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        // Removes the top level from both the list and the fragment manager.
        fragmentManager.beginTransaction().remove(levels.remove(0)).commit();
        if (levels.isEmpty()) {
            containerLayout.setVisibility(View.GONE);
            // The home rows are rebuilt on return, so pans created while a level was open are
            // included.
            refreshHome();
        } else {
            fragmentManager.beginTransaction().show(levels.get(0)).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !levels.isEmpty()) {
            // The visible level handles back itself; SecondPlateFragment answers by calling
            // removeFragment on this page.
            return levels.get(0).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type, limited to items that can be opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.plate_upload)), REQUEST_PICK_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled step, or one that returns no intent, ends the upload flow with nothing
        // queued.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_FILE && data.getData() != null) {
            // The chosen Uri is resolved to a file path before the folder screen opens.
            uploadFile = new File(PlateCommonUtil.getPaths(getActivity(), data.getData()));
            Intent intent = new Intent(getActivity(), ActUploadToComponent.class);
            // Passes -1 as the pan type.
            intent.putExtra(PlateDataManager.MYPANLIST, -1);
            startActivityForResult(intent, REQUEST_UPLOAD_TO);
        } else if (requestCode == REQUEST_UPLOAD_TO && uploadFile != null) {
            // Missing folder and pan ids default to 0.
            TransmitManager.addUploadTask(uploadFile, data.getLongExtra(PlateDataManager.FILEID, 0),
                    data.getLongExtra(PlateDataManager.PANID, 0), null, new UploadTransmitDbHelper());
            ToastUtil.showShort(getActivity(), getString(R.string.plate_upload_started, uploadFile.getName()));
            uploadFile = null;
        }
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent event) {
        super.onEvent(event);
        // Only pan creation changes the home rows. Other events are left to the open levels.
        if ("event_pan_create".equals(event.getBundle().getString("key_event"))) {
            refreshHome();
        }
    }
}
