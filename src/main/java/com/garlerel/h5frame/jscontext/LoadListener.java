/*
 * Stores a Context and a WebView given at construction, which callers can read and replace through
 * plain getters and setters.
 */
package com.garlerel.h5frame.jscontext;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/** webview监听 */
public class LoadListener {
	Context ctx;
	WebView view;


	public LoadListener(Context ctx, WebView view) {
		this.ctx = ctx;
		this.view  = view;
	}

	public void fireLoadComplete() {
		
	}
	
	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public WebView getView() {
		return view;
	}

	public void setView(WebView view) {
		this.view = view;
	}
	
}
