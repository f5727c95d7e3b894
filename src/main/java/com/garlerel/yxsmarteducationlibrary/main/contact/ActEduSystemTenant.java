/*
 * Walks the organisation tree of a school reached from a zone, one level per screen. Each screen
 * receives a DepartmentEntity whose OwnTreeResult gives the tenantId, used as the cache key, and
 * the treeId, whose children are shown. The cached tree is shown at once. Only a node of type "t"
 * also requests the tree from the server and redraws on success. openDepartment passes the tapped
 * DepartmentEntity whole, so the child repeats this with the same tenant and the deeper treeId.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import com.garlerel.application.AppConfig;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EduSystemResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OwnTreeResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;

import java.util.List;

/**
 * Another school's organisation tree inside the employee picker (opened on a school of a zone).
 * The school's whole tree is loaded once (cached under its tenantId) and walked level by level;
 * PARAM_ACT_TENANT holds the node whose children are shown.
 */
public class ActEduSystemTenant extends ActTreeSelector {

    @Override
    protected void load() {
        DepartmentEntity node = (DepartmentEntity) getIntent().getSerializableExtra(AppConfig.PARAM_ACT_TENANT);
        // With no node, or one not backed by an OwnTreeResult, the screen returns early and shows
        // nothing.
        if (node == null || !(node.getObject() instanceof OwnTreeResult)) return;
        final OwnTreeResult parent = (OwnTreeResult) node.getObject();
        final String tenantKey = String.valueOf(parent.getTenantId());
        titleView.setTiteText(node.getName());
        // The whole cached tree for the school is passed, and show limits it to the children of
        // this treeId.
        show(manager.getAllOrgTreeFromDb(tenantKey), parent.getTreeId());
        // Other node types show only the cached tree and stop the loading state without a request.
        if (!"t".equals(parent.getType())) {
            setLoading(false);
            return;
        }
        manager.getZoneOrgTreeFromNet(tenantKey, new SelectorDataManager.OrgTreeCallBack() {
            @Override
            public void onStart() {
                setLoading(true);
            }

            @Override
            public void onSuccess(List<EduSystemResult> infos) {
                setLoading(false);
                show(infos, parent.getTreeId());
            }

            @Override
            public void onFailed() {
                setLoading(false);
            }
        });
    }

    @Override
    protected void openDepartment(DepartmentEntity department) {
        startActivityForResult(childIntent(ActEduSystemTenant.class, department.getName())
                .putExtra(AppConfig.PARAM_ACT_TENANT, department), REQUEST_CHILD);
    }
}
