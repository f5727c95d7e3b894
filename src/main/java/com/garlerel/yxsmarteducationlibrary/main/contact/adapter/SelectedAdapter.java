/*
 * Shows the picked departments and contacts through BaseContactAdapter with no search row, no
 * department ticks and no selector.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.adapter;

import android.view.View;

import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;

import java.util.List;

/**
 * Read-only list of what was picked: departments (may be null) then people or units.
 */
public class SelectedAdapter extends BaseContactAdapter {
    public SelectedAdapter(List<DepartmentEntity> departments, List<ContactEntity> contacts) {
        super(departments, contacts, false);
    }

    /**
     * An empty handler, so tapping a row does nothing and the list only displays.
     */
    @Override
    protected void onRowClick(View view, int position, int type) {
    }

    @Override
    protected boolean departmentSelectable() {
        return false;
    }

    @Override
    protected boolean showSelector() {
        return false;
    }
}
