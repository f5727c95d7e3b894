/*
 * Handles the class selector's activity result. It reduces the returned JSON array to
 * classId/className maps and stores them in the shared DataPool under the returned token. It then
 * calls the page's _android_on_class_select with that token. The request code comes from Config at
 * construction and is the code the selector is started with.
 */
package com.garlerel.h5frame.student;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.util.DataPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassSelectorResultHandler implements ActivityResultHandler {

	Config config;
	
	int requestCode;
	
	DataPool<ResultDataDto> dp = null;
	
	public ClassSelectorResultHandler(Config config,DataPool<ResultDataDto> dp){
		this.config = config;
		this.dp = dp;
		this.requestCode = config.genRequestCode();
	}

	@Override
	public int getRequestCode() {
		return requestCode;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no result Intent, nothing is pooled and the page gets no callback.
		if (data == null) {
			return;
		}
		String dataJStr = data.getStringExtra("data");
		System.out.println("ddddddddddddddddddddddddddddddddddddddd");
		// For example, [{"classId":"7","className":"A","x":1}] becomes one map holding only
		// classId and className; other fields are dropped.
		JSONArray datas = (JSONArray)JSONArray.parse(dataJStr);
		List<HashMap<String,Object>> dataList = new ArrayList<HashMap<String,Object>>(datas.size());
		for (int i = 0; i < datas.size(); i++) {
			JSONObject orgObj = datas.getJSONObject(i);
			HashMap<String,Object> m = new HashMap<String,Object>(3);
			m.put("classId", orgObj.getString("classId"));
			m.put("className", orgObj.getString("className"));
			dataList.add(m);
		}
		String token = data.getStringExtra("token");

		ResultDataDto result = new ResultDataDto();
		result.setToken(token);
		result.setData(dataList);
		// The data is pooled before the page is notified, so a getData(token) made from the
		// callback finds it.
		dp.addToPool(result);

		config.getWebView().loadUrl("javascript:_android_on_class_select(\"" + token + "\");");

	}

}
