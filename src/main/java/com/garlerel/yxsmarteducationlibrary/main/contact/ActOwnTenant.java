/*
 * Shows one level of the cached own-school tree and opens deeper levels as new instances of
 * itself. Without a parent id in the intent, the tree id of the first node of type "t" is used, or
 * "0" when there is none. Nothing is fetched; each level is rebuilt from ActOwn.ownTreeResultList.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import com.garlerel.application.AppConfig;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OwnTreeResult;

/**
 * The own school's departments inside the employee picker, walked level by level over the tree
 * ActOwn loaded (ActOwn.ownTreeResultList). The top level is the children of the school node.
 */
public class ActOwnTenant extends ActTreeSelector {

    @Override
    protected void load() {
        String parent = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_TREE_ID);
        String title = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_ZONE_NAME);
        // Without the cached tree the level stays empty.
        if (ActOwn.ownTreeResultList == null) return;
        if (parent == null) {
            parent = "0";
            for (OwnTreeResult node : ActOwn.ownTreeResultList) {
                if ("t".equals(node.getType())) {
                    parent = node.getTreeId();
                    break;
                }
            }
        }
        titleView.setTiteText(title != null ? title : getString(R.string.department));
        show(ActOwn.ownTreeResultList, parent);
        setLoading(false);
    }

    @Override
    protected void openDepartment(DepartmentEntity department) {
        // The child gets this department's tree id as its parent, plus the picker settings from
        // childIntent.
        startActivityForResult(childIntent(ActOwnTenant.class, department.getName())
                .putExtra(AppConfig.PARAM_ACT_CONTATCT_TREE_ID, ((OwnTreeResult) department.getObject()).getTreeId()), REQUEST_CHILD);
    }
}
