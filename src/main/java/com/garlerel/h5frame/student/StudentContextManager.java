/*
 * Native service that is also the DataPool for class-selection results. callClassSelector starts
 * the grade selector with a fresh token and the handler's request code. The handler pools the
 * result, and page script then reads it by token through getData. init must run first, because it
 * creates the handler.
 */
package com.garlerel.h5frame.student;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.service.NativeService;
import com.garlerel.h5frame.util.DataPool;
import com.garlerel.selector.ActGradeSelector;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class StudentContextManager  extends DataPool<ResultDataDto> implements NativeService {
	private static final String TAG = StudentContextManager.class.getSimpleName();

	ClassSelectorResultHandler classSelectorResultHandler = null;

	Config config = null;
	
	@Override
	public String getName() {
		return "StudentContextManager";
	}

	@Override
	public void init(Config config) {
		this.config = config;
		this.classSelectorResultHandler = new ClassSelectorResultHandler(config,this);
	}

	@Override
	public List<ActivityResultHandler> getActivityResultHandler() {

		// Returns the single handler; before init, that entry is null.
		return Arrays.asList(new ActivityResultHandler[]{classSelectorResultHandler});
	}

	@Override
	public void onEvent(String event, String data) {

	}

	@JavascriptInterface
	public String getData(String token) {
		ResultDataDto t = popData(token);
		if(t == null){
			// Returns an empty string, not null, when nothing is pooled for the token.
			return "";
		}
		return JSON.toJSONString(t);
	}

	@JavascriptInterface
	public void callClassSelector(String data) {
		// Each call makes a new random token; the handler uses the result's "token" extra as the
		// pool key.
		String now =UUID.randomUUID().toString();
		Intent intent = new Intent(config.getCtx(), ActGradeSelector.class);
		intent.putExtra("maxSelecteNum",-1);
		intent.putExtra("token",now);
		// getCtx must return an Activity here for startActivityForResult. The result is routed to
		// the handler by its request code.
		config.getCtx().startActivityForResult(intent,classSelectorResultHandler.getRequestCode());
	}

	@Override
	public void onFinish(Config config) {

	}
}
