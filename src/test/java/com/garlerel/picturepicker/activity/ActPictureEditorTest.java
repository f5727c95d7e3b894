/*
 * Checks which path the picture editor returns for an image that was sent to be cropped: the
 * cropped file when the crop succeeds, and the original path when the crop is cancelled. Each test
 * first registers a single-pick callback through PicturePickerFinal.startSingle, then builds the
 * editor directly with the original PictureInfo. The test taps crop, answers the crop activity
 * through the Robolectric shadow, taps select, and reads what reached the callback.
 */
package com.garlerel.picturepicker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.garlerel.image.R;
import com.garlerel.picturepicker.base.PicturePickerFinal;
import com.garlerel.picturepicker.entity.PictureInfo;
import com.soundcloud.android.crop.Crop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActPictureEditorTest {

    @Test
    public void returnsCroppedFileInPlaceOfOriginal() {
        final List<PictureInfo> result = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback is registered first so that the editor's select action has somewhere to
        // deliver its list.
        PicturePickerFinal.startSingle(host, null, 3, new PicturePickerFinal.OnHanlderResultCallback() {
            @Override public void onHanlderSuccess(int code, List<PictureInfo> list) { result.addAll(list); }
            @Override public void onHanlderFailure(int code, String msg) { }
        });
        PictureInfo original = new PictureInfo();
        original.setPicturePath("/sdcard/DCIM/photo.JPG");
        // The editor gets the picture to edit from this extra.
        Intent intent = new Intent(host, ActPictureEditor.class).putExtra(ActPictureEditor.SELECT_PICTURE_INFO, original);
        ActPictureEditor editor = Robolectric.buildActivity(ActPictureEditor.class, intent).setup().get();

        editor.findViewById(R.id.crop_ll).performClick();
        // Tapping crop starts an activity for a result, and its intent carries the crop output Uri
        // under MediaStore.EXTRA_OUTPUT.
        Intent cropIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        Uri out = cropIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output file is named _crop_image and keeps the source's upper-case .JPG extension.
        assertEquals("_crop_image.JPG", new File(out.getPath()).getName());
        // Returning RESULT_OK with the same output Uri stands in for a finished crop.
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        editor.findViewById(R.id.select_ll).performClick();

        assertEquals(1, result.size());
        // The single picture delivered is the crop output, not the original photo.
        assertEquals(out.getPath(), result.get(0).getPicturePath());
    }

    @Test
    public void cancelledCropReturnsOriginal() {
        final List<PictureInfo> result = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PicturePickerFinal.startSingle(host, null, 3, new PicturePickerFinal.OnHanlderResultCallback() {
            @Override public void onHanlderSuccess(int code, List<PictureInfo> list) { result.addAll(list); }
            @Override public void onHanlderFailure(int code, String msg) { }
        });
        PictureInfo original = new PictureInfo();
        original.setPicturePath("/sdcard/DCIM/photo.png");
        Intent intent = new Intent(host, ActPictureEditor.class).putExtra(ActPictureEditor.SELECT_PICTURE_INFO, original);
        ActPictureEditor editor = Robolectric.buildActivity(ActPictureEditor.class, intent).setup().get();

        editor.findViewById(R.id.crop_ll).performClick();
        Intent cropIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        // A cancelled crop returns no data at all.
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_CANCELED, null);
        editor.findViewById(R.id.select_ll).performClick();

        // The original path, including its .png extension, comes back unchanged.
        assertEquals("/sdcard/DCIM/photo.png", result.get(0).getPicturePath());
    }
}
