/*
 * Browses zones and the tenants under them, read from the local store, inside a chain of selection
 * screens. An instance whose is-zone extra is true lists entries of type "z". Tapping one starts
 * another ActZone with is-zone false and that zone's tree id, and the new screen lists entries of
 * type "t" whose parent id matches that id. Tapping a tenant opens ActEduSystemTenant. Children
 * use request code 12294: RESULT_OK refreshes the count read from ActOwn.selectedList, while 16385
 * is passed straight back so the whole chain closes.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.AppConfig;
import com.garlerel.application.BaseActYx;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.adapter.DepartmentAdapter;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.ZoneResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ActZone extends BaseActYx {

    private CommonTitleView mCommonTitleView;
    private TextView mTvOk;
    private TextView mTvSelectedNum;

    private SelectorDataManager manager;
    private RecyclerView mRvData;

    private List<DepartmentEntity> zoneList;
    private DepartmentAdapter adapter;
    private LinearLayout noContentLl;

    /**
     * Type markers compared against ZoneResult.getType() in paraseAllOrg: "z" entries are zones
     * and "t" entries are tenants.
     */
    public static String ZONE_PREFIXION = "z";
    public static String TENANT_PREFIXION = "t";

    private boolean isUpdating = false;

    //是否跨租户
    private boolean isCross;
    //允许选择的条目
    private int allowSelect;
    //上下级or直属
    private String subOrSup;
    //当前显示的是否为区域
    private boolean isZone = true;

    /**
     * title feeds the title bar. treeId chooses which tenants are shown when isZone is false.
     */
    String title;
    String treeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zone);

        // Extras are read before initView because initTitle uses title. isCross and allowSelect
        // default to true and -1 and are only forwarded to child screens.
        isCross = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS, true);
        allowSelect = getIntent().getIntExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, -1);
        subOrSup = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP);
        title = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_ZONE_NAME);
        isZone = getIntent().getBooleanExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE, true);
        treeId = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_TREE_ID);

        initView();
        initData();
        // initData finishes the screen when ActOwn.selectedList is null. In that case manager and
        // zoneList were never created, so loading is skipped.
        if (!isFinishing()) updateData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12294) {
            if (resultCode == RESULT_OK) {
                // RESULT_OK means the child went back, so only the count is refreshed. 16385 means
                // a child confirmed, and this screen passes the same code up.
                mTvSelectedNum.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
            } else if (resultCode == 16385) {
                onBack(16385);
            }
        }
    }

    private void initView() {
        initTitle();
        mTvOk = findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(onClickListener);
        mTvSelectedNum = findViewById(R.id.tv_selected_num);
        mTvSelectedNum.setOnClickListener(onClickListener);
        mRvData = (RecyclerView) findViewById(R.id.rv_data);
        mRvData.setLayoutManager(new LinearLayoutManager(this));
        noContentLl = (LinearLayout) findViewById(R.id.no_content_ll);
    }

    private void initData() {
        Timber.e("谁为空 mTvSelectedNum:" + mTvSelectedNum + "selectedList:" + ActOwn.selectedList);
        // The selection list is shared through ActOwn. Without it there is nothing to count or add
        // to, so the screen closes.
        if(ActOwn.selectedList==null){
            finish();
            return;
        }
        mTvSelectedNum.setText(String.format(getString(R.string.selector_count), ActOwn.selectedList.size()));
        manager = new SelectorDataManager();

        zoneList = new ArrayList<>();
        adapter = new DepartmentAdapter(zoneList, new ArrayList<Long>(), false, false);
        adapter.setOnItemClickListener(new DepartmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position is shifted by getTopItem() to index into zoneList. This
                // screen's isZone value decides whether the tap opens a tenant list or a tenant
                // screen.
                intendToNext(zoneList.get(position - adapter.getTopItem()),isZone);
            }
        });
        mRvData.setAdapter(adapter);
    }

    private void initTitle() {
        mCommonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        mCommonTitleView.setTiteText(title);
        mCommonTitleView.setLfetRight(true, false);
        mCommonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        mCommonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                // Leaving by the title arrow reports RESULT_OK, which parent screens treat as a
                // plain return.
                onBack(RESULT_OK);
            }

            @Override
            public void onCenterClick() {
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    private void updateData() {
        List<ZoneResult> zoneResultList=manager.getZoneListFromDb();

        paraseAllOrg(zoneResultList);
    }

    private void paraseAllOrg(List<ZoneResult> zoneResults) {
        // Rebuilds zoneList from all stored entries. Zone mode keeps type "z"; tenant mode keeps
        // type "t" with a parent id equal to treeId. For example, with treeId null every tenant is
        // skipped, the list is empty and the no-content view is shown.
        zoneList.clear();
        for (ZoneResult zoneResult : zoneResults) {
            if(isZone) {
                if (ZONE_PREFIXION.equals(zoneResult.getType())) {
                    zoneList.add(DepartmentEntity.zoneDepartmentEntity(zoneResult));
                }
            }else{
                if(TENANT_PREFIXION.equals(zoneResult.getType())){
                    if(treeId==null){
                        continue;
                    }
                    if(treeId.equals(zoneResult.getParentId())){
                        zoneList.add(DepartmentEntity.zoneDepartmentEntity(zoneResult));
                    }
                }
            }
        }

        adapter.updateListView(zoneList, new ArrayList<Long>());

        if (zoneList.size() <= 0) {
            noContentLl.setVisibility(View.VISIBLE);
        } else {
            noContentLl.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The OK button returns 16385, so each parent in the chain also closes. The count
            // button does nothing while the selection is empty.
            if (v.getId() == mTvOk.getId()) {
                onBack(16385);
            } else if (v.getId() == mTvSelectedNum.getId()) {
                if (ActOwn.selectedList.isEmpty()) {
                    return;
                }
                intentToSelectedActivity();
            }
        }
    };

    private void intendToNext(DepartmentEntity departmentEntity,boolean isZone) {
        if(isZone){
            Intent intent = new Intent(ActZone.this, ActZone.class);
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS , isCross);
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT , allowSelect);
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_ZONE_NAME,departmentEntity.getName());
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_IS_ZONE,false);
            // The clicked entity's object is cast to ZoneResult, which matches rows built by
            // zoneDepartmentEntity. Its tree id becomes the child's tenant filter.
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_TREE_ID,((ZoneResult) departmentEntity.getObject()).getTreeId());

            startActivityForResult(intent, 12294);
        }else{
            Intent intent = new Intent(ActZone.this, ActEduSystemTenant.class);
            // The tenant entity itself is passed on, with the zone-or-other flag set to true.
            intent.putExtra(AppConfig.PARAM_ACT_TENANT , departmentEntity);
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ISACROSS , isCross);
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT , allowSelect);
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP, subOrSup);
            intent.putExtra(AppConfig.PARAM_ACT_CONTATCT_ZONE_OR_OTHER, true);
            startActivityForResult(intent, 12294);
        }

    }

    private void intentToSelectedActivity() {
        Intent intent = new Intent(this, ActContactSelected.class);
        startActivity(intent);
    }


    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBack with RESULT_OK, so the parent gets that result instead
        // of the default cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack(int type) {
        // An empty intent is returned; only the result code carries meaning.
        Intent intent = new Intent();
        setResult(type, intent);
        finish();
    }
}
