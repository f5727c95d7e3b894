/*
 * Serves a stored reply for an AJAX request from the local "netcache" key-value table, publishing
 * it as an "event_ajax_request" success marked as cached. A blank cache key or no stored row
 * publishes nothing, so in those cases the caller gets no event from this task.
 */
package com.garlerel.h5frame.network;

import com.alibaba.fastjson.JSON;
import com.garlerel.h5frame.event.HandlerCenter;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.network.dto.AjaxRequestDto;
import com.garlerel.h5frame.network.dto.AjaxResponseDto;
import com.garlerel.h5frame.persist.KVStorage;
import com.garlerel.baseframe.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public class UseCacheTask implements Runnable {
	private static final String TAG = "UseCacheTask";

	Config config;

	AjaxRequestDto request;
	String token;

	public UseCacheTask(Config config, AjaxRequestDto request, String token) {
		super();
		this.config = config;
		this.request = request;
		this.token = token;

	}

	public void run() {
		loadCache();
	}

	public void loadCache() {
		if (StringUtils.isBlank(request.getCacheKey())) {
			return;
		}

		List<KVStorage> listFromCache = config
				.getDbHelper()
				.getReadSession()
				.getKVStorageDao()
				.queryRaw("where component_name=?  and key =?", "netcache",
						request.getCacheKey());
		if (listFromCache.isEmpty()) {
			return;
		}

		// Only the first matching row is used; its value becomes the content with a fixed status
		// of 200.
		KVStorage kvStorage = listFromCache.get(0);
		HashMap<String, Object> event = new HashMap<String, Object>();
		event.put("token", token);
		AjaxResponseDto ajaxResponseDto = new AjaxResponseDto();
		ajaxResponseDto.setRequest(request);
		ajaxResponseDto.setToken(token);
		ajaxResponseDto.setContent(kvStorage.getVal());
		ajaxResponseDto.setContentType(0);
		ajaxResponseDto.setStatusCode(200);
		ajaxResponseDto.setCache(true);

		event.put("flag", "success");
		event.put("response", ajaxResponseDto);
		HandlerCenter.createEvent("event_ajax_request",
				JSON.toJSONString(event));

	}

}
