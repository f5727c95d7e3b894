/*
 * Lets the web page open a native blessing-voice picker and receive the selection.
 * selectBlessingVoice reads an optional voiceBlessId from the page's JSON. It starts
 * ActSelectVoice for a result with that id and a fresh token. VoiceSelectorResultHandler gets the
 * result, stores it in this pool under the token the activity returns, and notifies the page,
 * which then fetches the data with getData.
 */
package com.garlerel.h5frame.blessing;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.garlerel.transmission.util.JsonUtil;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.service.NativeService;
import com.garlerel.h5frame.util.DataPool;
import com.garlerel.baseframe.utils.StringUtils;
import com.garlerel.yxsmarteducationlibrary.main.message.greet.ActSelectVoice;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

/**
 * 祝福声音实现
 */
public class BlessingManager extends DataPool<ResultDataDto> implements NativeService {
    private static final String TAG = "BlessingManager";
    Config config = null;
    /**
     * Created in init; selectBlessingVoice needs its request code, so init must run first.
     */
    VoiceSelectorResultHandler voiceSelectorResultHandler = null;


    @Override
    public void init(Config config) {
        this.config = config;
        voiceSelectorResultHandler = new VoiceSelectorResultHandler(config, this);
    }

    @Override
    public List<ActivityResultHandler> getActivityResultHandler() {
        return Arrays.asList((ActivityResultHandler) voiceSelectorResultHandler);
    }

    @Override
    public String getName() {
        return "blessingManager";
    }

    @JavascriptInterface
    public void selectBlessingVoice(String jsonStr) {
        Timber.i("switch url:%s", jsonStr);
        // Sent to the picker in the "token" extra; the handler keys the pooled result by the
        // "token" extra of the returned intent.
        String token = UUID.randomUUID().toString();
        Intent intent = null;
        intent = new Intent(config.getCtx(), ActSelectVoice.class);
        // Default sent when jsonStr is blank, parses to null, or has no id: "{}" sends -1000,
        // while {"voiceBlessId":5} sends 5.
        Long voiceBlessId = -1000L;
        if (StringUtils.isNotBlank(jsonStr)) {
            SelectVoiceDao selectVoiceDao = JsonUtil.getObject(jsonStr, SelectVoiceDao.class);
            if (selectVoiceDao != null && selectVoiceDao.getVoiceBlessId() != null) {
                voiceBlessId = selectVoiceDao.getVoiceBlessId();
            }

        }
        Bundle bundle = new Bundle();
        bundle.putLong("voiceBlessId", voiceBlessId);
        bundle.putString("token", token);
        intent.putExtras(bundle);
        // The result is routed back to voiceSelectorResultHandler because it uses that handler's
        // request code.
        this.config.getCtx().startActivityForResult(intent, voiceSelectorResultHandler.getRequestCode());

    }


    @Override
    public void onEvent(String ev, String jsonStr) {

    }

    @Override
    public void onFinish(Config config) {

    }

    @JavascriptInterface
    public String getData(String token) {
        // Returns "" for an unknown or already-popped token, otherwise the DTO as JSON.
        ResultDataDto obj = popData(token);
        if (obj == null) {
            return "";
        }

        return JSON.toJSONString(obj);
    }
}
