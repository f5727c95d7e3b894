/*
 * Holds the per-Activity state of the H5 bridge and loads the pluggable native services. On
 * construction it obtains the DbHelper and runs init. init reads the asset component_class.conf
 * one line at a time, creates each named class by reflection, and keeps the instances that are
 * NativeService, keyed by their getName. It then gathers each service's ActivityResultHandlers
 * into a map keyed by request code, so onActivityResult can route results back. The
 * @JavascriptInterface getters expose paths, flags and services to page script. onEvent and
 * onFinish fan out to every loaded service.
 */
package com.garlerel.h5frame.jscontext;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.bundle.FileUtil;
import com.garlerel.h5frame.media.MediaManager;
import com.garlerel.h5frame.service.NativeService;
import com.garlerel.h5frame.storage.DbHelper;
import com.garlerel.baseframe.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用来存储一些配置信息，主要包括变量
 * 其中 apiPath 代表API ID -> 真实请求地址之间的映射文件
 * fsPath 代表API ID -> 本地文件UUID之间的映射文件
 * debug 调试模式开关，默认关闭
 */
public class Config {
	private static final String TAG = "Config";
	/**存储数据库帮助类*/
	private DbHelper dbHelper;
	/** webview */
	private WebView webView;
	/**当前上下文*/
	private Activity ctx;
	/**进度条*/
	private ProgressBar progressBar;
	/**结果处理器*/
	private Map<Integer, ActivityResultHandler>activityResultHandlerMap = new ConcurrentHashMap<Integer, ActivityResultHandler>();
	/**请求码*/
	private int requestCodeIdx = 0;
	/**基础地址*/
	private String basePath;
	/**api配置*/
	private String apiPath;
	/**文件映射配置*/
	private String fsPath;
	/**客户端包名*/
	private String packgeName;
	/**api版本*/
	private String apiVersion = "v1.0";
	/**服务配置*/
	private HashMap<String, NativeService> serviceMap = new HashMap<String, NativeService> ();
	/**html路径*/
	private String htmlPath;
	/**是否调试模式*/
	private boolean debug;
	/**接收通知的App*/
	private Handler handler;

	public Config(Activity ctx) {
		this.ctx = ctx;
		dbHelper = DbHelper.getInstanceLocal(ctx);
		init();
	}

	/**
	 * No separator is inserted. For example, basePath "/www/" gives apiPath "/www/api/" and
	 * htmlPath "/www/html/", so basePath needs a trailing slash.
	 */
	public Config(Activity ctx, String basePath) {
		this.ctx = ctx;
		this.basePath = basePath;
		this.apiPath = basePath + "api/";
		this.htmlPath = basePath + "html/";
		dbHelper = DbHelper.getInstanceLocal(ctx);
		init();
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 初始化
	 * 这里初始化配置信息，以此来确定从哪里读取数据以及映射关系
	 */
	public void init() {
		/**初始化后台服务类*/
		try {
			// Splitting on runs of CR/LF handles both LF and CRLF files and merges empty lines. If
			// the asset is missing or unreadable, the IOException is caught below, no services are
			// loaded, and no result handlers are registered.
			String service[] = FileUtil.readAll(ctx.getAssets().open("component_class.conf"), "utf-8").split("[\r\n]+");
			for (String serviceName: service) {
				if (StringUtils.isBlank(serviceName)) {
					continue;
				}
				// Lines whose trimmed text starts with "#" are comments.
				if (serviceName.trim().startsWith("#")) {
					continue;
				}
				Object obj = null;
				try {
					// Each class needs a public no-argument constructor. A class that fails to
					// load or construct is skipped, and the remaining lines are still processed.
					Class<?> clazz = Class.forName(serviceName.trim());
					obj = clazz.newInstance();
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				// Objects that are not NativeService are dropped. Each service is initialised with
				// this Config before it is stored, so during init it can call genRequestCode and
				// getCtx. A later service with the same name replaces an earlier one.
				if (obj instanceof NativeService) {
					((NativeService)obj).init(this);
					serviceMap.put(((NativeService)obj).getName(), (NativeService)obj);
				}
			}
			// Must run after every service is initialised, because the services create their
			// result handlers, and the request codes for them, during init.
			this.initActivityResultHandler();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 所有的NativeService在完成任务之后调用
	 */
	public void onFinish() {
		if (serviceMap.size() > 0) {
			for (NativeService ns: serviceMap.values()) {
				ns.onFinish(this);
			}
		}
	}

	@JavascriptInterface
	public String getApiPath() {
		return apiPath;
	}

	@JavascriptInterface
	public String getFsPath() {
		return fsPath;
	}

	@JavascriptInterface
	public String getApiVersion() {
		return apiVersion;
	}

	@JavascriptInterface
	public String getBasePath() {
		return basePath;
	}

	@JavascriptInterface
	public String getHtmlPath() {
		return htmlPath;
	}

	@JavascriptInterface
	public boolean isDebug() {
		return debug;
	}

	@JavascriptInterface
	public Object getService(String name) {
		return serviceMap.get(name);
	}

	@JavascriptInterface
	public String getPackgeName() {
		return packgeName;
	}

	public ArrayList<Object> getServiceList() {
		return new ArrayList<Object> (serviceMap.values());
	}

	public void setService(String name, NativeService service) {
		serviceMap.put(name, service);
	}

	public void setApiPath(String apiPath) {
		this.apiPath = apiPath;
	}

	public void setFsPath(String fsPath) {
		this.fsPath = fsPath;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public void setHtmlPath(String htmlPath) {
		this.htmlPath = htmlPath;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	
	public void setPackgeName(String packgeName) {
		this.packgeName = packgeName;
	}

	/**
	 * Post-increment hands out 0, 1, 2 and so on. Codes are unique only within this Config
	 * instance.
	 */
	public int genRequestCode() {
		return requestCodeIdx++;
	}

	public WebView getWebView() {
		return webView;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	public Activity getCtx() {
		return ctx;
	}

	public DbHelper getDbHelper() {
		return dbHelper;
	}

	/**
	 * 对于申请了activity onresult的服务，我们把他们注册到全局中
	 */
	public void initActivityResultHandler() {
		for (NativeService nativeService : this.serviceMap.values()) {
			List<ActivityResultHandler> result = nativeService.getActivityResultHandler();
			if (result != null && !result.isEmpty()) {
				for (ActivityResultHandler resultHandler: result) {
					// If two handlers report the same request code, the one put last wins.
					this.activityResultHandlerMap.put(resultHandler.getRequestCode(), resultHandler);
				}
			}
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Example: a handler registered with code 3 receives a result with code 3. An unregistered
		// code other than the special one below is ignored.
		ActivityResultHandler activityResultHandler = this.activityResultHandlerMap.get(requestCode);
		if (activityResultHandler != null) {
			try {
				// Exceptions from a handler are printed and not rethrown, so a failing handler
				// does not break the Activity callback.
				activityResultHandler.onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 6709) {
			// 未注册的请求码6709交给媒体服务处理
			((MediaManager)this.serviceMap.get("mediaManager")).onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onEvent(String event, String data) {
		// Every service receives every event and must ignore the names it does not handle itself.
		for (NativeService nativeService: serviceMap.values()) {
			nativeService.onEvent(event, data);
		}
	}

	/**
	 * 关闭代码
	 */
	public void close() {
		// Only the database helper is closed here. Services are released separately through
		// onFinish.
		this.dbHelper.close();
	}
}
