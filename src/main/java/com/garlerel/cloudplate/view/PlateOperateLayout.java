/*
 * A horizontal bar of five text buttons built in code, each with equal weight, so the visible ones
 * share the width evenly and GONE ones take no space. initVisible decides which show from the
 * origin code, root and admin flags and the entity's read-only and ownership fields. One shared
 * listener maps a tap to the matching OnClick method by view identity.
 */
package com.garlerel.cloudplate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlerel.cloudplate.entity.PlateEntity;
import com.garlerel.yxsmarteducation.R;

/**
 * Bottom action bar of a previewed cloud file: rename, download, share, delete and save to the
 * cloud. initVisible shows the actions that fit where the file was opened from.
 */
public class PlateOperateLayout extends LinearLayout {
    /**
     * Origin codes as passed to initVisible; codes not listed here count as neither own,
     * downloaded nor shared.
     */
    private static final int COME_FORM_PERSON = 0;
    private static final int COME_FORM_COMMON = 1;
    private static final int COME_FORM_DOWNLOAD = 2;
    private static final int COME_FORM_IN_BOX = 4;
    private static final int COME_FORM_OUTBOX = 5;

    private final TextView renameTxt, downloadTxt, shareTxt, deleteTxt, saveTxt;
    private OnClick onClick;

    public PlateOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.plate_operate_bg));
        renameTxt = addAction(R.string.plate_rename);
        downloadTxt = addAction(R.string.plate_download);
        shareTxt = addAction(R.string.plate_share);
        deleteTxt = addAction(R.string.plate_delete);
        saveTxt = addAction(R.string.plate_save_to_cloud);
    }

    private TextView addAction(int text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(R.color.plate_operate_text));
        view.setPadding(0, 30, 0, 30);
        view.setOnClickListener(click);
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    /**
     * Own files can be renamed and deleted; shared pans only by an admin or the file's owner.
     * Downloaded files offer only local rename and delete. Shares can be deleted at their root.
     * Read-only files can only be downloaded.
     */
    public void initVisible(int comeForm, boolean isRoot, boolean isAdmin, PlateEntity entity) {
        // Example: a common pan, not admin, someone else's writable file: own, local and share are
        // all false, so download, share and save show while rename and delete are hidden.
        boolean own = comeForm == COME_FORM_PERSON
                || (comeForm == COME_FORM_COMMON && (isAdmin || entity.getIsMyFile() == 1));
        boolean local = comeForm == COME_FORM_DOWNLOAD;
        boolean share = comeForm == COME_FORM_IN_BOX || comeForm == COME_FORM_OUTBOX;
        boolean readOnly = entity.getReadOnly() == 1;
        show(renameTxt, !readOnly && (own || local));
        // Download ignores readOnly, so read-only cloud files keep only this action.
        show(downloadTxt, !local);
        // Inbox files cannot be shared onward, though outbox ones can.
        show(shareTxt, !readOnly && !local && comeForm != COME_FORM_IN_BOX);
        show(deleteTxt, !readOnly && (own || local || (share && isRoot)));
        show(saveTxt, !readOnly && !local);
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Field initializers run before the constructor body, so click is already set when addAction
     * attaches it.
     */
    private final OnClickListener click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps before setOnClick is called are ignored.
            if (onClick == null) {
                return;
            }
            if (v == renameTxt) {
                onClick.onRenameClick();
            } else if (v == downloadTxt) {
                onClick.onDownloadClick();
            } else if (v == shareTxt) {
                onClick.onShareClick();
            } else if (v == deleteTxt) {
                onClick.onDeleteClick();
            } else if (v == saveTxt) {
                onClick.onSaveClick();
            }
        }
    };

    public interface OnClick {
        void onRenameClick();

        void onDownloadClick();

        void onShareClick();

        void onDeleteClick();

        void onSaveClick();
    }
}
