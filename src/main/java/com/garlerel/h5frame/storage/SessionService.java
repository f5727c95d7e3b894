/*
 * Registered as "sessionManager", it gives page script the current session UUID and tenant id from
 * the shared-preferences singleton. StorageService looks it up by that name to scope stored items
 * to a session.
 */
package com.garlerel.h5frame.storage;

import android.webkit.JavascriptInterface;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.service.NativeService;

import java.util.List;

public class SessionService implements NativeService {
	
	Config config = null;

	@JavascriptInterface
	public String getCurrentSessionUuid(){
		// Read fresh on every call, so a session change shows up at once.
		return SharePreferencesManagers.INSTANCE.getSessionUuid();
	}

	@JavascriptInterface
	public String getCurrentTenantId(){
		return SharePreferencesManagers.INSTANCE.getTenantId();
	}

	@Override
	public void init(Config config) {
		this.config = config;
	}

	@Override
	public String getName() {
		return "sessionManager";
	}

	@Override
	public List<ActivityResultHandler> getActivityResultHandler() {
		return null;
	}

	@Override
	public void onEvent(String event, String data) {

	}

	@Override
	public void onFinish(Config config) {

	}
}
