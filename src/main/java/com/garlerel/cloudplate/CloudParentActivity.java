/*
 * Base for cloud-disk screens: it declares the type codes and an abstract progress toggle, and
 * wraps BaseActYx permission checks. A granted storage group calls hasStorage(type, object), and a
 * granted camera group calls canTakePhoto. Subclasses override both hooks.
 */
package com.garlerel.cloudplate;

import com.yanzhenjie.permission.runtime.Permission;
import com.garlerel.application.BaseActYx;

public abstract class CloudParentActivity extends BaseActYx {
    //上传网盘
    public static final int UP_LOAD_TYPE = 0X001;
    //网盘下载
    public static final int COMMON_DOWNLOD_PLATET_YPE = 0X002;
    // 文件单个详情页的下载
    public static final int SECOND_DOWNLOD_PLATET_YPE = 0X003;
    //搜索单个下载的
    public static final int SEARCH_DOWNLOD_PLATET_YPE = 0X004;
    int type = -1;
    Object object;

    abstract public void setProgressBar(boolean isShow);

    //存储权限验证
    public void verifyStorage(final int type, final Object object) {
        // Also kept in fields so subclasses can read the pending request later.
        this.type = type;
        this.object = object;
        this.checkPermission(() -> CloudParentActivity.this.hasStorage(type, object), Permission.Group.STORAGE);
    }

    //相机权限验证
    public void verifyCamera() {
        this.checkPermission(this::canTakePhoto, Permission.Group.CAMERA);
    }

    public void canTakePhoto() {

    }

    public void hasStorage(final int type, final Object object) {
    }

}
