/*
 * Lets the user pick a destination folder for an upload by stacking FragUploadtoComponent pages in
 * a BreadCrumLayout. onCreate inflates the layout, builds the title bar and breadcrumb in initUI,
 * then initData reads the launching intent and pushes the root level. When a non-negative pan type
 * is passed, it also pushes one page per saved path entry, which restores a previously opened
 * folder chain. Each push sets the title to that level's name. Tapping a breadcrumb reloads that
 * page and retitles the screen.
 */
package com.garlerel.cloudplate;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garlerel.baseprojectframelibrary.view.CommonTitleView;
import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.fragment.FragUploadtoComponent;
import com.garlerel.cloudplate.view.BreadCrumLayout;
import com.garlerel.yxsmarteducation.R;

import java.util.List;

/**
 * 上传文件到网盘的controller类
 */
public class ActUploadToComponent extends CloudParentActivity {

    /**
     * 当前所属文件夹的name
     */
    private String fileName;
    BreadCrumLayout breadCrumLayout;
    CommonTitleView commonTitleView;
    /**
     * 标志其属于哪一个网盘
     */
    private int panType = -1;
    /**
     * 初始目录层级，一级目录为 directory + 1
     */
    private int directory = -1;
    /**
     * 默认初始文件id
     */
    private Long fileId = -1L;
    /**
     * Default of -1 for both the pan type and the file id extras; a pan type of -1 means only the
     * root level is shown.
     */
    private static final int PANTYPE_DERAULT = -1;
    private List<PlateEntity> currentFilePaths;

    /**
     * Read from the "isShare" extra in initData and exposed through isShare and setShare.
     */
    private boolean mIsShare;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload_to_component);
        // initUI must run first, because the push methods called from initData use breadCrumLayout
        // and commonTitleView.
        initUI();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released with the activity; the layout holds the fragments added by the push methods.
        breadCrumLayout.onDestroy();
    }

    private void initUI() {
        initTitleView();
        initBreadCrumLayout();
    }

    private void initTitleView() {
        commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
        commonTitleView.setLfetRight(true,false);
        commonTitleView.setTitleLeftBg(com.garlerel.image.R.drawable.icon_left_arrow);
        commonTitleView.setOnTitleButtonClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onCenterClick() {
            }

            @Override
            public void onRightClick() {
            }
        });
        // Starts from an empty placeholder; intentToFirdLoad replaces it immediately with the root
        // name.
        commonTitleView.setTiteText(String.format(getString(R.string.selector_up_pos), ""));
    }

    private void initBreadCrumLayout() {
        breadCrumLayout = (BreadCrumLayout) findViewById(R.id.bread_crem_layout);
        breadCrumLayout.setOnItemClick(new BreadCrumLayout.OnItemClick() {
            @Override
            public void onItemClick(View clickView, int position, String fileName, Fragment frag) {
                // The cast holds because both push methods only ever add FragUploadtoComponent
                // pages.
                FragUploadtoComponent fragMyPanList = (FragUploadtoComponent) frag;
                fragMyPanList.setLoadData();
                commonTitleView.setTiteText(fileName);
            }
        });
    }

    private void initData() {
        // Requires the intent to carry extras, because getExtras() is dereferenced directly.
        panType = getIntent().getExtras().getInt("mypanlist", PANTYPE_DERAULT);
        fileId = getIntent().getLongExtra("file_id", PANTYPE_DERAULT);
        fileName = getIntent().getStringExtra("file_name");
        mIsShare = getIntent().getBooleanExtra("isShare", false);
        // Must be non-null whenever panType > -1, since the loop below iterates it without a
        // check.
        currentFilePaths = (List<PlateEntity>) getIntent().getExtras().getSerializable("current_pan_paths");
        if (panType > -1) {
            intentToFirdLoad();    //跳转到附加层级中
            // directory is -1, so the root is pushed at level 0 and afterIndex starts at 0;
            // pre-increment gives the saved entries levels 1, 2, 3, and so on.
            int afterIndex = directory + 1;
            for (PlateEntity plateEntity :
                    currentFilePaths) {
                intentToDetail(plateEntity.getFileId(), plateEntity.getFileName(), panType, ++afterIndex, plateEntity);
            }
        } else {
            intentToFirdLoad();
        }
    }

    public boolean isShare() {
        return mIsShare;
    }

    public void setShare(boolean share) {
        mIsShare = share;
    }

    /**
     * 加载一级目录的数据
     */
    private void intentToFirdLoad() {
        FragUploadtoComponent frg = new FragUploadtoComponent();
        String filemame = getString(R.string.selector_directory);
        // Id -1 and pan type -1 mark the root "directory" level for the fragment.
        Long folder = -1l;
        Bundle mBundle = new Bundle();
        mBundle.putLong("file_id", folder);
        mBundle.putString("file_name", filemame);
        mBundle.putInt("mypanlist", -1);
        mBundle.putInt("directory", directory + 1);
        mBundle.putBoolean("isLoadData", true);
        frg.setArguments(mBundle);
        breadCrumLayout.addBreadCrum(filemame, frg);
        commonTitleView.setTiteText(filemame);
    }

    /**
     * No-op; this screen shows no progress indicator.
     */
    @Override
    public void setProgressBar(boolean isShow) {

    }

    public void intentToDetail(Long fileId, String fileName, int panType, int directory, PlateEntity entity) {
        FragUploadtoComponent frg = new FragUploadtoComponent();
        Bundle mBundle = new Bundle();
        mBundle.putLong("file_id", fileId);
        mBundle.putString("file_name", fileName);
        mBundle.putInt("mypanlist", panType);
        mBundle.putInt("directory", directory);
        // pan_id is only sent from level 2 down; with three saved entries, levels 2 and 3 carry it
        // and level 1 does not.
        if (directory >= 2) {
            mBundle.putLong("pan_id", entity.getPanId());
        }
        mBundle.putBoolean("isLoadData", true);
        frg.setArguments(mBundle);
        breadCrumLayout.addBreadCrum(fileName, frg);
        commonTitleView.setTiteText(fileName);
    }
}
