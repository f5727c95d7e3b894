/*
 * Screen that lists picture folders and returns the index of the chosen one. It starts from the
 * folder list and selected index passed in the intent, shows them in a vertical list, then reloads
 * all folders on a background thread and swaps them in on the main thread before refreshing the
 * adapter. Tapping a folder returns its position under CURRENT_SELECT_FOLDER with RESULT_OK, while
 * back or the left title button closes without setting a result.
 */
package com.garlerel.picturepicker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.image.R;
import com.garlerel.picturepicker.adapter.FolderSelectAdapter;
import com.garlerel.picturepicker.base.PictureBaseAct;
import com.garlerel.picturepicker.entity.PictureFolderInfo;
import com.garlerel.picturepicker.utils.PictureDataSourceUtil;
import com.garlerel.picturepicker.view.PictureCommonTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * desc:切换目录
 * </p >
 */

public class ActFolderSelect extends PictureBaseAct {

    /**
     * Intent key for the serializable list of PictureFolderInfo supplied by the caller.
     */
    public static final String FOLDER_LSIT = "folder_lsit";
    /**
     * Key used both for the incoming selected index and for the outgoing result index.
     */
    public static final String CURRENT_SELECT_FOLDER = "current_select_folder";
    private PictureCommonTitleView pictureCommonTitleView;
    RecyclerView folderSelectRv;
    FolderSelectAdapter folderSelectAdapter;
    List<PictureFolderInfo> mAllPictureFolderList;
    /**
     * Index of the folder shown as selected, read from the intent with 0 as the default.
     */
    int postion = 0;

    /**
     * Created on the main thread along with the activity, so posts and messages run on the UI
     * thread; every message, whatever its what value, only refreshes the adapter.
     */
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            folderSelectAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_act_folder_select);

        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 捕获返回键被单击的事件
    @Override
    public boolean onKeyDown(int Keycode, KeyEvent event) {
        // Back finishes without setResult, so the caller receives the default cancelled result.
        switch (Keycode) {
            case KeyEvent.KEYCODE_BACK:
                finishActivity();
                return true;
            default:
                return super.onKeyDown(Keycode, event);
        }
    }

    private void initView() {
        initTitleView();
        folderSelectRv = (RecyclerView) findViewById(R.id.folder_rv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        folderSelectRv.setLayoutManager(linearLayoutManager);
    }

    private void initData() {
        postion = getIntent().getIntExtra(CURRENT_SELECT_FOLDER, 0);
        mAllPictureFolderList = (List<PictureFolderInfo>) getIntent().getSerializableExtra(FOLDER_LSIT);

        // A missing extra becomes an empty list, so the adapter and the later clear and addAll
        // never see null.
        if (mAllPictureFolderList == null) {
            mAllPictureFolderList = new ArrayList<>();
        }
        int itemHeight = (int) getResources().getDimension(R.dimen.folder_select_item_height);

        // The same item height dimension is passed for both size arguments.
        folderSelectAdapter = new FolderSelectAdapter(this, mAllPictureFolderList, postion, itemHeight, itemHeight);
        folderSelectAdapter.setOnItemClickListener(onItemClickListener);
        folderSelectRv.setAdapter(folderSelectAdapter);
        // Started last, so the adapter already holds mAllPictureFolderList, which the reload then
        // changes in place.
        getPictures(this);
    }

    private void initTitleView() {
        pictureCommonTitleView = (PictureCommonTitleView) findViewById(R.id.picture_common_title_view);
        pictureCommonTitleView.setTiteText(R.string.pp_picture_folder);
        pictureCommonTitleView.setLfetRight(true, false);
        pictureCommonTitleView.setTitleLeftDrawableLfet(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pp_ic_left_arrow));
        pictureCommonTitleView.setTitleRightTxt(getString(R.string.pp_finish));

        pictureCommonTitleView.setOnTitleClickListener(onTitleClickListener);

    }

    private PictureCommonTitleView.OnTitleClickListener onTitleClickListener = new PictureCommonTitleView.OnTitleClickListener() {
        @Override
        public void onLeftClick() {
            finishActivity();
        }

        @Override
        public void onCenterClick() {

        }

        @Override
        public void onRightClick() {

        }
    };


    /**
     * Folders are queried off the main thread. The list passed in through the intent is cleared
     * and replaced by this fresh query on the main thread, followed by the adapter refresh, both
     * through mHanlder.
     */
    private void getPictures(final Context mContext) {

        new Thread() {
            @Override
            public void run() {
                super.run();
                // Runs on the worker thread; only the result is handed to the handler, so the
                // shared list is touched only on the main thread.
                List<PictureFolderInfo> picturelist = PictureDataSourceUtil.getAllPictureFolder(mContext, new ArrayList<>());
                // 刷新
                mHanlder.post(() -> {
                    mAllPictureFolderList.clear();
                    mAllPictureFolderList.addAll(picturelist);
                });
                // Queued after the posted runnable on the same handler, so the list is replaced
                // before notifyDataSetChanged runs.
                mHanlder.sendEmptyMessage(1);
            }
        }.start();
    }

    FolderSelectAdapter.OnItemClickListener onItemClickListener = new FolderSelectAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent();
            // The position indexes the list as last shown, which may already be the reloaded one.
            intent.putExtra(CURRENT_SELECT_FOLDER, position);
            setResult(RESULT_OK, intent);
            finishActivity();

        }
    };

    private void finishActivity() {
        finish();
    }
}
