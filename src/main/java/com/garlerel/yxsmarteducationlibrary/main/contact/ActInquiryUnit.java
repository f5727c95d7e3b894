/*
 * Matches unit names against a key and lets the user pick units into ActUnitSelector.selectedList.
 * init reads the limit, the level and the direction from the intent, then asks the server once for
 * superior or subordinate units. When the answer arrives the units are stored and the current
 * search text is run again, so a key typed before the answer still gets matched. search only scans
 * the stored units, and each change ends in refresh, which marks rows from the shared selection
 * and updates the count.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.view.View;

import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.UnitSelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.UnitContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.UnitResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Search inside the unit picker: the direct or indirect subordinate (or superior) units are loaded
 * once and matched by name; picks go into ActUnitSelector.selectedList under the picker's limit
 * (with a limit of 1 a pick replaces the previous one).
 */
public class ActInquiryUnit extends ActInquiryBase {
    /**
     * Units from the last successful server answer; replaced, not merged.
     */
    private final List<ContactEntity> units = new ArrayList<>();
    private final List<ContactEntity> results = new ArrayList<>();
    private UnitSelectorAdapter adapter;
    /**
     * Upper bound for picks. Zero or a negative value from the intent is turned into no limit.
     */
    private int maxSelectNum;

    @Override
    protected boolean isPicker() {
        return true;
    }

    @Override
    protected void init() {
        if (ActUnitSelector.selectedList == null) {
            finish();
            return;
        }
        // The extra keys are string resources, so the sender must use the same resources to be
        // read here.
        maxSelectNum = getIntent().getIntExtra(getString(R.string.max_select_num), Integer.MAX_VALUE);
        if (maxSelectNum <= 0) maxSelectNum = Integer.MAX_VALUE;
        // Passed unchanged to the server call; 1 when the extra is absent.
        int directly = getIntent().getIntExtra(getString(R.string.directly), 1);
        String supOrSub = getIntent().getStringExtra(getString(R.string.sup_or_sub));
        adapter = new UnitSelectorAdapter(new ArrayList<>(), results, false, false, false);
        // Makes contact rows look like units: unit icon, no letter headers, no positions.
        adapter.setIsSelectingTenant(true);
        adapter.setOnItemClickListener(new UnitSelectorAdapter.OnItemClickListener() {
            @Override
            public void onImageSeletorClick(int position) {
            }

            @Override
            public void onItemClick(View view, int position) {
                pick(results.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
        refresh();
        SelectorDataManager.UnitResultCallBack callBack = new SelectorDataManager.UnitResultCallBack() {
            @Override
            public void onStart() {
                setLoading(true);
            }

            @Override
            public void onSuccess(List<UnitResult> infos, int total) {
                setLoading(false);
                units.clear();
                for (UnitResult result : infos) units.add(UnitContactEntity.parseUnitContactEntity(result));
                // Re-runs the current key against the new units. With an empty box the list stays
                // empty.
                search(searchEdit.getText().toString().trim());
            }

            @Override
            public void onFailed() {
                setLoading(false);
            }
        };
        // Any other value, null included, loads subordinate units.
        if ("sup".equals(supOrSub)) {
            new SelectorDataManager().getSuperiorUnitList(directly, null, 1, 1000, callBack);
        } else {
            new SelectorDataManager().getSubordinateUnitList(directly, null, 1, 1000, callBack);
        }
    }

    private void pick(ContactEntity unit) {
        List<ContactEntity> selected = ActUnitSelector.selectedList;
        // Tapping a picked unit drops it.
        if (selected.contains(unit)) {
            selected.remove(unit);
        } else if (selected.size() < maxSelectNum) {
            selected.add(unit);
        } else if (maxSelectNum == 1) {
            // The old unit is unticked here because it may not be in results, and refresh only
            // resets rows that are.
            selected.get(0).setIsSelector(false);
            selected.clear();
            selected.add(unit);
        } else {
            ToastUtil.showShort(getApplicationContext(), getString(R.string.selector_unit_has_reached_max));
        }
        refresh();
    }

    @Override
    protected void search(String key) {
        results.clear();
        if (!key.isEmpty()) {
            // Case-sensitive substring match on the name; units without a name never match.
            for (ContactEntity unit : units) {
                if (unit.getName() != null && unit.getName().contains(key)) results.add(unit);
            }
        }
        refresh();
        showEmpty(results.isEmpty(), key);
    }

    private void refresh() {
        for (ContactEntity unit : results) unit.setIsSelector(ActUnitSelector.selectedList.contains(unit));
        countTxt.setText(String.format(getString(R.string.selector_unit_count), ActUnitSelector.selectedList.size()));
        adapter.notifyDataSetChanged();
    }
}
