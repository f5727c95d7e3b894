package com.garlerel.yxsmarteducationlibrary.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.BaseActYx;
import com.garlerel.yxsmarteducation.R;

/**
 * Search screens of the pickers and the directory: a search box searched on every change, the
 * result list, and (for pickers) the selected count and ok button. Cancel and back end with
 * RESULT_OK; ok ends with 16385 (the calling picker confirms).
 */
abstract class ActInquiryBase extends BaseActYx {
    static final int RESULT_CONFIRM = 16385;

    protected EditText searchEdit;
    protected RecyclerView recyclerView;
    protected TextView countTxt;
    private ProgressBar progressBar;
    private View noContent;
    private TextView noContentTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_inquiry);
        searchEdit = findViewById(R.id.edit_search);
        recyclerView = findViewById(R.id.contact_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        countTxt = findViewById(R.id.selector_txt);
        progressBar = findViewById(R.id.progressBar);
        noContent = findViewById(R.id.no_content_ll);
        noContentTxt = findViewById(R.id.no_content_txt);
        findViewById(R.id.bottom_layout).setVisibility(isPicker() ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> onBack(RESULT_OK));
        findViewById(R.id.ok_txt).setOnClickListener(v -> onBack(RESULT_CONFIRM));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        setLoading(false);
        init();
    }

    protected abstract boolean isPicker();

    /** Reads the extras and sets the adapter; runs once the views are found. */
    protected abstract void init();

    protected abstract void search(String key);

    protected void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /** Shows the "nothing found" line when a non-empty key found nothing. */
    protected void showEmpty(boolean empty, String key) {
        noContent.setVisibility(empty && !key.isEmpty() ? View.VISIBLE : View.GONE);
        noContentTxt.setText(String.format(getString(R.string.search_uncontent), key));
    }

    protected void onBack(int resultCode) {
        setResult(resultCode, new Intent());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack(RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
