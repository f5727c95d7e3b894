/*
 * Shows, read-only, what a picker has selected so far. Contacts and departments come from the
 * intent extras. If no contact extra was given, the static ActOwn.selectedList is shown instead.
 * Nothing is loaded here, so the progress bar is hidden at once.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectedAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The people (and departments) picked so far: those passed as extras by the department picker,
 * else the employee picker's shared ActOwn.selectedList.
 */
public class ActContactSelected extends BaseActYx {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_layout);
        initTitle(getString(R.string.selected_tip_person));
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        List<ContactEntity> contacts = (List<ContactEntity>) getIntent().getSerializableExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_CONTACT_SER);
        // May be null when the caller sent no departments. It is passed to the adapter as it is.
        List<DepartmentEntity> departments = (List<DepartmentEntity>) getIntent().getSerializableExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_DEPARTMENT_SER);
        // The extra takes precedence. The fallback hands over the static list itself, not a copy,
        // and uses an empty list when that is null too.
        if (contacts == null) contacts = ActOwn.selectedList == null ? new ArrayList<ContactEntity>() : ActOwn.selectedList;
        RecyclerView rv = findViewById(R.id.contact_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new SelectedAdapter(departments, contacts));
    }
}
