/*
 * Runs a key first against the people already cached by the picker and then against the server,
 * and shows both in one list whose picks go into the shared ActOwn.selectedList. search rebuilds
 * results from scratch, shows the local matches at once, then appends server hits that are not
 * already listed. It appends them only if the search box still holds the same key when the answer
 * arrives. Every change ends in refresh, which re-marks each row from the shared selection, so
 * ticks made here and on the tree screens agree.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.view.View;

import com.garlerel.application.AppConfig;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OwnTreeResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.PinyinComparator;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Search inside the employee picker: own-school people matched by name, pinyin, initials, phone or
 * position, then people of the education system found by the server; picks go into
 * ActOwn.selectedList under the picker's limit.
 */
public class ActInquiryOwn extends ActInquiryBase {
    private static final int PAGE_SIZE = 50;
    private final SelectorDataManager manager = new SelectorDataManager();
    /**
     * Rows on screen: local matches first, then server matches not yet present. Cleared on every
     * search.
     */
    private final List<ContactEntity> results = new ArrayList<>();
    private SelectorAdapter<ContactEntity> adapter;
    /**
     * Pick limit handed to ActTreeSelector.select; the default value means no limit.
     */
    private int allowSelect;

    @Override
    protected boolean isPicker() {
        return true;
    }

    @Override
    protected void init() {
        // The picker state lives in static fields of ActOwn, and refresh and the click handlers
        // read the selection, so without it the screen closes.
        if (ActOwn.selectedList == null) {
            finish();
            return;
        }
        allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, ActOwn.ALLOW_SELECT_DEFAULT);
        // No department rows, only the results list. The adapter holds that same list instance, so
        // clearing and refilling results and then notifying is enough.
        adapter = new SelectorAdapter<>(new ArrayList<DepartmentEntity>(), results, false, false, false);
        adapter.setOnItemClickListener(new SelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // select returns false only when the person is not picked yet and the limit is
                // reached. refresh runs either way so the count text stays right.
                if (!ActTreeSelector.select(ActOwn.selectedList, results.get(position), allowSelect)) {
                    ToastUtil.showShort(getApplicationContext(), getString(R.string.exceed_select));
                }
                refresh();
            }

            @Override
            public void onImageSeletorClick(int position) {
            }
        });
        recyclerView.setAdapter(adapter);
        // The list of picked people opens only when there is at least one.
        countTxt.setOnClickListener(v -> {
            if (!ActOwn.selectedList.isEmpty()) startActivity(new Intent(this, ActContactSelected.class));
        });
        refresh();
    }

    @Override
    protected void search(final String key) {
        // An empty key leaves the list empty and, further down, sends no server request.
        results.clear();
        if (!key.isEmpty() && ActOwn.ownTreeResultList != null) {
            List<ContactEntity> own = new ArrayList<>();
            for (OwnTreeResult node : ActOwn.ownTreeResultList) {
                // Only nodes of type "e" become rows. PinyinComparator.filterData then keeps those
                // matching the key.
                if ("e".equals(node.getType())) own.add(ContactEntity.parseContactEntity(node));
            }
            results.addAll(PinyinComparator.filterData(key, own));
        }
        refresh();
        showEmpty(results.isEmpty(), key);
        if (key.isEmpty()) return;
        manager.getEduSystemEmpByKeywordFromNet(key, 1, PAGE_SIZE, new SelectorDataManager.OwnTreeCallBack() {
            @Override
            public void onStart() {
                setLoading(true);
            }

            @Override
            public void onSuccess(List<OwnTreeResult> infos, int total) {
                setLoading(false);
                // Drops an answer for an older key: the key this request was made with must equal
                // the trimmed text now in the box. Loading is cleared before this check so the
                // spinner never sticks.
                if (!key.equals(searchEdit.getText().toString().trim())) return;
                for (OwnTreeResult node : infos) {
                    ContactEntity entity = ContactEntity.parseContactEntity(node);
                    // List.contains uses ContactEntity equality, so a person found both locally
                    // and by the server is listed once.
                    if ("e".equals(node.getType()) && !results.contains(entity)) results.add(entity);
                }
                refresh();
                showEmpty(results.isEmpty(), key);
            }

            @Override
            public void onFailed() {
                setLoading(false);
            }
        });
    }

    private void refresh() {
        // Ticks come from the shared selection rather than the rows' own flags, since another
        // screen may have changed it.
        for (ContactEntity entity : results) entity.setIsSelector(ActOwn.selectedList.contains(entity));
        countTxt.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
        adapter.notifyDataSetChanged();
    }
}
