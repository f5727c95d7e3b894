/*
 * Base for one level of the employee picker. It turns tree nodes into departments and people and
 * keeps every row's tick in line with the static ActOwn.selectedList. onCreate reads the picker
 * settings from the intent, builds the views, then calls the subclass's load, which fills the
 * level through show; opening a department is also left to the subclass. Child levels and the
 * search screen start with REQUEST_CHILD. When one ends with RESULT_CONFIRM this level ends the
 * same way, so the confirm climbs the whole stack; any other result only refreshes the ticks.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OwnTreeResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.PinyinComparator;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;
import com.garlerel.yxsmarteducationlibrary.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One level of an organisation tree inside the employee picker (ActOwn): a search row, the child
 * departments (links one level down) and the people of this level, picked into the shared
 * ActOwn.selectedList. Back returns RESULT_OK (the caller re-reads the selection), the ok button
 * and a confirmed child return 16385 (the whole picker confirms).
 */
abstract class ActTreeSelector extends BaseActYx {
    /**
     * Request code shared by child levels and the search screen.
     */
    static final int REQUEST_CHILD = 12294;
    static final int RESULT_CONFIRM = 16385;

    /**
     * isCross and subOrSup are only read here and handed on to child levels by childIntent.
     */
    protected boolean isCross;
    /**
     * Pick limit. The default value means no limit and is also the only case that shows the
     * select-all button.
     */
    protected int allowSelect;
    protected String subOrSup;
    protected final SelectorDataManager manager = new SelectorDataManager();
    protected final List<DepartmentEntity> departmentList = new ArrayList<>();
    protected final List<ContactEntity> contactList = new ArrayList<>();
    protected SelectorAdapter<ContactEntity> adapter;
    protected CommonTitleView titleView;
    private TextView countTxt;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_own);
        // Without the shared selection there is nothing to pick into. The screen closes before
        // views are bound, so load never runs.
        if (ActOwn.selectedList == null) {
            finish();
            return;
        }
        isCross = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, true);
        allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, ActOwn.ALLOW_SELECT_DEFAULT);
        subOrSup = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP);
        initView();
        load();
    }

    /** Shows the cached level at once and refreshes it from the server where the level has a source. */
    protected abstract void load();

    protected abstract void openDepartment(DepartmentEntity department);

    private void initView() {
        titleView = findViewById(R.id.common_title_view);
        titleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        titleView.setLfetRight(true, allowSelect == ActOwn.ALLOW_SELECT_DEFAULT);
        titleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                onBack(RESULT_OK);
            }

            @Override
            public void onCenterClick() {
            }

            @Override
            public void onRightClick() {
                toggleAll();
            }
        });
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Pull to refresh calls load again.
        refreshLayout.setOnRefreshListener(this::load);
        countTxt = findViewById(R.id.selector_txt);
        countTxt.setOnClickListener(v -> {
            if (!ActOwn.selectedList.isEmpty()) startActivity(new Intent(this, ActContactSelected.class));
        });
        findViewById(R.id.ok_txt).setOnClickListener(v -> onBack(RESULT_CONFIRM));
        RecyclerView rv = findViewById(R.id.contact_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        adapter = new SelectorAdapter<>(departmentList, contactList, true, false, false);
        // The search screen gets the same limit, and its result comes back through
        // onActivityResult like a child level.
        adapter.setSearchTextClickListener(() -> {
            Intent intent = new Intent(this, ActInquiryOwn.class);
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
            startActivityForResult(intent, REQUEST_CHILD);
        });
        adapter.setOnItemClickListener(new SelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions count the search row first, then departments, then people. For
                // example, with a search row and 2 departments, position 3 gives index 2, which is
                // the first person.
                int index = position - adapter.getTopItem();
                if (index < 0) return;
                if (index < departmentList.size()) {
                    openDepartment(departmentList.get(index));
                } else if (!select(ActOwn.selectedList, contactList.get(index - departmentList.size()), allowSelect)) {
                    ToastUtil.showShort(getApplicationContext(), getString(R.string.exceed_select));
                }
                refresh();
            }

            @Override
            public void onImageSeletorClick(int position) {
            }
        });
        rv.setAdapter(adapter);
        SideBar sideBar = findViewById(R.id.side_bar);
        sideBar.setTextView(findViewById(R.id.dialog_txt));
        sideBar.setImageView(findViewById(R.id.dialog_img));
        sideBar.setOnTouchingLetterChangedListener(s -> {
            int index = adapter.getPositionForSection(s.charAt(0));
            // The section index is within contacts, so the search row and department count are
            // added to reach the list position. "*" jumps to the first department row and "&" to
            // the very top.
            if (index != -1) layoutManager.scrollToPositionWithOffset(index + adapter.getTopItem() + departmentList.size(), 0);
            else if ("*".equals(s)) layoutManager.scrollToPositionWithOffset(adapter.getTopItem(), 0);
            else if ("&".equals(s)) layoutManager.scrollToPositionWithOffset(0, 0);
        });
    }

    /**
     * Picks or drops one person. A positive allowSelect is the most that may be picked: one more is
     * refused (false) until someone is dropped; -1 means no limit.
     */
    static boolean select(List<ContactEntity> selected, ContactEntity entity, int allowSelect) {
        // A picked person can always be dropped, even at the limit.
        if (selected.contains(entity)) {
            selected.remove(entity);
            entity.setIsSelector(false);
            return true;
        }
        // For example, with a limit of 3 and 3 picked, a fourth is refused until one is dropped.
        if (allowSelect != ActOwn.ALLOW_SELECT_DEFAULT && selected.size() >= allowSelect) return false;
        selected.add(entity);
        entity.setIsSelector(true);
        return true;
    }

    /** Lists the children of parentTreeId (all nodes when null): people as contacts, the rest as departments. */
    protected void show(List<? extends OwnTreeResult> nodes, String parentTreeId) {
        departmentList.clear();
        contactList.clear();
        for (OwnTreeResult node : nodes) {
            // Only direct children of the given parent pass.
            if (parentTreeId != null && !parentTreeId.equals(node.getParentId())) continue;
            if ("e".equals(node.getType())) {
                ContactEntity contact = ContactEntity.parseContactEntity(node);
                // Equal people are listed once.
                if (!contactList.contains(contact)) contactList.add(contact);
            } else {
                DepartmentEntity department = DepartmentEntity.parseDepartmentEntity(node);
                // Counts people whose parent is this node across all nodes given, not
                // sub-departments. A node with a null tree id counts 0.
                int count = 0;
                for (OwnTreeResult child : nodes) {
                    if ("e".equals(child.getType()) && node.getTreeId() != null && node.getTreeId().equals(child.getParentId())) count++;
                }
                department.setCount(count);
                departmentList.add(department);
            }
        }
        // The adapter's letter headers and the side bar rely on pinyin order.
        Collections.sort(contactList, new PinyinComparator());
        refresh();
    }

    protected Intent childIntent(Class<?> screen, String title) {
        Intent intent = new Intent(this, screen);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, isCross);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_ZONE_NAME, title);
        return intent;
    }

    protected void setLoading(boolean loading) {
        // The spinner shows only while an empty level loads; a level with rows relies on the
        // pull-to-refresh indicator.
        progressBar.setVisibility(loading && contactList.isEmpty() && departmentList.isEmpty() ? View.VISIBLE : View.GONE);
        if (!loading) refreshLayout.setRefreshing(false);
    }

    /**
     * An empty level is never all selected, so the button then offers select all.
     */
    private boolean isAllSelected() {
        return !contactList.isEmpty() && ActOwn.selectedList.containsAll(contactList);
    }

    /**
     * Select all ignores the pick limit and adds every person of this level without duplicates. If
     * all were already picked, all are removed instead.
     */
    private void toggleAll() {
        boolean all = isAllSelected();
        for (ContactEntity entity : contactList) {
            if (all) ActOwn.selectedList.remove(entity);
            else if (!ActOwn.selectedList.contains(entity)) ActOwn.selectedList.add(entity);
        }
        refresh();
    }

    protected void refresh() {
        // Ticks are recomputed from the shared list because child levels and the selected-list
        // screen may have changed it.
        for (ContactEntity entity : contactList) entity.setIsSelector(ActOwn.selectedList.contains(entity));
        titleView.setTitleRightTxt(getString(isAllSelected() ? R.string.cancel : R.string.selected_all));
        countTxt.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CHILD) return;
        // A confirmed child closes this level with the same code, so the confirm reaches the
        // picker's first screen.
        if (resultCode == RESULT_CONFIRM) onBack(RESULT_CONFIRM);
        else refresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, like the left button, ends with RESULT_OK so the caller only refreshes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack(int resultCode) {
        // The result intent is empty; the selection travels through the static list.
        setResult(resultCode, new Intent());
        finish();
    }
}
