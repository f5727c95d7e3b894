/*
 * Fields shared by every parsed response: a numeric status, a string flag, paging counters, and an
 * exception slot. Callbacks compare the flag constants against lowercased flags, and the Status
 * enum maps numeric codes to names.
 */
package com.garlerel.remoteservice;

/**
 * 远程请求返回结果
 */
public abstract class RequestBaseResult {
	
	/**
	 * 状态码
	 */
	public int status;

	/**
	 * Callers lowercase the incoming flag before comparing, so these constants must stay
	 * lowercase.
	 */
	public static final String  SUCCESS = "success";                 //响应标示，成功
	public static final String  UNLOGIN= "unlogin";                    //用户非法访问
	public static final String  INVALID_SESSION= "invalid_session";   //用户session非法
	public static final String  NO_PERMISSION = "no_permission";       //用户无权限

	/**
	 * 返回成功状态
	 */
	public String flag;

	public enum  Status{

        UNKNOWN(-1),
		SUCCESS(200),
		INVALID_PASSWORD(400),
		UNLOGIN(401),
        INVALID_SESSION(402),
		NO_PERMISSION(403),
		NO_FOUND(404),
		TENANT_NOT_SPECIFIED(406),
		DUPLICATE(504);

		public int value;

		Status(int value) {
			this.value = value;
		}

		/**
		 * A lookup rather than a setter. It scans values() and returns the first match; an
		 * unlisted code such as 500 yields UNKNOWN.
		 */
		public static Status setValue(int valueCode) {
			for (Status status : Status.values()) {
				if (status.value == valueCode) {
					return status;
				}
			}
			return UNKNOWN;
		}
	}

	/**
	 * 标示
	 */
	public int pageIndex;
	
	/**
	 * 标示
	 */
	public int pageSize;
	
	/**
	 * 标示
	 */
	public int totalPageCount;
	
	/**
	 * 标示
	 */
	public int totalRecordCount;

	/**
	 * Filled only by RequestBaseCallback.onError; it is null for results parsed from a body.
	 */
	public Exception e;

    public RequestBaseResult(){
    }

}
