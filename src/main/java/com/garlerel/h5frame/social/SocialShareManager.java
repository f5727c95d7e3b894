/*
 * Registered as "socialShareManager". Page script passes JSON, which is parsed into a ShareDto and
 * shared through ShareTask.
 */
package com.garlerel.h5frame.social;

import android.webkit.JavascriptInterface;

import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.service.NativeService;
import com.garlerel.h5frame.social.dto.ShareDto;
import com.garlerel.transmission.util.JsonUtil;

import java.util.List;

public class SocialShareManager implements NativeService {

	Config config;
	@Override
	public void init(Config config) {
		this.config = config;
		initHandler();
	}

	@Override
	public String getName() {
		return "socialShareManager";
	}

	/**
	 * Called by init after config is stored; it does no work.
	 */
	public void initHandler() {
	}

	@JavascriptInterface
	public void share(String data) {
		// run() is called directly, so sharing happens synchronously on the JavaScript bridge
		// thread rather than on a new thread.
		new ShareTask(config, JsonUtil.getObject(data, ShareDto.class)).run();
	}


	@Override
	public void onEvent(String event, String data) {

	}

	@Override
	public List<ActivityResultHandler> getActivityResultHandler() {
		return null;
	}

	@Override
	public void onFinish(Config config) {

	}
}
