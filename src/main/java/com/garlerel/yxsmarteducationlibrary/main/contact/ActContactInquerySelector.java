/*
 * Lets the user search one level's people and mark them, reporting the marked ones back. The
 * selection is a flag on the ContactEntity objects themselves. A tap flips that flag on the row's
 * entity and redraws, and ok collects every flagged entity from the full source list, not from the
 * current matches. search rebuilds the results list the adapter was built on, so marks made under
 * one key stay in force when the key changes.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.view.View;

import com.garlerel.application.AppConfig;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.PinyinComparator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Search and pick among the people of one department level (PARAM_ACT_CONTACT_INQUERY_SER). Ok
 * returns RESULT_OK with every picked person of that list under the same key; in radio mode one
 * pick replaces the other. Cancel and back return nothing.
 */
public class ActContactInquerySelector extends ActInquiryBase {
    private List<ContactEntity> all;
    private final List<ContactEntity> results = new ArrayList<>();
    private SelectorAdapter<ContactEntity> adapter;
    private boolean isRadio;

    @Override
    protected boolean isPicker() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void init() {
        all = (List<ContactEntity>) getIntent().getSerializableExtra(AppConfig.PARAM_ACT_CONTACT_INQUERY_SER);
        if (all == null) all = new ArrayList<>();
        // Defaults to multi-select when the extra is absent.
        isRadio = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISRADIO, false);
        // The selected count from the base layout is hidden on this screen.
        countTxt.setVisibility(View.GONE);
        adapter = new SelectorAdapter<>(new ArrayList<DepartmentEntity>(), results, false, false, false);
        adapter.setOnItemClickListener(new SelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ContactEntity entity = results.get(position);
                boolean select = !entity.isSelector();
                // In radio mode every entity is cleared first, and then the tapped one gets the
                // flipped value. For example, tapping the already marked row computes select =
                // false, clears all rows and leaves nothing picked; tapping an unmarked row leaves
                // exactly that row picked.
                if (isRadio) {
                    for (ContactEntity other : all) other.setIsSelector(false);
                }
                entity.setIsSelector(select);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onImageSeletorClick(int position) {
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void search(String key) {
        results.clear();
        if (!key.isEmpty()) results.addAll(PinyinComparator.filterData(key, all));
        adapter.notifyDataSetChanged();
        showEmpty(results.isEmpty(), key);
    }

    @Override
    protected void onBack(int resultCode) {
        // Cancel and back arrive with RESULT_OK and skip setResult, so the caller gets the
        // activity's default result, RESULT_CANCELED.
        if (resultCode == RESULT_CONFIRM) {
            ArrayList<ContactEntity> picked = new ArrayList<>();
            for (ContactEntity entity : all) {
                if (entity.isSelector()) picked.add(entity);
            }
            // The cast picks the Serializable overload of putExtra. The list holds the flagged
            // entities in the order of the source list.
            setResult(RESULT_OK, new Intent().putExtra(AppConfig.PARAM_ACT_CONTACT_INQUERY_SER, (Serializable) picked));
        }
        finish();
    }
}
