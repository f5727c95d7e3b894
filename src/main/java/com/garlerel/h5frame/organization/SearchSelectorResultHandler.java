/*
 * Converts the search screen's single chosen person into pooled data and notifies the page. The
 * "data" extra is parsed with Gson into a SearchResultBean. Its head, accountId, name and position
 * are stored as pictureUuid, accountId, fullName and title in a one-element list. A fresh token is
 * attached, and _android_on_search_select receives that token so the page can call getData.
 */
package com.garlerel.h5frame.organization;

import android.content.Intent;

import com.google.gson.Gson;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.util.DataPool;
import com.garlerel.yxsmarteducationlibrary.main.contact.search.SearchResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 搜索选择器 处理类
 */
public class SearchSelectorResultHandler implements ActivityResultHandler {

    DataPool<ResultDataDto> dp = null;
    Config config;
    int requestCode;

    public SearchSelectorResultHandler(final Config conf, DataPool<ResultDataDto> dp) {
        this.config = conf;
        this.dp = dp;
        this.requestCode = config.genRequestCode();
    }

    /**
     * A null Intent is ignored. Otherwise exactly one person map is produced.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        List<HashMap<String, Object>> person = new ArrayList<>();
        String dataStr = data.getStringExtra("data");

        Gson gson = new Gson();
        SearchResultBean searchResultBean = gson.fromJson(dataStr, SearchResultBean.class);

        HashMap<String, Object> personMap = new HashMap<>(4);
        personMap.put("pictureUuid", searchResultBean.getHead());
        personMap.put("accountId",searchResultBean.getAccountId());
        personMap.put("fullName", searchResultBean.getName());
        personMap.put("title", searchResultBean.getPosition());
        person.add(personMap);
        // The search screen is started without a token, so the key is created here instead of read
        // from the Intent.
        String t = UUID.randomUUID().toString();

        ResultDataDto resultDataDto = new ResultDataDto();
        resultDataDto.setToken(t);
        resultDataDto.setData(person);
        dp.addToPool(resultDataDto);
        String url = "javascript:_android_on_search_select(\"" + t + "\");";
        config.getWebView().loadUrl(url);
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }
}
