/*
 * Serializable holder of a single int flag; the package-private field starts at 0 until set.
 */
package com.garlerel.cloudplate.entity;

import java.io.Serializable;

public class IsAdminBean implements Serializable {
    // isDiskAdmin =1  说明是管理后台登陆的  是管理员  0：不是管理员
    public int getIsDiskAdmin() {
        return isDiskAdmin;
    }

    public void setIsDiskAdmin(int isDiskAdmin) {
        this.isDiskAdmin = isDiskAdmin;
    }

    int isDiskAdmin;
}
