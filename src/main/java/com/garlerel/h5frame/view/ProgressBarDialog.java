/*
 * Shows a no-title dialog with the progress bar layout that the user cannot dismiss with back or
 * an outside tap, so the caller must dismiss it in code.
 */
package com.garlerel.h5frame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.garlerel.yxsmarteducation.R;

public class ProgressBarDialog extends Dialog {
    public ProgressBarDialog(Context context) {
        super(context, R.style.no_title_dialogs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_bar);
        setCancelable(false);
    }
}
