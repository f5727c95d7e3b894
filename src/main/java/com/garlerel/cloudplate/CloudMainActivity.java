package com.garlerel.cloudplate;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.cloudplate.fragment.BasePlateFragment;
import com.garlerel.cloudplate.fragment.PlateSearchSecondFragment;
import com.garlerel.cloudplate.utils.PlateCommonUtil;
import com.garlerel.cloudplate.utils.PlateDataManager;
import com.garlerel.yxsmarteducation.R;

/**
 * Entry of the cloud disk: the tabbed home of CloudStorageActivity. comeFrom 1 (a supervision file
 * from a page) opens the folder fileId of pan panId instead, always read-only (PlateSearchSecondFragment
 * levels), so the page's readOnly flag changes nothing; comeFrom 2 (push or shortcut) shows the home.
 * The back key goes to the shown page first.
 */
public class CloudMainActivity extends CloudStorageActivity {
    public static final int COME_FROM_SUPERVISION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("comeFrom", 0) == COME_FROM_SUPERVISION) {
            PlateEntity folder = new PlateEntity();
            folder.setPanId(getIntent().getLongExtra("panId", 0));
            folder.setFileId(getIntent().getLongExtra("fileId", 0));
            folder.setFileType(PlateCommonUtil.FILE_TYPE_FOLDER);
            Bundle bundle = new Bundle();
            bundle.putSerializable(PlateDataManager.PLATEENTITY, folder);
            bundle.putInt(PlateDataManager.DIRECTORY, 1);
            Fragment fragment = new PlateSearchSecondFragment();
            fragment.setArguments(bundle);
            findViewById(R.id.bottom_navigation_bar).setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().replace(R.id.layFrame, fragment).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layFrame);
        if (fragment instanceof BasePlateFragment && ((BasePlateFragment) fragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
