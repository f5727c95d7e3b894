/*
 * Gson entity for an account inquiry: account identity code, account name, profile uuid, plugin
 * name, and a list of permission items. Each @SerializedName key equals its field name, so
 * renaming a Java field keeps the JSON mapping. The nested item class adds a checked flag
 * alongside the server fields.
 */
package com.garlerel.retrofit.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InquireAuthPluginAccountResult {

    /**
     * Boxed, so a key missing from the JSON leaves null rather than 0.
     */
    @SerializedName("accountIdentifyEnum")
    private Integer accountIdentifyEnum;

    @SerializedName("accountName")
    private String accountName;

    @SerializedName("accountProfileUuid")
    private String accountProfileUuid;

    @SerializedName("pluginName")
    private String pluginName;

    /**
     * Null when the key is absent, so callers must check before iterating.
     */
    @SerializedName("authProductPermissionList")
    private List<AuthProductPermissionListDTO> authProductPermissionList;

    public Integer getAccountIdentifyEnum() {
        return accountIdentifyEnum;
    }

    public void setAccountIdentifyEnum(Integer accountIdentifyEnum) {
        this.accountIdentifyEnum = accountIdentifyEnum;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountProfileUuid() {
        return accountProfileUuid;
    }

    public void setAccountProfileUuid(String accountProfileUuid) {
        this.accountProfileUuid = accountProfileUuid;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    /**
     * Returns the held list itself, so changes made through it are visible on this object, such as
     * toggling checked on items.
     */
    public List<AuthProductPermissionListDTO> getAuthProductPermissionList() {
        return authProductPermissionList;
    }

    public void setAuthProductPermissionList(List<AuthProductPermissionListDTO> authProductPermissionList) {
        this.authProductPermissionList = authProductPermissionList;
    }

    /**
     * The list is printed through each item's own toString.
     */
    @Override
    public String toString() {
        return "InquireAuthPluginAccountResult{" +
                "accountIdentifyEnum=" + accountIdentifyEnum +
                ", accountName='" + accountName + '\'' +
                ", accountProfileUuid='" + accountProfileUuid + '\'' +
                ", pluginName='" + pluginName + '\'' +
                ", authProductPermissionList=" + authProductPermissionList +
                '}';
    }

    /**
     * Static nested, so Gson can create items without an enclosing instance.
     */
    public static class AuthProductPermissionListDTO {

        @SerializedName("authPermissionCode")
        private String authPermissionCode;

        @SerializedName("authPermissionName")
        private String authPermissionName;

        /**
         * Boxed Integer: null when the key is missing. The code gives no meaning to its values.
         */
        @SerializedName("authPermissionRequired")
        private Integer authPermissionRequired;

        /**
         * Has no annotation, so Gson uses the field name "checked"; parsing a response without
         * that key leaves it false.
         */
        private boolean checked; // 自己新增的字段 去表示列表是否选中

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getAuthPermissionCode() {
            return authPermissionCode;
        }

        public void setAuthPermissionCode(String authPermissionCode) {
            this.authPermissionCode = authPermissionCode;
        }

        public String getAuthPermissionName() {
            return authPermissionName;
        }

        public void setAuthPermissionName(String authPermissionName) {
            this.authPermissionName = authPermissionName;
        }

        public Integer getAuthPermissionRequired() {
            return authPermissionRequired;
        }

        public void setAuthPermissionRequired(Integer authPermissionRequired) {
            this.authPermissionRequired = authPermissionRequired;
        }

        @Override
        public String toString() {
            // Includes checked, so logged items show the local selection next to the server
            // fields.
            return "AuthProductPermissionListDTO{" +
                    "authPermissionCode='" + authPermissionCode + '\'' +
                    ", authPermissionName='" + authPermissionName + '\'' +
                    ", authPermissionRequired=" + authPermissionRequired +
                    ", checked=" + checked +
                    '}';
        }
    }

}
