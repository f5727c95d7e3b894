/*
 * Contract for an object that owns a request code and receives the matching activity result.
 */
package com.garlerel.h5frame;

import android.content.Intent;

public interface ActivityResultHandler {
    int getRequestCode();

    void onActivityResult(int requestCode,int resultCode,Intent data);
}
