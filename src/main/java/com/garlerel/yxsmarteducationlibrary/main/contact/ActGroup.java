/*
 * Lists the user's groups and then a group's members, using one screen class per level. load
 * always shows the cached group tree under the parent id, which is "0" at the top. Only the top
 * level then refreshes the groups from the server for the current account and redraws on success.
 * openDepartment passes the tapped group's treeId so the next screen shows that group's children.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import com.garlerel.application.AppConfig;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.MyGroupResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OwnTreeResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.SelectorDataManager;

import java.util.List;

/**
 * My groups inside the employee picker: the top level lists the groups (refreshed from the
 * server), a group lists its members.
 */
public class ActGroup extends ActTreeSelector {

    @Override
    protected void load() {
        final String parent = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_TREE_ID);
        String title = getIntent().getStringExtra(AppConfig.PARAM_ACT_CONTATCT_ZONE_NAME);
        titleView.setTiteText(title != null ? title : getString(R.string.group));
        // The parent id is read from the intent, with a missing id meaning the top level, "0".
        show(manager.getMyGroupTreeFromDb(), parent == null ? "0" : parent);
        // A lower level relies on the cache filled when the top level loaded, and never makes a
        // request.
        if (parent != null) {
            setLoading(false);
            return;
        }
        // The stored account id is unboxed to long and then narrowed to int for this call.
        manager.getMyGroupTreeFromNet((int) (long) SharePreferencesManagers.INSTANCE.getCurrentAccountId(), new SelectorDataManager.MyGroupTreeCallBack() {
            @Override
            public void onStart() {
                setLoading(true);
            }

            @Override
            public void onSuccess(List<MyGroupResult> infos) {
                setLoading(false);
                show(infos, "0");
            }

            @Override
            public void onFailed() {
                setLoading(false);
            }
        });
    }

    @Override
    protected void openDepartment(DepartmentEntity department) {
        // The tapped entry's object must be an OwnTreeResult, because it is cast to read the
        // treeId.
        startActivityForResult(childIntent(ActGroup.class, department.getName())
                .putExtra(AppConfig.PARAM_ACT_CONTATCT_TREE_ID, ((OwnTreeResult) department.getObject()).getTreeId()), REQUEST_CHILD);
    }
}
