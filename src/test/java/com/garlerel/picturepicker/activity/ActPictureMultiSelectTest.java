/*
 * Checks that the multi-select screen refuses a pick beyond its limit and returns the pictures
 * that are selected when the user confirms. A content provider registered under the MediaStore
 * authority serves three one-byte files from the cache directory as the device's images.
 * PicturePickerFinal.startMulti launches the screen with a limit of 2, and the screen loads its
 * list off the main thread, so the test polls. The test then taps rows, checks the toast and the
 * selection, swaps one choice for another, confirms, and compares the returned paths.
 */
package com.garlerel.picturepicker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.image.R;
import com.garlerel.picturepicker.base.PicturePickerFinal;
import com.garlerel.picturepicker.entity.PictureInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActPictureMultiSelectTest {

    /**
     * Answers every query with one row per path in paths, ids counting from 1. Each row has seven
     * values in a fixed order, so the caller's projection must name exactly seven columns in that
     * order, or MatrixCursor.addRow throws. The other operations change nothing.
     */
    public static class Images extends ContentProvider {
        /**
         * Static, so the provider instance that Robolectric creates sees the paths the test adds.
         */
        static final List<String> paths = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            for (int i = 0; i < paths.size(); i++) {
                c.addRow(new Object[]{i + 1, 7, "Camera", paths.get(i), 0L, 0, paths.get(i)});
            }
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void fullSelectionRefusesOneMore() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Each file gets one byte so that it exists on disk.
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) { out.write(1); }
            Images.paths.add(f.getPath());
        }
        // Registering under MediaStore.AUTHORITY routes the screen's MediaStore queries to Images.
        Robolectric.buildContentProvider(Images.class).create(MediaStore.AUTHORITY);
        final List<PictureInfo> result = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 2 is the selection limit that the toast and the selection size are checked against
        // below.
        PicturePickerFinal.startMulti(host, 2, 5, new PicturePickerFinal.OnHanlderResultCallback() {
            @Override public void onHanlderSuccess(int code, List<PictureInfo> list) { result.addAll(list); }
            @Override public void onHanlderFailure(int code, String msg) { }
        });
        // The screen is built from the intent that startMulti started from the host.
        ActPictureMultiSelect act = Robolectric.buildActivity(ActPictureMultiSelect.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Polls for up to 100 rounds of 50 ms (about 5 seconds), idling the main looper so that
        // the loaded list is posted to the screen.
        for (int i = 0; i < 100 && act.pictureList.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView rv = act.findViewById(R.id.picture_rv);
        // Measuring with zero specs is UNSPECIFIED, and the explicit layout creates view holders
        // for positions 0 to 2.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // The third tap goes past the limit of 2 and is refused.
        for (int i = 0; i < 3; i++) {
            rv.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertEquals(act.getString(R.string.pp_max_select, 2), ShadowToast.getTextOfLatestToast());
        assertEquals(2, act.selectList.size());
        // Tapping row 0 removes it from the selection and tapping row 2 adds it, leaving rows 1
        // and 2 selected.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        act.findViewById(R.id.title_right_layout).performClick();
        // The two returned paths are those of the files at positions 1 and 2, in that order.
        assertEquals(Images.paths.subList(1, 3), Arrays.asList(result.get(0).getPicturePath(), result.get(1).getPicturePath()));
    }
}
