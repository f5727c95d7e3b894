/*
 * Result carrying a datas string and a message. toString is labelled "ActionResult" and leaves out
 * the paging fields and the exception.
 */
package com.garlerel.remoteservice;

/**
 * 远程请求返回结果
 */
public class RequestStringResult extends RequestBaseResult {
	

	/**
	 * 返回数据
	 */
	public	String datas;

	
	
	
	/**
	 * 标示信息
	 */
	public String message;



	/**
	 * 构造
	 * @Description 类的构造函数
	 */
	public RequestStringResult()
	{
		super();
	}


	@Override
	public String toString() {
		return "ActionResult{" +
				"status=" + status +
				", flag='" + flag + '\'' +
				", message='" + message + '\'' +
				", datas=" + datas +
				'}';
	}
}
