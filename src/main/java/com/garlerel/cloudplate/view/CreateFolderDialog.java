package com.garlerel.cloudplate.view;

import android.app.Activity;

import com.garlerel.yxsmarteducation.R;

/**
 * Input dialog for the name of a new folder.
 */
public class CreateFolderDialog extends RenameDialog {

    public CreateFolderDialog(Activity activity) {
        super(activity);
        setTitle(activity.getString(R.string.create_folder));
    }
}
