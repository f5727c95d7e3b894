/*
 * Lets page script open the phone dialer through the native service named "phoneManager". init
 * must run first, because the stored Config supplies the context that launches the dialer.
 */
package com.garlerel.h5frame.phone;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.service.NativeService;

import java.util.List;

public class PhoneManager implements NativeService {

	Config config = null;

	@JavascriptInterface
	public void makePhoneCall(String data) {
		// The number is appended to "tel:" unchanged, and ACTION_DIAL only opens the dialer with
		// the number filled in; it does not place the call.
		Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"+data));

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		config.getCtx().startActivity(intent);
	}

	@Override
	public String getName() {
		return "phoneManager";
	}


	@Override
	public void onEvent(String event, String data) {

	}

	@Override
	public void init(Config config) {
		this.config = config;
	}

	@Override
	public List<ActivityResultHandler> getActivityResultHandler() {
		return null;
	}

	@Override
	public void onFinish(Config config) {

	}
}
