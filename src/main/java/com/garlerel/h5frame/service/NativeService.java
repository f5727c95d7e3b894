/*
 * Contract for each native component exposed to page script. init hands it the shared Config, and
 * the name from getName is the key other services use to look it up.
 */
package com.garlerel.h5frame.service;

import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;

import java.util.List;

/**
 * 一个组件的原生配置类
 */

public interface NativeService {

	/**
	 * 在这里注入上下文信息
	 */
	void init(Config config);

	/**
	 * 获取组件的名称，返回组件代号
	 */
	String getName();
	/**
	 * The implementations here return null when they handle no activity results.
	 */
	List<ActivityResultHandler> getActivityResultHandler();

	/**
	 * 处理组件的事件回调
	 */
	void onEvent(String event,String data);

	void onFinish(Config config);
}
