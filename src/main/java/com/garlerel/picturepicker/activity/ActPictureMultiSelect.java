/*
 * Picture picker for several images. onCreate sets up the title bar and a three-column grid, then
 * loadPictures scans the folders on a background thread and shows the first one. pictureList holds
 * the current folder's pictures and selectList the chosen ones; the adapter holds both lists by
 * reference, so a change only needs a notify call. Tapping a picture or its check mark toggles it,
 * the title's centre opens ActFolderSelect, and the right button returns a copy of the selection
 * through resultData.
 */
package com.garlerel.picturepicker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.image.R;
import com.garlerel.imagelibrary.utils.ToastUtil;
import com.garlerel.picturepicker.adapter.PictureSelectAdpter;
import com.garlerel.picturepicker.base.PictureBaseAct;
import com.garlerel.picturepicker.base.PicturePickerFinal;
import com.garlerel.picturepicker.entity.PictureFolderInfo;
import com.garlerel.picturepicker.entity.PictureInfo;
import com.garlerel.picturepicker.utils.EventHandlerCode;
import com.garlerel.picturepicker.utils.PictureDataSourceUtil;
import com.garlerel.picturepicker.view.PictureCommonTitleView;
import com.garlerel.picturepicker.view.PictureSelectItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * desc:多选图片，最多选 PictureConfig.getMaxSize() 张（不大于 0 时不限），标题切换目录
 * </p >
 */
public class ActPictureMultiSelect extends PictureBaseAct {

    protected PictureCommonTitleView titleView;
    protected PictureSelectAdpter<PictureInfo> adapter;
    protected final List<PictureInfo> pictureList = new ArrayList<>();
    /**
     * Kept in tap order; onPictureClick removes before it adds, so a tap never adds a picture
     * twice.
     */
    protected final ArrayList<PictureInfo> selectList = new ArrayList<>();
    private ArrayList<PictureFolderInfo> folderList = new ArrayList<>();
    /**
     * Index into folderList of the folder on screen, sent to ActFolderSelect.
     */
    private int currentFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_act_picture_select);
        titleView = (PictureCommonTitleView) findViewById(R.id.picture_common_title_view);
        titleView.setLfetRight(true, isMulti());
        titleView.setTitleLeftDrawableLfet(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pp_ic_left_arrow));
        titleView.setOnTitleClickListener(new PictureCommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // A copy is handed over, so later changes to selectList do not reach the result.
                resultData(new ArrayList<>(selectList));
                finish();
            }

            @Override
            public void onCenterClick() {
                Intent intent = new Intent(ActPictureMultiSelect.this, ActFolderSelect.class);
                intent.putExtra(ActFolderSelect.CURRENT_SELECT_FOLDER, currentFolder);
                startActivityForResult(intent, EventHandlerCode.ACT_FOLDER_SELECT_REQUESTCODE);
            }
        });
        updateTitleRight();

        int space = (int) (4 * getResources().getDisplayMetrics().density);
        // space is 4 dp in pixels, for example 12 px at density 3. Each cell is the screen width
        // minus two gaps, split three ways: on a 1080 px screen, (1080 - 24) / 3 = 352 px square.
        int size = (getResources().getDisplayMetrics().widthPixels - 2 * space) / 3;
        RecyclerView pictureRv = (RecyclerView) findViewById(R.id.picture_rv);
        pictureRv.setLayoutManager(new GridLayoutManager(this, 3));
        pictureRv.addItemDecoration(new PictureSelectItemDecoration(space));
        adapter = new PictureSelectAdpter<>(pictureList, selectList, isMulti(), size, size);
        // Tapping the image and tapping its check mark both toggle the selection in the same way.
        adapter.setOnItemClickListener(new PictureSelectAdpter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onPictureClick(position);
            }

            @Override
            public void onChekClick(View view, int position) {
                onPictureClick(position);
            }
        });
        pictureRv.setAdapter(adapter);
        loadPictures();
    }

    protected boolean isMulti() {
        return true;
    }

    /**
     * Adds the picture to the selection or takes it out; a full selection refuses more.
     */
    protected void onPictureClick(int position) {
        PictureInfo info = pictureList.get(position);
        // remove returns true when the picture was already chosen, so one call both detects and
        // undoes a selection; matching uses PictureInfo.equals.
        if (!selectList.remove(info)) {
            int max = PicturePickerFinal.getPictureConfig().getMaxSize();
            // Checked only when adding, and a max of 0 or less means no limit. With max 9 and 9
            // chosen, a tenth tap shows the toast and changes nothing.
            if (max > 0 && selectList.size() >= max) {
                ToastUtil.showShort(getApplicationContext(), getString(R.string.pp_max_select, max));
                return;
            }
            selectList.add(info);
        }
        // Only the tapped cell is redrawn, since only its check state changed.
        adapter.notifyItemChanged(position);
        updateTitleRight();
    }

    private void updateTitleRight() {
        int max = PicturePickerFinal.getPictureConfig().getMaxSize();
        // For example, 3 chosen with max 9 shows pp_finish followed by (3/9); with no limit it
        // shows just (3).
        titleView.setTitleRightTxt(getString(R.string.pp_finish) + "(" + selectList.size() + (max > 0 ? "/" + max : "") + ")");
    }

    /**
     * MediaStore is scanned off the main thread; pictures of the config's selected list come back
     * already selected.
     */
    private void loadPictures() {
        new Thread() {
            @Override
            public void run() {
                final List<PictureInfo> selected = new ArrayList<>();
                final List<PictureFolderInfo> folders = PictureDataSourceUtil.getAllPictureFolder(getApplicationContext(), selected);
                // The lists are changed only on the UI thread, because the adapter reads them
                // while drawing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        folderList = new ArrayList<>(folders);
                        selectList.addAll(selected);
                        updateTitleRight();
                        showFolder(0);
                    }
                });
            }
        }.start();
    }

    private void showFolder(int index) {
        // currentFolder is set first, so the folder screen is later sent the right index.
        currentFolder = index;
        PictureFolderInfo folder = folderList.get(index);
        // The list is cleared and refilled in place rather than replaced, because the adapter
        // holds this same list.
        pictureList.clear();
        pictureList.addAll(folder.getPictureList());
        // The ▾ marks the title as the folder switcher that onCenterClick opens.
        titleView.setTiteTxt(folder.getFolderName() + " ▾");
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result from either screen leaves the picker unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == EventHandlerCode.ACT_FOLDER_SELECT_REQUESTCODE && data != null) {
            int index = data.getIntExtra(ActFolderSelect.CURRENT_SELECT_FOLDER, 0);
            // A missing extra gives 0, and an index outside folderList is ignored instead of
            // making showFolder throw.
            if (index >= 0 && index < folderList.size()) {
                showFolder(index);
            }
        } else if (requestCode == EventHandlerCode.ACT_PREVIEW_REQUESTCODE) {
            // The editor has returned the picture.
            finish();
        }
    }
}
