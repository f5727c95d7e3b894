/*
 * Activity that shows one level of an organization tree, its sub-departments followed by its
 * employees, and lets the user select employees and departments, opening a new instance of itself
 * for each department the user drills into. Selection is held in two tiers. preSelectorList and
 * preSelectorDepartmentList carry the selection accumulated across the whole chain of screens:
 * they arrive in intent extras, are passed on to child screens and are handed back through onBack.
 * selectorList and selectorDepartmentList hold only the entries of the current level's lists that
 * are selected. The lists are read from the database first, network refreshes are requested
 * afterwards, and child, search and event results are merged back into both tiers.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.xiangchengjiaotou.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.SelectorAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager;
import com.garlerel.yxsmarteducationlibrary.view.SideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ActDepartmentSelector extends BaseActYx {
    /**
     * Same value as the fallback used when the org id extra is missing in initConversationData;
     * any negative id skips initData.
     */
    public static final long ORG_ID_DEFAULT = -1;
    public static final boolean DEPARTMENT_SEL = false;
    private static final String TAG = "ActDepartmentSelector";
    /**
     * Only when the current orgId equals this root id does updateOrgAndEmp also request the
     * department list from the network.
     */
    private static final long DEPT_ROOT_ID = 0;
    ContactDataManager contactDataManager = new ContactDataManager();

    /**
     * Accumulated employee selection across every screen in the chain. It starts from the intent
     * extra, or empty, and is what onBack returns.
     */
    List<ContactEntity> preSelectorList;
    /**
     * Accumulated department selection, kept the same way as preSelectorList.
     */
    List<DepartmentEntity> preSelectorDepartmentList;
    /**
     * JSON array of department ids from the intent, turned into preExtraSelectorDepartmentList by
     * preparase.
     */
    String preDepartSeleted;
    /**
     * Department ids parsed from the JSON extra. paraseDepartment uses them once to seed the
     * accumulated department list, then clears them so later reloads keep the user's edits.
     */
    List<String> preExtraSelectorDepartmentList;

    /**
     * Current level's employees and departments. The adapter is built with these same list
     * objects, so they are cleared and refilled in place rather than reassigned.
     */
    List<ContactEntity> contactList;
    List<DepartmentEntity> departmentList;
    CommonTitleView commonTitleView;
    RecyclerView selectorRv;
    TextView dialogTxt;
    ImageView dialogImg;
    SideBar sideBar;
    ProgressBar progerssBar;
    SelectorAdapter selectorAdapter;
    SwipeRefreshLayout refreshLayout;
    private long orgId;
    private String orgName;
    /**
     * True when the department this screen shows was itself ticked on the parent screen. While
     * set, adding employees or toggling departments here is refused with a toast.
     */
    private boolean isParentSelected = false;
    private TextView okTxt;
    private TextView selectorCountTxt;
    /**
     * Entries of departmentList and contactList that are currently selected. The size of
     * selectorList against contactList decides the select-all state.
     */
    List<DepartmentEntity> selectorDepartmentList;
    List<ContactEntity> selectorList;
    /**
     * Single-choice mode. A tap replaces the whole selection instead of toggling one entry.
     */
    private boolean isRadio = false;
    /**
     * Mirrors whether every contact on this level is selected, and decides whether the right title
     * button selects all or clears all.
     */
    private boolean isSlectedAll = false;
    private boolean hasExistDb = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.garlerel.yxsmarteducation.R.layout.activity_selector_layout);
        // initTitle must run first because initConversationData writes to commonTitleView.
        // initView must run before the lists are loaded because setSelectorCount and the adapter
        // need the views it looks up.
        initTitle();
        initView();
        initConversationData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the current accumulated selection with RESULT_OK instead of cancelling, so
        // the parent screen merges it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEvent(MyEventBusUtil.MyEvent myEvent) {
        super.onEvent(myEvent);
        // An employee update rereads only the contacts from the database, and an organization
        // update rereads only the departments. Both keep selection flags by matching against the
        // accumulated lists.
        String eventKey = myEvent.getBundle().getString("key_event");
        if (eventKey.equals("act_empolyee_update")) {
            pareseContact();
        } else if (eventKey.equals("act_org_update")) {
            paraseDepartment();
        }
    }

    private void initTitle() {
        isSlectedAll = false;
        commonTitleView = (CommonTitleView) findViewById(com.garlerel.yxsmarteducation.R.id.common_title_view);
        commonTitleView.setTiteText(com.garlerel.yxsmarteducation.R.string.selector_tip);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setTitleRightTxt(getString(com.garlerel.yxsmarteducation.R.string.cancel));
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                onBack(RESULT_OK);
            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onRightClick() {

                // Clearing: each contact on this level is unflagged, and its first id match is
                // dropped from the accumulated list. Selections made on other levels stay.
                // Selecting: every contact is flagged and appended unless its employee id is
                // already there. Example: 3 contacts here and an accumulated list holding one of
                // them plus 2 others gives 5 accumulated entries after select-all.
                if (isSlectedAll) {
                    for (int i = 0; i < contactList.size(); i++) {
                        contactList.get(i).setIsSelector(false);
                        for (ContactEntity contactEntity : preSelectorList) {
                            if (contactEntity.getEmployeeId() == contactList.get(i).getEmployeeId()) {
                                preSelectorList.remove(contactEntity);
                                break;
                            }

                        }
                    }
                    selectorList.clear();
                } else {
                    for (int i = 0; i < contactList.size(); i++) {
                        ContactEntity contactEntity = contactList.get(i);
                        contactEntity.setIsSelector(true);
                        boolean isLocalHadConatct = false;
                        for (ContactEntity entity : preSelectorList) {
                            if (entity.getEmployeeId() == contactList.get(i).getEmployeeId()) {
                                isLocalHadConatct = true;
                                break;
                            }
                        }
                        if (!isLocalHadConatct) {
                            preSelectorList.add(contactList.get(i));
                        }
                    }
                    // After select-all, the current-level subset equals the whole contact list,
                    // which makes setIsSelect switch the button text to cancel.
                    selectorList.clear();
                    selectorList.addAll(contactList);
                }

                // Refreshes the list and count first, then recomputes the title button state from
                // the new sizes.
                updataContact();
                setIsSelect();


            }
        });
    }

    private void initView() {
        selectorRv = findViewById(com.garlerel.yxsmarteducation.R.id.contact_rv);
        dialogTxt = findViewById(com.garlerel.yxsmarteducation.R.id.dialog_txt);
        dialogImg = findViewById(com.garlerel.yxsmarteducation.R.id.dialog_img);
        sideBar = findViewById(com.garlerel.yxsmarteducation.R.id.side_bar);
        // The side bar starts hidden, yet its letter listener below is still wired up.
        sideBar.setVisibility(View.GONE);
        progerssBar = findViewById(R.id.progressBar);
        progerssBar.setVisibility(View.GONE);
        okTxt = findViewById(R.id.ok_txt);
        selectorCountTxt = findViewById(com.garlerel.yxsmarteducation.R.id.selector_txt);
        okTxt.setOnClickListener(click);
        selectorCountTxt.setOnClickListener(click);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        final LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        selectorRv.setLayoutManager(layout);
        sideBar.setTextView(dialogTxt);
        sideBar.setImageView(dialogImg);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {

                // The adapter gives a position inside the contact section, which is then offset
                // past the top items and the department rows. Example: 1 top item, 3 departments
                // and a section position of 4 scroll to adapter row 8. The "*" and "&" entries
                // jump to rows 1 and 0.
                int position = selectorAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    layout.scrollToPositionWithOffset(
                            position + selectorAdapter.getTopItem() + departmentList.size(), 0);
                } else {
                    if (s.equals("*")) {
                        layout.scrollToPositionWithOffset(1, 0);

                    } else if (s.equals("&")) {

                        layout.scrollToPositionWithOffset(0, 0);
                    }

                }
            }
        });
        // Pull-to-refresh only requests network data. The spinner is stopped in the callbacks'
        // onFinish.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                updateOrgAndEmp();
            }
        });


    }


    private void initConversationData() {
        // A missing org id becomes -1, which later skips initData and leaves the lists unloaded.
        orgId = getIntent().getLongExtra(AppConfig.PARAM_ACT_DEPARTMENT_ORG_ID, -1);
        orgName = getIntent().getStringExtra(AppConfig.PARAM_ACT_DEPARTMENT_ORG_NAME);
        // Null extras are replaced with empty lists below, so later loops, adds and removes can
        // run on them.
        preSelectorList = (ArrayList<ContactEntity>) getIntent().getSerializableExtra(
                AppConfig.PARAM_ACT_CONTACT_SELECTOR_CONTACT_SER);
        preSelectorDepartmentList = (ArrayList<DepartmentEntity>) getIntent().getSerializableExtra(
                AppConfig.PARAM_ACT_CONTACT_SELECTOR_DEPARTMENT_SER);
        if (preSelectorDepartmentList == null) {
            preSelectorDepartmentList = new ArrayList<>();
        }
        if (preSelectorList == null) {
            preSelectorList = new ArrayList<>();
        }

        isParentSelected = getIntent().getBooleanExtra(
                AppConfig.PARAM_ACT_CONTATCT_IS_PARENT_SELECT, false);
        preDepartSeleted = getIntent().getStringExtra(
                AppConfig.PARAM_ACT_CONTACT_PRE_SELECTOR_DEPARTMENT_SER);
        // preparase must run before initData, because paraseDepartment consumes
        // preExtraSelectorDepartmentList.
        preparase();
        isRadio = getIntent().getBooleanExtra(
                AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISRADIO, false);
        if (isRadio) {
            commonTitleView.setLfetRight(true, false);
        } else {
            commonTitleView.setLfetRight(true, true);
        }

        // A non-empty org name replaces the default title text set in initTitle.
        if (orgName != null && orgName.length() > 0) {
            commonTitleView.setTiteText(orgName);
        }
        if (orgId >= 0) {
            initData();
        }

    }

    private void preparase() {
        // A null or blank string gives an empty list. Otherwise JsonUtil parses it into strings
        // that paraseDepartment later reads with Long.valueOf, so each must be numeric.
        if (preDepartSeleted == null || preDepartSeleted.trim().length() <= 0) {
            preExtraSelectorDepartmentList = new ArrayList<>();
        } else {
            preExtraSelectorDepartmentList =
                    JsonUtil.getList(preDepartSeleted, String.class);

        }

    }

    private void initData() {
        // Fresh lists are created before the adapter so it holds these exact objects.
        contactList = new ArrayList<>();
        departmentList = new ArrayList<>();
        selectorList = new ArrayList<>();
        selectorDepartmentList = new ArrayList<>();

        // Local copy captured by the click listener. isRadio is already set from the intent before
        // initData runs, so it holds the same value.
        boolean isRadio = this.isRadio;

        selectorAdapter = new SelectorAdapter<>(departmentList, contactList, false, false, false);
        selectorAdapter.setOnItemClickListener(new SelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Timber.d("actdepartmentselector item click position: %s", position);
                // Adapter rows are laid out as top items, then departments, then contacts.
                // Example: with getTopItem() 1 and 2 departments, rows 1 and 2 are departments and
                // row 3 is contact index 0.
                if ((position >= selectorAdapter.getTopItem()) &&
                        (position < selectorAdapter.getTopItem() + departmentList.size())) {
                    DepartmentEntity entity =
                            departmentList.get(position - selectorAdapter.getTopItem());
                    // The department's own selected flag becomes the child's isParentSelected,
                    // which locks the child against further selection.
                    intentToDepartment(entity.getOrgId(), entity.getName(), entity.isSelected());
                } else {
                    ContactEntity contactEntity =
                            contactList.get(position - selectorAdapter.getTopItem() - departmentList.size());

                    // Multi-choice toggle. Removal matches by employee id and removes only the
                    // first match, then breaks, so the loop ends right after the list changes.
                    if (!isRadio) {
                        if (contactEntity.isSelector()) {
                            contactEntity.setIsSelector(false);
                            for (ContactEntity entity : selectorList) {
                                if (contactEntity.getEmployeeId() == entity.getEmployeeId()) {
                                    selectorList.remove(entity);
                                    break;
                                }
                            }
                            for (ContactEntity entity : preSelectorList) {
                                if (contactEntity.getEmployeeId() == entity.getEmployeeId()) {
                                    preSelectorList.remove(entity);
                                    break;
                                }
                            }


                        } else {
                            // The parent-selected lock applies only to adding. Deselecting above
                            // is still allowed.
                            if (isParentSelected) {
                                ToastUtil.showLong(getApplicationContext(),
                                        getString(com.garlerel.yxsmarteducation.R.string.un_selector));

                                return;

                            }
                            contactEntity.setIsSelector(true);
                            selectorList.add(contactEntity);
                            // Keeps the accumulated list free of duplicate employee ids while the
                            // local subset gains the entry.
                            boolean isExistPre = false;
                            for (ContactEntity entity : preSelectorList) {
                                if (contactEntity.getEmployeeId() == entity.getEmployeeId()) {
                                    isExistPre = true;
                                    break;
                                }
                            }
                            if (!isExistPre) {
                                preSelectorList.add(contactEntity);
                            }


                        }
                    } else {
                        // Tapping the already chosen contact does nothing. Otherwise both lists
                        // are reduced to this one contact, dropping choices from other levels, and
                        // every row's flag is reset to match.
                        if (!contactEntity.isSelector()) {
                            contactEntity.setIsSelector(true);
                            preSelectorList.clear();
                            preSelectorList.add(contactEntity);
                            selectorList.clear();
                            selectorList.add(contactEntity);
                            for (int i = 0; i < contactList.size(); i++) {
                                ContactEntity entity = contactList.get(i);
                                if (entity.getEmployeeId() == contactEntity.getEmployeeId()) {
                                    entity.setIsSelector(true);
                                } else {
                                    entity.setIsSelector(false);
                                }
                            }
                        }

                    }

                    // Redraws and recounts, then updates the select-all button text.
                    updataContact();
                    setIsSelect();
                }
            }

            // Toggles a department's own check mark, which is separate from a row tap that opens
            // the department.
            @Override
            public void onImageSeletorClick(int position) {

                Timber.d("onImageSelectorClick position:%s", position);
                if (isParentSelected) {
                    ToastUtil.showLong(getApplicationContext(),
                            getString(com.garlerel.yxsmarteducation.R.string.un_selector));

                    return;
                }
                DepartmentEntity entity =
                        departmentList.get(position - selectorAdapter.getTopItem());
                // Deselecting removes the first matching orgId from the local and accumulated
                // lists, then purges all of its descendants from the accumulated list.
                if (entity.isSelected()) {
                    entity.setIsSelected(false);
                    for (DepartmentEntity departmentEntity : selectorDepartmentList) {
                        if (entity.getOrgId() == departmentEntity.getOrgId()) {
                            selectorDepartmentList.remove(departmentEntity);
                            break;
                        }
                    }

                    for (DepartmentEntity departmentEntity : preSelectorDepartmentList) {
                        if (entity.getOrgId() == departmentEntity.getOrgId()) {
                            preSelectorDepartmentList.remove(departmentEntity);
                            break;
                        }
                    }

                    cancelChildDepartment(entity);
                } else {
                    // Selecting fills in the name of any accumulated entry with the same orgId and
                    // flags it, such as the id-only entries built from the JSON extra, so
                    // getShowDeparmentList will list it. Descendants are then purged so a
                    // department and its sub-departments are not both held.
                    entity.setIsSelected(true);
                    selectorDepartmentList.add(entity);
                    boolean isExistPre = false;
                    for (DepartmentEntity departmentEntity : preSelectorDepartmentList) {
                        if (entity.getOrgId() == departmentEntity.getOrgId()) {
                            departmentEntity.setName(entity.getName());
                            departmentEntity.setIsSelected(true);
                            isExistPre = true;
                            break;
                        }

                    }
                    if (!isExistPre) {
                        preSelectorDepartmentList.add(entity);
                    }
                    cancelChildDepartment(entity);
                }
                updataDepartment();
            }


        });
        // The search text row opens the search selector over this level's contacts.
        selectorAdapter.setSearchTextClickListener(new SelectorAdapter.SearchTextClickListener() {
            @Override
            public void txtClick() {
                intentToInquery();
            }
        });
        // Order: attach the adapter, show the empty state and count, load database data, then
        // compute the select-all text from the loaded sizes.
        selectorRv.setAdapter(selectorAdapter);
        updataContact();
        loadDataFromDB();
        setIsSelect();

    }

    private void loadDataFromDB() {

        // Database data is shown at once and then network refreshes are requested.
        parseOrgAndEmpLists();
        updateOrgAndEmp();
    }

    private void updateOrgAndEmp() {
        // Department data is fetched from the network only at the root id, while employees are
        // fetched for every level. Both requests share the progress bar and refresh spinner.
        if (orgId == DEPT_ROOT_ID) {
            contactDataManager.getDepartmentListByOrgIdFromNet(
                    new ContactDataManager.NetCallBack() {
                        @Override
                        public void onStart() {
                            // The bar is shown only when no pull-to-refresh is running, so there
                            // is never a second indicator.
                            if (!refreshLayout.isRefreshing()) {
                                progerssBar.setVisibility(View.VISIBLE);
                            }

                        }

                        @Override
                        public void onFinish() {
                            progerssBar.setVisibility(View.GONE);
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                        }

                        // Neither success callback touches the lists here. They change only when
                        // paraseDepartment or pareseContact reread the database.
                        @Override
                        public void success(List<ContactEntity> data) {

                        }
                    });
        }


        contactDataManager.getEmployeeListByOrgIdFromNet(orgId, new ContactDataManager.NetCallBack() {
            @Override
            public void onStart() {
                if (!refreshLayout.isRefreshing()) {
                    progerssBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void success(List<ContactEntity> data) {

            }

            @Override
            public void onFinish() {
                progerssBar.setVisibility(View.GONE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }


            }
        });
    }

    private void parseOrgAndEmpLists() {

        // Departments are loaded before contacts, and each rebuilds its own selection subset.
        paraseDepartment();
        pareseContact();
    }

    private void paraseDepartment() {

        // The list is cleared and refilled in place so the adapter's reference stays valid.
        departmentList.clear();

        departmentList.addAll(contactDataManager.getDepartmentListByOrgIdFromDb(orgId));
        // Runs only while ids from the JSON extra are pending. The accumulated department list is
        // replaced with id-only, selected entries, then the ids are cleared so this runs once.
        if (preExtraSelectorDepartmentList != null &&
                preExtraSelectorDepartmentList.size() > 0) {
            preSelectorDepartmentList.clear();
            for (String text : preExtraSelectorDepartmentList) {
                DepartmentEntity entity = new DepartmentEntity();
                entity.setOrgId(Long.valueOf(text));
                entity.setIsSelected(true);
                preSelectorDepartmentList.add(entity);
            }

            preExtraSelectorDepartmentList.clear();

        }
        // Rebuilds the local subset from scratch, flagging each current-level department whose
        // orgId appears in the accumulated list.
        selectorDepartmentList.clear();

        for (DepartmentEntity entity : preSelectorDepartmentList) {
            for (DepartmentEntity entity1 : departmentList) {
                if (entity1.getOrgId() == entity.getOrgId()) {
                    entity1.setIsSelected(true);
                    selectorDepartmentList.add(entity1);
                    break;
                }
            }
        }
        updataDepartment();
    }

    private void pareseContact() {

        // Same rebuild for contacts. Each accumulated employee id flags and collects at most one
        // row of contactList.
        contactList.clear();

        contactList.addAll(contactDataManager.getEmployeeListByOrgIdFromDb(orgId));

        selectorList.clear();
        for (ContactEntity entity : preSelectorList) {
            for (ContactEntity entity1 : contactList) {
                if (entity1.getEmployeeId() == entity.getEmployeeId()) {
                    entity1.setIsSelector(true);
                    selectorList.add(entity1);
                    break;
                }

            }
        }
        updataContact();
    }


    private void cancelChildDepartment(DepartmentEntity departmentEntity) {
        List<DepartmentEntity> cancelList = new ArrayList<>();
        // Collects every descendant of the department, not just its direct children.
        getChildDepartment(cancelList, departmentEntity);


        // Matching is by orgId because accumulated entries may be different objects, such as
        // deserialized copies or id-only entries, from those read from the database.
        List<DepartmentEntity> cancel = new ArrayList<>();
        //生成待注销列表
        for (DepartmentEntity entity : preSelectorDepartmentList) {
            for (DepartmentEntity entity1 : cancelList) {
                if (entity.getOrgId() == entity1.getOrgId()) {
                    cancel.add(entity);
                }
            }
        }
        //注销待注销列表
        //相当于深度注销
        preSelectorDepartmentList.removeAll(cancel);
    }


    /**
     * Depth-first walk that queries the database once per department and stops at departments with
     * no children. The local departmentList shadows the field and leaves it unchanged.
     */
    private void getChildDepartment(List<DepartmentEntity> cancelList,
                                    DepartmentEntity departmentEntity) {
        List<DepartmentEntity> departmentList =
                contactDataManager.getDepartmentListByOrgIdFromDb(departmentEntity.getOrgId());
        for (DepartmentEntity entity : departmentList) {
            cancelList.add(entity);
            getChildDepartment(cancelList, entity);
        }
    }

    /**
     * The confirm button finishes with result code 16385, and the parent screen's onActivityResult
     * answers that code by finishing with it too, so confirming closes the whole chain. The count
     * text opens the selected-items screen.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ok_txt) {
                onBack(16385);
            } else if (v.getId() == com.garlerel.yxsmarteducation.R.id.selector_txt) {
                intentToSelectedActivity();
            }
        }
    };

    /**
     * Passes this level's contacts to the search screen. Its result comes back under request code
     * 12291.
     */
    private void intentToInquery() {

        Intent intent = new Intent(this, ActContactInquerySelector.class);
        intent.putExtra(AppConfig.PARAM_ACT_CONTACT_INQUERY_SER, (Serializable) contactList);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISRADIO, isRadio);
        startActivityForResult(intent, 12291);
    }

    /**
     * The child receives the accumulated lists so it can show and extend them. Its result comes
     * back under request code 12290.
     */
    private void intentToDepartment(long orgId, String orgName, boolean isSelect) {
        Intent intent = new Intent();
        intent.setClass(this, ActDepartmentSelector.class);
        intent.putExtra(AppConfig.PARAM_ACT_DEPARTMENT_ORG_ID, orgId);
        intent.putExtra(AppConfig.PARAM_ACT_DEPARTMENT_ORG_NAME, orgName);
        intent.putExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_CONTACT_SER,
                (Serializable) preSelectorList);
        intent.putExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_DEPARTMENT_SER,
                (Serializable) preSelectorDepartmentList);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISRADIO, isRadio);
        intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_PARENT_SELECT, isSelect);

        startActivityForResult(intent, 12290);
    }

    /**
     * Shows the current level's selected employees and only those accumulated departments that
     * have a name.
     */
    private void intentToSelectedActivity() {
        Intent intent = new Intent(this, ActContactSelected.class);
        intent.putExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_CONTACT_SER,
                (Serializable) selectorList);
        intent.putExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_DEPARTMENT_SER,
                (Serializable) getShowDeparmentList());
        startActivity(intent);
    }

    /**
     * The count shown is the size of the accumulated list, not of this level's subset.
     */
    public void updataContact() {
        setSelectorCount();
        selectorAdapter.updateContactListView(contactList);
    }

    public void updataDepartment() {
        setSelectorCount();
        selectorAdapter.updateDepartmentListView(departmentList);

    }

    /**
     * Example: 5 accumulated employees are formatted into the selector_count string with 5,
     * whatever this level holds.
     */
    private void setSelectorCount() {
        String count = String.format(getString(com.garlerel.yxsmarteducation.R.string.selector_count),
                preSelectorList.size());

        selectorCountTxt.setText(count);

    }

    /**
     * Skips entries with a null or empty name, such as the id-only entries from the JSON extra
     * until their department is ticked on some screen.
     */
    private List<DepartmentEntity> getShowDeparmentList() {
        List<DepartmentEntity> entities = new ArrayList<>();
        for (DepartmentEntity entity : preSelectorDepartmentList) {
            if (entity.getName() == null || entity.getName().length() <= 0) {
                continue;
            }
            entities.add(entity);

        }

        return entities;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d(requestCode + "dd:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from a child department screen, sent on back or left click: adopt the child's
        // accumulated lists. In radio mode this level's flags are recomputed, since the child may
        // have chosen someone else.
        if (requestCode == 12290) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<ContactEntity> entities =
                            (ArrayList<ContactEntity>) data.getSerializableExtra(
                                    AppConfig.PARAM_ACT_CONTACT_SELECTOR_CONTACT_SER);
                    preSelectorList.clear();
                    preSelectorList.addAll(entities);
                    if (isRadio) {
                        selectorList.clear();
                        for (ContactEntity entity : contactList) {
                            boolean isExist = false;
                            for (ContactEntity entity1 : entities) {
                                if (entity.getEmployeeId() == entity1.getEmployeeId()) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (isExist) {
                                entity.setIsSelector(true);
                                selectorList.add(entity);
                            } else {
                                entity.setIsSelector(false);
                            }
                        }
                    }
                    ArrayList<DepartmentEntity> departmentEntities =
                            (ArrayList<DepartmentEntity>) data.getSerializableExtra(
                                    AppConfig.PARAM_ACT_CONTACT_SELECTOR_DEPARTMENT_SER);
                    Timber.d("resultok:%s", departmentEntities.size());
                    preSelectorDepartmentList.clear();
                    preSelectorDepartmentList.addAll(departmentEntities);
                    updataDepartment();
                    updataContact();


                }

            } else if (resultCode == 16385) {
                // Code 16385 from a child: adopt its lists and finish at once with the same code,
                // so the confirmation passes up through every screen.
                if (data != null) {
                    ArrayList<ContactEntity> entities =
                            (ArrayList<ContactEntity>) data.getSerializableExtra(
                                    AppConfig.PARAM_ACT_CONTACT_SELECTOR_CONTACT_SER);
                    preSelectorList.clear();
                    preSelectorList.addAll(entities);
                    ArrayList<DepartmentEntity> departmentEntities =
                            (ArrayList<DepartmentEntity>) data.getSerializableExtra(
                                    AppConfig.PARAM_ACT_CONTACT_SELECTOR_DEPARTMENT_SER);
                    preSelectorDepartmentList.clear();
                    preSelectorDepartmentList.addAll(departmentEntities);
                    this.onBack(16385);
                }

            }
        } else if (requestCode == 12291) {
            // The search screen returns its selected contacts. This level's flags and subset are
            // set from them by employee id.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<ContactEntity> entities =
                            (ArrayList<ContactEntity>) data.getSerializableExtra(
                                    AppConfig.PARAM_ACT_CONTACT_INQUERY_SER);
                    selectorList.clear();
                    selectorList.addAll(entities);
                    for (ContactEntity contactEntity : contactList) {
                        boolean isInquerySelector = false;

                        for (ContactEntity entity : entities) {
                            if (contactEntity.getEmployeeId() == entity.getEmployeeId()) {
                                isInquerySelector = true;
                                break;
                            }

                        }
                        if (isInquerySelector) {
                            contactEntity.setIsSelector(true);
                        } else {
                            contactEntity.setIsSelector(false);
                        }
                    }
                    // In radio mode the returned contacts become the whole accumulated selection.
                    // Otherwise only this level's contacts are reconciled: removed if now
                    // unflagged, added if newly flagged, leaving other levels' entries untouched.
                    if (isRadio) {
                        preSelectorList.clear();
                        preSelectorList.addAll(entities);
                    } else {

                        for (ContactEntity contactEntity2 : contactList) {
                            boolean isLocalSelector = false;
                            for (ContactEntity concatEntity1 : preSelectorList) {
                                if (contactEntity2.getEmployeeId() == concatEntity1.getEmployeeId()) {
                                    isLocalSelector = true;
                                    if (!contactEntity2.isSelector()) {
                                        preSelectorList.remove(concatEntity1);
                                    }
                                    break;
                                }
                            }
                            if (!isLocalSelector && contactEntity2.isSelector()) {
                                preSelectorList.add(contactEntity2);
                            }

                        }
                    }


                    updataContact();
                }


            }
        }
        // contactList exists only after initData, and setIsSelect needs it.
        if (contactList != null) setIsSelect();
    }

    public void setIsSelect() {
        // All selected means equal sizes and at least one contact. Example: 3 of 3 shows the
        // cancel text, while 0 of 0 shows the select-all text.
        if (selectorList.size() == contactList.size() && selectorList.size() > 0) {
            isSlectedAll = true;
            commonTitleView.setTitleRightTxt(getString(com.garlerel.yxsmarteducation.R.string.cancel));
        } else {
            isSlectedAll = false;
            commonTitleView.setTitleRightTxt(getString(com.garlerel.yxsmarteducation.R.string.selected_all));

        }

    }

    /**
     * Always returns both accumulated lists, serialized into the result intent, under the given
     * code, then finishes.
     */
    private void onBack(int code) {
        Intent intent = new Intent();
        intent.putExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_CONTACT_SER,
                (Serializable) preSelectorList);
        intent.putExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_DEPARTMENT_SER,
                (Serializable) preSelectorDepartmentList);

        Timber.d("onBack:%s", preSelectorDepartmentList.size());
        setResult(code, intent);
        finish();
    }
}
