/*
 * Lets the user pick one blessing voice from the server list and hands the pick back to the
 * caller. onCreate reads the preselected id and sets up the title bar and list, then loadVoices
 * fetches the voices and ticks the matching one. Tapping a row moves the single tick there, and
 * the right title button packs the ticked voice into the result and finishes.
 */
package com.garlerel.yxsmarteducationlibrary.main.message.greet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.BaseActYx;
import com.garlerel.application.CommonRecyclerAdapter;
import com.garlerel.baseprojectframelibrary.utils.ToastUtil;
import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.callback.RxUtils;
import com.garlerel.callback.ServerApi;
import com.garlerel.callback.YxResponse;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.message.greet.entity.ItemVoiceBless;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 选择祝福语音（页面 blessingManager.selectBlessingVoice 打开）。extras：voiceBlessId（-1000 为未选）、
 * token；确定后返回 data = [{"voiceBlessId":..}] 和原 token。
 */
public class ActSelectVoice extends BaseActYx {

    /**
     * The adapter, the tap handler and returnSelected all share this one list, so a tick set in it
     * is what gets returned.
     */
    private final List<ItemVoiceBless> voices = new ArrayList<>();
    private SelectVoiceAdapter adapter;
    private View emptyTxt;
    /**
     * Read once in onCreate and used only when the list arrives, so later taps change the ticks
     * but not this value.
     */
    private long voiceBlessId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_voice);
        voiceBlessId = getIntent().getLongExtra("voiceBlessId", -1000L);
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.common_title_view);
        titleView.setTiteText(R.string.greet_select_voice);
        titleView.setLfetRight(true, true);
        titleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        titleView.setTitleRightTxt(getString(R.string.greet_confirm));
        titleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                returnSelected();
            }

            @Override
            public void onCenterClick() {
            }
        });
        emptyTxt = findViewById(R.id.empty_txt);
        RecyclerView voiceRv = (RecyclerView) findViewById(R.id.voice_rv);
        voiceRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectVoiceAdapter(voices);
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Ticks the tapped position and clears every other row, so at most one voice is
                // selected after any tap; tapping row 2 after row 0 leaves only row 2 ticked.
                for (int i = 0; i < voices.size(); i++) {
                    voices.get(i).setSelected(i == position);
                }
                // All rows are redrawn because the previously ticked row can be anywhere in the
                // list.
                adapter.notifyDataSetChanged();
            }
        });
        voiceRv.setAdapter(adapter);
        loadVoices();
    }

    private void loadVoices() {
        ServerApi.<List<ItemVoiceBless>>getData(new TypeToken<YxResponse<List<ItemVoiceBless>>>() {
        }.getType(), RequestConfig.buildUrl(RequestConfig.INQUIRE_VOICE_BLESS_LIST), new HttpParams())
                .compose(RxUtils.<YxResponse<List<ItemVoiceBless>>>io2main())
                .subscribe(new Observer<YxResponse<List<ItemVoiceBless>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(YxResponse<List<ItemVoiceBless>> response) {
                        // Cleared before adding, so a response with null datas leaves an empty
                        // list and shows the empty text.
                        voices.clear();
                        if (response.datas != null) {
                            voices.addAll(response.datas);
                        }
                        for (ItemVoiceBless voice : voices) {
                            // A voice with a null id is never ticked. With the default -1000,
                            // nothing is ticked unless a voice has that id.
                            voice.setSelected(voice.getVoiceBlessId() != null && voice.getVoiceBlessId() == voiceBlessId);
                        }
                        adapter.updateDataChanged(voices);
                        emptyTxt.setVisibility(voices.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showShort(ActSelectVoice.this, e.getMessage());
                        emptyTxt.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void returnSelected() {
        // Collects every ticked voice: with no tick the data is [], and with voice 5 ticked it is
        // [{"voiceBlessId":5}].
        JSONArray selected = new JSONArray();
        for (ItemVoiceBless voice : voices) {
            if (voice.isSelected()) {
                JSONObject item = new JSONObject();
                item.put("voiceBlessId", voice.getVoiceBlessId());
                selected.add(item);
            }
        }
        Intent data = new Intent();
        data.putExtra("data", selected.toJSONString());
        // The incoming token is echoed back unchanged, or null if none came in.
        data.putExtra("token", getIntent().getStringExtra("token"));
        setResult(RESULT_OK, data);
        finish();
    }
}
