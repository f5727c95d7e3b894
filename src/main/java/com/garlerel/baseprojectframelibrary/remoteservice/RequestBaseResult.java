/*
 * Common shape of a decoded server reply: paging counts, a text flag that callbacks compare with
 * the lower-case constants here, a numeric status, the raw response text and any exception from a
 * failed call. The Status enum maps numeric codes to named values.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

/**
 * Comment:网络请求结果
 */
public abstract class RequestBaseResult {
    public int pageIndex;
    public int pageSize;
    public int totalPageCount;
    public int totalRecordCount;
    public Exception e;
    /**
     * Compared lower-cased with SUCCESS, UNLOGIN and INVALID_SESSION; executeError sets it to
     * fail.
     */
    public String flag;
    public static final String SUCCESS = "success";
    public static final String UNLOGIN = "unlogin";
    public static final String INVALID_SESSION = "invalid_session";
    public static final String NO_PERMISSION = "no_permission";
    public int status;
    public String response;

    public enum Status {
        UNKNOWN(-1),
        SUCCESS(200),
        INVALID_PASSWORD(400),
        UNLOGIN(401),
        INVALID_SESSION(402),
        NO_PERMISSION(403), // 没有权限
        NO_FOUND(404),
        TENANT_NOT_SPECIFIED(406),
        DUPLICATE(504);
        public int value;

        Status(int value) {
            this.value = value;
        }

        /**
         * Searches all constants in turn; an unmatched code such as 500 gives UNKNOWN rather than
         * null.
         */
        public static Status setValue(int value) {
            for (Status s : Status.values()) {
                if (s.value == value) {
                    return s;
                }
            }
            return UNKNOWN;
        }
    }

    @Override
    public String toString() {
        return "RequestBaseResult{" +
                "pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", totalPageCount=" + totalPageCount +
                ", totalRecordCount=" + totalRecordCount +
                ", e=" + e +
                ", flag='" + flag + '\'' +
                ", status=" + status +
                ", response='" + response + '\'' +
                '}';
    }
}
