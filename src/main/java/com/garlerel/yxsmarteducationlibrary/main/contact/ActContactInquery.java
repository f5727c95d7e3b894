/*
 * Filters the department's people by the typed key and shows the matches. ActInquiryBase calls
 * init once its views exist and calls search on every text change. search refills the shared
 * results list, which the adapter was built on, so notifyDataSetChanged is enough to redraw. The
 * click handlers index into that same list.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;

import com.garlerel.application.AppConfig;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.DepartmentAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.PinyinComparator;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Search among the people of one department (PARAM_ACT_CONTACT_INQUERY_SER); a hit opens the staff
 * card, its phone button dials.
 */
public class ActContactInquery extends ActInquiryBase {
    private List<ContactEntity> all;
    private final List<ContactEntity> results = new ArrayList<>();
    private DepartmentAdapter adapter;

    @Override
    protected boolean isPicker() {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void init() {
        all = (List<ContactEntity>) getIntent().getSerializableExtra(AppConfig.PARAM_ACT_CONTACT_INQUERY_SER);
        // A missing extra gives an empty source, so every search simply finds nothing.
        if (all == null) all = new ArrayList<>();
        adapter = new DepartmentAdapter(new ArrayList<DepartmentEntity>(), results, false, true);
        adapter.setOnItemClickListener((view, position) -> {
            ContactEntity entity = results.get(position);
            Intent intent = new Intent(this, ActOtherInfo.class);
            intent.putExtra(AppConfig.PARAM_ACT_OTHERINFO_EMPLOYEE_ID, entity.getEmployeeId());
            // A tenant id of zero or less adds no "schoolid" extra.
            if (entity.getTenantId() > 0) intent.putExtra("schoolid", String.valueOf(entity.getTenantId()));
            startActivity(intent);
        });
        // The right-side action passes the row's phone number straight to the dialer.
        adapter.setOnItemRightClickListener(phone -> CommonUtils.intentToDial(this, phone));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void search(String key) {
        results.clear();
        // An empty key clears the list rather than showing everyone. showEmpty then hides the
        // "nothing found" line, because the key is empty.
        if (!key.isEmpty()) results.addAll(PinyinComparator.filterData(key, all));
        adapter.notifyDataSetChanged();
        showEmpty(results.isEmpty(), key);
    }
}
