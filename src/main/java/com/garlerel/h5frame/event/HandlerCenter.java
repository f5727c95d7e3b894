/*
 * A static broadcast hub that passes named events between native screens and the H5 layer through
 * Android Handlers. A Handler joins with reg and leaves with unReg. createEvent(event, data) packs
 * both strings into a Bundle under the keys "event" and "data" and posts one Message to every
 * registered Handler. The three-argument overload sends the same payload to a single Handler,
 * which does not need to be registered. The constants are the event names used as the "event"
 * value, so receivers switch on getData().getString("event").
 */
package com.garlerel.h5frame.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashSet;

/**
 * 统一事件中心，用于处理Activity以及H5之间的事件，发送事件的方式是通过createEvent和reg的方式实现
 */
public class HandlerCenter {
	/**应用更新检查*/
	public static final String EVENT_APPLICATION_UPDATE = "event_application_update";
	/**连接Wifi许可检查*/
	public static final String EVENT_CHECk_WIFI_PERMISSION = "event_check_wifi_permission";
	/**录音许可检查*/
	public static final String EVENT_CHECk_RECORD_PERMISSION = "event_check_record_permission";
	/**获取局域网内wifi列表*/
	public static final String EVENT_CHECk_WIFI_LIST_PERMISSION = "event_check_wifi_list_permission";
	/**关闭系统标题*/
	public static final String HIDE_TITLE = "hide_title";
	/**关闭系统标题并且展示新的标题*/
	public static final String CLOSE_TITLE_TEXT = "close_title_text";
	/**显示默认标题*/
	public static final String TITLE_TEXT = "title_text";
	/**进入班级功能*/
	public static final String INTO_CLASS = "into_class";
	/**ajax请求*/
	public static final String EVENT_AJAX_REQUEST = "event_ajax_request";
	/**带有文件上传的ajax请求*/
	public static final String EVENT_AJAX_REQUEST_UPLOAD_FILE_INDIVIDUALLY = "event_ajax_request_upload_file_individualky";
	/**获取照相机许可*/
	public static final String EVENT_GET_CAMARA_PERMISSION = "event_get_camara_permission";
	/**获取定位许可*/
	public static final String EVENT_GET_LOCATION_PERMISSION = "event_get_location_permission";
	/**获取存储许可*/
	public static final String EVENT_GET_STORAGE_PERMISSION = "event_get_stroage_permission";
	/**H5暂停事件*/
	public static final String EVENT_H5_PAUSE = "event_h5_pause";
	/**员工选择器*/
	public static final String EVENT_EMPLOYEE_SELECTOR = "EVENT_EMPLOYEE_SELECTOR";
	/**显示第三方分享*/
	public static final String EVENT_SHOW_SOCIAL_SHARE = "event_show_social_share";
	/**设置WebView显示百分比*/
	public static final String EVENT_SET_WEBVIEW_ZOOM = "event_set_webview_zoom";
	/**开始下载APP*/
	public static final String EVENT_APP_DOWNLOAD_START = "event_app_download_start";
	/**下载APP进度*/
	public static final String EVENT_APP_DOWNLOAD_PROGRESS = "event_app_download_progress";

	/***下载网络资源进度*/
	public static final String EVENT_URL_DOWNLOAD_PROGRESS = "EVENT_URL_DOWNLOAD_PROGRESS";

	/***下载网络数据完成*/
	public static final String EVENT_DOWNLOAD_FILE_COMPLETE = "event_download_file_complete";

	/**webview 返回*/
	public static final String EVENT_WEBVIEW_BACK = "EVENT_WEBVIEW_BACK";
	/**清除java端webview.history*/
	public static final  String EVENT_WEBVIEW_HISTORY_CLEAR="event_webview_history_clear" ;

	/**hanlder处理中心 */
	private static HashSet<Handler> handlers = new HashSet<Handler> ();
	
	/**
	 * 创建事件
	 * @param event
	 * @param data
	 */
	public static void createEvent(String event, String data) {
		// Receivers must read exactly these two keys. Any string values are accepted, including
		// null, because no check is made here.
		Bundle bundle = new Bundle();
		bundle.putString("event", event);
		bundle.putString("data", data);
		// If no Handler is registered, the event is dropped without notice. Each Handler appears
		// at most once because the set removes duplicates.
		for (Handler handler: handlers) {
			// 每个handler需要独立的Message，同一Message不能重复发送
			Message msg = new Message();
			msg.setData(bundle);
			// sendMessage queues the Message on the Handler's Looper, so delivery happens later on
			// that thread and not inside this call.
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 创建事件
	 * @param handler
	 * @param event
	 * @param data
	 */
	public static void createEvent(Handler handler, String event, String data) {
		// Uses the same Bundle layout as the broadcast overload, so a Handler can treat both kinds
		// of event the same way.
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("event", event);
		bundle.putString("data", data);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	/**
	 * 注册handler
	 * @param handler
	 */
	public static void reg(Handler handler) {
		// Registering a Handler that is already in the set has no effect, so it still gets one
		// Message per event. The static set keeps a reference to it until unReg is called.
		handlers.add(handler);
	}

	/**
	 * 注销handler
	 */
	public static void unReg(Handler handler) {
		// Removing a Handler that was never registered does nothing.
		handlers.remove(handler);
	}
}
