/*
 * Lets the user browse a catalog tree one level at a time and pick a single node, returning its
 * name as JSON. The whole flat tree is cached as one JSON string in a LitePal Catalog row keyed
 * "0", and every lookup parses it again. onCreate shows the root level from that cache through
 * MyTask, then fetches the tree from the network, stores it and reloads the current level. Tapping
 * a node with children opens it. tvCatalogName shows the open level's name, and its tag keeps the
 * parent id that btnPre returns to. The choice lives in a static list that onDestroy clears.
 */
package com.garlerel.h5frame.network.catalogselector;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlerel.application.BaseActYx;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringCallback;
import com.garlerel.baseprojectframelibrary.remoteservice.RequestStringResult;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducation.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.litepal.crud.DataSupport;

public class CatalogSelectorActivity extends BaseActYx implements View.OnClickListener {

    private final static String FORMAT = "已选%d个目录";
    /**
     * Static and read by MyTask on a background thread, hence the synchronized blocks. It holds at
     * most one entry, because addCatalog clears it first.
     */
    public static List<CatalogEntity> selectedCatalogList = new ArrayList<>();
    public static List<String> lists = new ArrayList<>();
    private CatalogSelectorAdapter adapter;
    private RecyclerView mListView;
    private RelativeLayout rlCatalogName;
    private TextView tvCatalogName;

    private static final String DEFUALT_CATALOG_NAME = "目录选择";
    /**
     * Serves both as the parent id of top-level nodes and as the key of the cached row.
     */
    private final static String DEFUALT_CATALOG_ID = "0";
    /**
     * Id of the level on screen; its children are what the list shows.
     */
    private String currentCatalogId;
    private Button btnPre;
    private Button btnSure;
    private Context mContext;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catalog_selector);
        mContext = getApplicationContext();
        initView();
        currentCatalogId = DEFUALT_CATALOG_ID;
        // The cached tree is shown first. With no cache the list stays empty until the network
        // call saves one.
        initDataSet(currentCatalogId, 0);
        getCatalogFromNet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static selection so the next opening starts with nothing chosen.
        synchronized (selectedCatalogList) {
            selectedCatalogList.clear();
        }
        lists.clear();
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setOnClickListener(this);
        btnSure = (Button) findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        btnPre = (Button) findViewById(R.id.btnPre);
        btnPre.setOnClickListener(this);
        rlCatalogName =  findViewById(R.id.rlCatalogName);
        tvCatalogName = (TextView) findViewById(R.id.tvCatalogName);
        mListView = (RecyclerView) findViewById(R.id.listView);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CatalogSelectorAdapter(R.layout.catalog_selector_item);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CatalogEntity catalogEntity = (CatalogEntity) adapter.getItem(position);
                List<CatalogEntity> datas = adapter.getData();
                // Unchecking every row on the page first makes the choice single.
                for (CatalogEntity entity: datas) {
                    entity.setIsChecked(0);
                }
                // Toggles from the checkbox's current selected state: a selected box becomes 0, an
                // unselected one becomes 1.
                catalogEntity.setIsChecked(view.isSelected() ? 0 : 1);
                adapter.notifyDataSetChanged();
                // The static selection mirrors the row: it is replaced by this node, or emptied.
                if (catalogEntity.getIsChecked() == CatalogEntity.CHECK) {
                    addCatalog(catalogEntity);
                } else {
                    removeCatalog(catalogEntity);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CatalogEntity catalogEntity = (CatalogEntity) adapter.getItem(position);
                // Only nodes that have children open a level; other taps do nothing. The tag keeps
                // the opened node's parent for btnPre.
                if(isHasChildCatalog(catalogEntity.getCatalogId())){
                    currentCatalogId = catalogEntity.getCatalogId();
                    tvCatalogName.setText(catalogEntity.getCatalogName());
                    tvCatalogName.setTag(catalogEntity.getParentCatalogId());
                    initDataSet(currentCatalogId, catalogEntity.getIsChecked());
                }
            }
        });
        adapter.bindToRecyclerView(mListView);
    }

    private void initDataSet(String currentCatalogId, int isChecked) {
        MyTask myTask = new MyTask();
        myTask.execute(currentCatalogId, String.valueOf(isChecked));
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTitle:
                finish();
                break;

            case R.id.btnSure:
                //已选目录数量
                if (selectedCatalogList.size() == 0) {
                    ToastUtil.showShort(mContext, "您未选择目录!");
                    return;
                }
                // Only the catalog name is sent back, as a JSON array under the "data" extra with
                // RESULT_OK.
                List<SelectorCatalogResult> results = new ArrayList<>();
                for (CatalogEntity catalogEntity: selectedCatalogList) {
                    SelectorCatalogResult result = new SelectorCatalogResult();
                    result.setDirectoryCategory(catalogEntity.getCatalogName());
                    results.add(result);
                }
                Intent intent = new Intent();
                intent.putExtra("data", JsonUtil.toJSON(results));
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.btnPre:
                goBack();
                break;
        }
    }

    private void goBack() {
        // Goes up one level. The tag holds the parent of the shown level; the label gets that
        // parent's name, and the tag moves to the grandparent. For example, if B is shown and its
        // parent A sits under "0", the tag is A, and one press shows A with the tag set to "0".
        currentCatalogId = (String) tvCatalogName.getTag();
        tvCatalogName.setText(getCatalogName(currentCatalogId));
        tvCatalogName.setTag(getParentCatalogId(currentCatalogId));
        initDataSet(currentCatalogId,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mListView.setEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //禁止滑动ListView
        mListView.setEnabled(false);
        mListView.setClickable(false);
    }

    /**
     * 添加已经选择目录
     *
     * @param catalogEntity 目录实体类
     */
    private void addCatalog(CatalogEntity catalogEntity) {
        // Clearing before adding keeps exactly one selected node.
        synchronized (selectedCatalogList) {
            selectedCatalogList.clear();
            selectedCatalogList.add(catalogEntity);
        }
    }

    /**
     * 移除已经选择目录
     *
     * @param catalogEntity 目录实体类
     */
    private void removeCatalog(CatalogEntity catalogEntity) {
        synchronized (selectedCatalogList) {
            // Empties the whole selection, not just the given entity; this works because the list
            // never holds more than one entry.
            selectedCatalogList.clear();
        }
    }


    List<CatalogEntity> getCatalogFromDb(){
        // The full tree sits in one row. Each helper below calls this, and so parses the whole
        // list again on every call.
        Catalog catalog = DataSupport.where("catalogId = ?", "0").findFirst(Catalog.class);
        if(catalog == null) {
            // With no cache yet, every lookup sees an empty tree.
            return new ArrayList<>();
        }
        String content = catalog.getContent();
        List<CatalogEntity> catalogEntities = JsonUtil.getList(content, CatalogEntity.class);
        return catalogEntities;
    }

    /**
     * 查询是否含有子目录
     */
    private boolean isHasChildCatalog(String catalogId) {
        List<CatalogEntity> fullCatalogs = getCatalogFromDb();
        for (CatalogEntity info: fullCatalogs)
        {
            if (((CatalogEntity)info).getParentCatalogId().equals(catalogId)) {
                return true;
            }
        }
        return false;
    }

    private String getCatalogName(String catalogId) {
        List<CatalogEntity> fullCatalogs = getCatalogFromDb();
        for (CatalogEntity info: fullCatalogs)
        {
            if (((CatalogEntity)info).getCatalogId().equals(catalogId)) {
                return ((CatalogEntity)info).getCatalogName();
            }
        }
        // Returns "" when no node has the id.
        return "";
    }

    private String getParentCatalogId(String catalogId) {
        List<CatalogEntity> fullCatalogs = getCatalogFromDb();
        for (CatalogEntity info: fullCatalogs)
        {
            if (((CatalogEntity)info).getCatalogId().equals(catalogId)) {
                return ((CatalogEntity)info).getParentCatalogId();
            }
        }
        return "";
    }

    /**
     * 判断当前目录是否已经选择
     *
     * @param catalogId 目录ID
     */
    private boolean isCatalogSelector(String catalogId) {
        // The lock is needed because doInBackground calls this off the UI thread.
        synchronized (selectedCatalogList) {
            for (CatalogEntity temp : CatalogSelectorActivity.selectedCatalogList) {
                if (catalogId.equals(temp.getCatalogId())) {
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * Builds one level off the UI thread. params[0] is the parent id whose children are shown.
     */
    class MyTask extends AsyncTask<String, Void, List<CatalogEntity>>
    {

        @Override
        protected List<CatalogEntity> doInBackground(String... params) {
            List<CatalogEntity> entities = getCatalogFromDb();
            List<CatalogEntity> showMtaerialCatalogs = new ArrayList<>();
            List<String> parentIds = new ArrayList<>();
            for (CatalogEntity info: entities)
            {
                if (((CatalogEntity)info).getParentCatalogId().equals(params[0]))
                {
                    // The entities are freshly parsed and unchecked, so this restores the mark
                    // when the user comes back to a level.
                    if (isCatalogSelector(info.getCatalogId())){
                        info.setIsChecked(CatalogEntity.CHECK);
                    }
                    parentIds.add(info.getCatalogId());
                    showMtaerialCatalogs.add(info);
                }
            }
            // A second pass over the full list flags shown nodes that have their own children; the
            // cost is shown nodes times all nodes.
            for (CatalogEntity info: showMtaerialCatalogs)
            {
                for (CatalogEntity info1: entities) {
                    if (info.getCatalogId().equals(info1.getParentCatalogId())) {
                        info.setHasChild(true);
                        break;
                    }
                }
            }
            return showMtaerialCatalogs;
        }
        @Override
        protected void onPostExecute(final List<CatalogEntity> catalogEntityList)
        {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    adapter.setNewData(catalogEntityList);
                    // The current-level header is hidden at the root level.
                    rlCatalogName.setVisibility(currentCatalogId.equals(DEFUALT_CATALOG_ID) ? View.GONE : View.VISIBLE);
                }

            });
        }
    }

    private void getCatalogFromNet() {

        RequestHttp.inquireCatalogListAccount(new RequestStringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(RequestStringResult result, int errorId) {
                System.out.println("ddddddddddddd:" + result.message);
                ToastUtil.showShort(mContext, "目录加载失败");
            }

            @Override
            public void onSuccess(RequestStringResult result, int requestId) {
                System.out.println("ddddddddddddd1:" + result.datas);
                List<CatalogEntity> catalogEntities = JsonUtil.getList(result.datas, CatalogEntity.class);
                // An empty result leaves the cache untouched. Otherwise saveOrUpdate overwrites
                // the single row keyed "0", and the reload keeps the user on the same level.
                if (catalogEntities.size() > 0) {
                    Catalog catalog = new Catalog();
                    catalog.setCatalogId("0");
                    catalog.setContent(result.datas);
                    catalog.saveOrUpdate("catalogId = ?", "0");
                    initDataSet(currentCatalogId, 0);
                }
            }
        });

    }
}
