/*
 * Orders department entities by name, comparing each name against localized strings from the
 * application instance. The department entry sorts first and the group entry sorts last. Direct
 * and superior units come ahead of any other name, and all remaining pairs compare equal.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.util;

import com.garlerel.application.YxOaApplication;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;

import java.util.Comparator;

public class TenantComparator implements Comparator<DepartmentEntity> {
    @Override
    public int compare(DepartmentEntity o1, DepartmentEntity o2) {

        if (o1.getName().equals(getString(R.string.department))) {
            return -1;
        } else if (o1.getName().equals(getString(R.string.group))) {
            return 1;

        }

        if (o2.getName().equals(getString(R.string.department))) {
            return 1;
        } else if (o2.getName().equals(getString(R.string.group))) {
            return -1;

        }
        // p1 and p2 flag direct or superior units, so only one flagged side decides the order; for
        // example, a direct unit against a plain name returns -1.
        boolean p1 = o1.getName().equals(getString(R.string.direct_unit)) || o1.getName().equals(getString(R.string.sup_unit));
        boolean p2 = o2.getName().equals(getString(R.string.direct_unit)) || o2.getName().equals(getString(R.string.sup_unit));
        if (p1 != p2) {
            return p1 ? -1 : 1;
        }

        return 0;

    }


    private String getString(int resId) {
        return YxOaApplication.getInstance().getString(resId);
    }
}
