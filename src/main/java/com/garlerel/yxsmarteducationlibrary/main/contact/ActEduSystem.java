/*
 * Lists one level of a unit tree in the employee picker. load first shows the cached children of
 * the parent node, then requests them from the server and replaces the display on success.
 * subOrSup chooses between two cache readers and two network calls. openDepartment opens the same
 * screen one level down, passing the tapped node's treeId, so each screen reads its own parent id
 * from the intent.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import com.garlerel.application.AppConfig;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EduSystemResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OwnTreeResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;

import java.util.List;

/**
 * Direct (subOrSup "sub") or superior units inside the employee picker, one level per screen: the
 * children of a node are asked from the server by its treeId ("0" at the top) and cached per node.
 */
public class ActEduSystem extends ActTreeSelector {

    @Override
    protected void load() {
        String parent = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_TREE_ID);
        // No tree id in the intent means the top of the tree, read as "0".
        final String parentId = parent == null ? "0" : parent;
        String title = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_ZONE_NAME);
        // A zone name from the parent screen is used as the title. At the top, the name passed for
        // subOrSup is used instead.
        titleView.setTiteText(title != null ? title : getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_SUBORSUP_NAME));
        // The cache is shown first, so the screen has rows while the request runs. If the request
        // fails, those rows stay.
        show(ActOwn.SUP.equals(subOrSup) ? manager.getSuperAllOrgTreeFromDb(parentId) : manager.getAllOrgTreeFromDb(parentId), null);
        SelectorDataManager.OrgTreeCallBack callBack = new SelectorDataManager.OrgTreeCallBack() {
            @Override
            public void onStart() {
                setLoading(true);
            }

            @Override
            public void onSuccess(List<EduSystemResult> infos) {
                setLoading(false);
                show(infos, null);
            }

            @Override
            public void onFailed() {
                setLoading(false);
            }
        };
        if (ActOwn.SUP.equals(subOrSup)) {
            manager.getUnderAllOrgTreeFromNet(parentId, callBack);
        } else {
            manager.getAllOrgTreeFromNet(parentId, callBack);
        }
    }

    @Override
    protected void openDepartment(DepartmentEntity department) {
        // The tapped department's object must be an OwnTreeResult, because it is cast here to read
        // the child's treeId.
        startActivityForResult(childIntent(ActEduSystem.class, department.getName())
                .putExtra(AppConfig.PARAM_ACT_CONTATCT_TREE_ID, ((OwnTreeResult) department.getObject()).getTreeId()), REQUEST_CHILD);
    }
}
