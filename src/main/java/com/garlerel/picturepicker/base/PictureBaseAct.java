/*
 * Base activity for the picker screens that sends the picked list to the callback stored in
 * PicturePickerFinal, along with the request code stored there; the lifecycle overrides only call
 * through to super.
 */
package com.garlerel.picturepicker.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garlerel.image.R;
import com.garlerel.picturepicker.entity.PictureInfo;

import java.util.ArrayList;

public class PictureBaseAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reads the callback and request code from PicturePickerFinal's static state, so the result
     * goes to whichever start call ran last. A null or empty list goes to the failure path with
     * the localized empty-list message. With no callback registered, nothing is reported.
     */
    protected void resultData(ArrayList<PictureInfo> list) {

        PicturePickerFinal.OnHanlderResultCallback callback = PicturePickerFinal.getCallback();
        int requestCode = PicturePickerFinal.getRequestCode();
        if (callback != null) {
            if (list != null && list.size() > 0) {
                callback.onHanlderSuccess(requestCode, list);
            } else {
                callback.onHanlderFailure(requestCode, getString(R.string.pp_picture_list_empty));
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void finishGalleryFinalPage() {

    }

}
