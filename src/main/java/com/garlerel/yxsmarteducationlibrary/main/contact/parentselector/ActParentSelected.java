/*
 * Lists everything the shared SelectorManager currently holds as picked, and lets a tap remove a
 * single pick. refresh walks the grades and classes in order. It adds one row for each whole class
 * whose parents are not loaded, and otherwise one row for each picked parent. It fills items in
 * step with rows, so a position maps back to the ClassBean or ParentsBean that row shows. drop
 * finds that object in the manager's tree, deselects it, and rebuilds both lists.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.parentselector;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.BaseActYx;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.selector.adapter.SelectorAdapter;
import com.garlerel.selector.entity.SelectorShowEntity;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ClassBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.GradeBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ParentsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the parent picker holds so far: whole classes whose parents are not loaded yet, and single
 * parents. Tapping a row drops it. Leaves with RESULT_OK so the caller redraws.
 */
public class ActParentSelected extends BaseActYx {
    private final SelectorManager manager = SelectorManager.getInstance();
    private final List<SelectorShowEntity> rows = new ArrayList<>();
    /**
     * Same length and order as rows; each entry is the ClassBean or ParentsBean behind the row at
     * that index.
     */
    private final List<Object> items = new ArrayList<>();
    private SelectorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_layout);
        // This screen never loads anything, so the progress bar is hidden from the start.
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        CommonTitleView titleView = findViewById(R.id.common_title_view);
        titleView.setTiteText(R.string.selected_tip_person);
        titleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        // Only the left (back) title button is shown; the right one does nothing.
        titleView.setLfetRight(true, false);
        titleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                back();
            }

            @Override
            public void onCenterClick() {
            }

            @Override
            public void onRightClick() {
            }
        });
        RecyclerView rv = findViewById(R.id.contact_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectorAdapter(rows, false, true);
        adapter.setOnItemClickListener(new SelectorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                drop(position);
            }

            @Override
            public void onImageSeletorClick(int position) {
                drop(position);
            }
        });
        rv.setAdapter(adapter);
        refresh();
    }

    private void drop(int position) {
        // The object is matched by reference against the manager's tree below, so it must come
        // from the latest refresh.
        Object item = items.get(position);
        for (int gi = 0; gi < manager.getList().size(); gi++) {
            for (ClassBean c : ((GradeBean) manager.getList().get(gi)).getClassList()) {
                // selectClass works on indexes, so the class index is looked up again from the id.
                // Deselecting a class whose parents were never loaded also empties its parent
                // list.
                if (item == c) manager.selectClass(gi, manager.getClassIndex(gi, c.getClassId()), false);
                else if (c.getParentsList().contains(item)) manager.selectParent(c, (ParentsBean) item, false);
            }
        }
        // Rebuilding keeps positions in rows and items aligned after the removal.
        refresh();
    }

    private void refresh() {
        rows.clear();
        items.clear();
        for (Object g : manager.getList()) {
            for (ClassBean c : ((GradeBean) g).getClassList()) {
                // A class picked whole but not yet loaded has no full parent list to show. It
                // becomes one row with its family count, and continue skips any parents it holds.
                if (c.isSelected() && !manager.isLoaded(c)) {
                    SelectorShowEntity row = new SelectorShowEntity();
                    row.setName(c.getGradeName() + c.getClassName());
                    // The subtitle is the class's family count followed by a fixed tip string.
                    row.setSubName(c.getClassFamilyCount() + getString(R.string.select_person_tip));
                    row.setHeadImgDefault(R.drawable.icon_department);
                    row.setSelector(true);
                    rows.add(row);
                    items.add(c);
                    continue;
                }
                for (ParentsBean parent : c.getParentsList()) {
                    // Classes picked in part, or loaded, add only their selected parents.
                    if (!parent.isSelected()) continue;
                    SelectorShowEntity row = new SelectorShowEntity();
                    row.setName(parent.getStudentName() + (parent.getParentRelation() == null ? "" : parent.getParentRelation()));
                    row.setSubName(parent.getParentName());
                    row.setHeadUrl(RequestConfig.buildHeadImgUrl(parent.getParentAccountPicuuid()));
                    row.setSelector(true);
                    rows.add(row);
                    items.add(parent);
                }
            }
        }
        // The adapter is refreshed even when nothing is picked, so the last dropped row
        // disappears.
        adapter.updateListView(rows);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key leaves the same way as the title arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // The result carries no data; the caller reads the changes from SelectorManager.
        setResult(RESULT_OK);
        finish();
    }
}
