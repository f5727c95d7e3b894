/*
 * Performs one AJAX-style HTTP call for a web page and publishes the outcome as an
 * "event_ajax_request" event keyed by the caller's token. run() drives the blocking path:
 * doRequest() opens an HttpURLConnection from the request DTO and sends its headers and optional
 * body, then readContent() gathers the reply text into an AjaxResponseDto. getRequestFormNet() is
 * a separate asynchronous path through RequestHttp that emits the same event shape from its
 * callbacks. The connection is kept in a field so run() can disconnect it after doRequest()
 * returns or throws.
 */
package com.garlerel.h5frame.network;

import com.alibaba.fastjson.JSON;
import com.garlerel.h5frame.event.HandlerCenter;
import com.garlerel.h5frame.network.dto.AjaxRequestDto;
import com.garlerel.h5frame.network.dto.AjaxResponseDto;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.remoteservice.RequestHttp;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 请求任务
 */
public class RequestTask implements Runnable {

	/**
	 * Set by doRequest() and read by run()'s finally block; stays null if the URL cannot be
	 * opened, and then there is nothing to disconnect.
	 */
	HttpURLConnection huc = null;

	AjaxRequestDto request;
	String token;

	public RequestTask(AjaxRequestDto request, String token) {
		this.request = request;
		this.token = token;
	}

	/**
	 * Only IOException becomes a "fail" event; a runtime exception escapes run() before the event
	 * is sent, so nothing is published for it.
	 */
	public void run() {

		HashMap<String, Object> event = new HashMap<String, Object>();
		event.put("token", token);

		try {
			AjaxResponseDto ajaxResponseDto = doRequest();
			event.put("flag", "success");
			event.put("response", ajaxResponseDto);
		} catch (IOException e) {
			e.printStackTrace();
			event.put("flag", "fail");
		} finally {
			if (huc != null) {
				huc.disconnect();
			}
		}
		HandlerCenter.createEvent("event_ajax_request",
				JSON.toJSONString(event));

	}

	public void getRequestFormNet() {

		// Unlike doRequest(), this path passes no request method, fixes the status at 200 and
		// records no response headers.
		RequestHttp.h5Request(request.getUrl(), request.getRequestHeaders(), request.getBody(), new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				HashMap<String, Object> event = new HashMap<String, Object>();
				event.put("token", token);
				event.put("flag", "fail");
				HandlerCenter.createEvent("event_ajax_request",
						JSON.toJSONString(event));
			}

			@Override
			public void onResponse(String response, int id) {
				HashMap<String, Object> event = new HashMap<String, Object>();
				event.put("token", token);
				try {
					AjaxResponseDto ajaxResponseDto = new AjaxResponseDto();
					ajaxResponseDto.setToken(token);
					ajaxResponseDto.setRequest(RequestTask.this.request);
					ajaxResponseDto.setStatusCode(200);
					ajaxResponseDto.setContentType(0);
					ajaxResponseDto.setContent(response);
					event.put("flag", "success");
					event.put("response", ajaxResponseDto);
				} catch (Exception e) {
					e.printStackTrace();
					event.put("flag", "fail");
				}
				HandlerCenter.createEvent("event_ajax_request", JSON.toJSONString(event));
			}
		});

	}

	public AjaxResponseDto doRequest() throws IOException {
		long t0 = System.currentTimeMillis();
		URL url = new URL(request.getUrl());
		huc = (HttpURLConnection) url.openConnection();
		huc.setRequestMethod(request.getMethod());
		huc.setConnectTimeout(10 * 1000);
		huc.setReadTimeout(10 * 1000);

		Iterator<String> iterator = request.getRequestHeaders().keySet()
				.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = request.getRequestHeaders().get(key);
			huc.setRequestProperty(key, value);
		}
		// The body is sent only when non-blank, encoded as UTF-8; setDoOutput must be called
		// before getOutputStream.
		if (StringUtils.isNotBlank(request.getBody())) {
			huc.setDoOutput(true);
			OutputStreamWriter owr = new OutputStreamWriter(
					huc.getOutputStream(), "utf-8");
			owr.write(request.getBody());
			owr.flush();
		}
		AjaxResponseDto ajaxResponseDto = new AjaxResponseDto();
		ajaxResponseDto.setToken(token);
		ajaxResponseDto.setRequest(this.request);
		// getResponseCode() is what actually sends the request and waits for the status line.
		ajaxResponseDto.setStatusCode(huc.getResponseCode());
		Map<String, List<String>> headerFields = huc.getHeaderFields();
		Map<String, String> headers = new HashMap<String, String>();
		// Only the first value of each header name is kept, e.g. two Set-Cookie lines reduce to
		// the first one.
		for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
			if (entry.getValue() != null && entry.getValue().size() > 0) {
				headers.put(entry.getKey(), entry.getValue().get(0));
			}
		}
		ajaxResponseDto.setHeaderJSON(JSON.toJSONString(headers));
		ajaxResponseDto.setContentType(0);
		String content = readContent(huc);
		ajaxResponseDto.setContent(content);
		return ajaxResponseDto;
	}

	/**
	 * HttpURLConnection.getInputStream throws for 4xx and 5xx statuses, so such replies surface as
	 * IOException and become "fail" in run().
	 */
	public static String readContent(HttpURLConnection huc) throws IOException {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					huc.getInputStream(), "utf-8"));
			StringBuffer stringBuffer = new StringBuffer();
			char[] buff = new char[1024];
			int len = -1;
			// Reads 1024-char chunks until the reader reports end of stream with -1.
			while ((len = reader.read(buff)) > 0) {
				stringBuffer.append(buff, 0, len);
			}
			return stringBuffer.toString();
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

}
