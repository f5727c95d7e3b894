/*
 * Supplies the attendance service's ActivityResultHandler, with a request code drawn from Config,
 * and keeps the Config and result pool it was built with. onActivityResult takes no action, so
 * results delivered with this code are accepted and dropped.
 */
package com.garlerel.h5frame.attendance;

import android.content.Intent;

import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.h5frame.organization.ResultDataDto;
import com.garlerel.h5frame.util.DataPool;

public class AttendanceResultHandler implements ActivityResultHandler {
    DataPool<ResultDataDto> dp = null;
    private int requestCode;
    private Config config;

    public AttendanceResultHandler(Config config, DataPool<ResultDataDto> dp) {
        // A new request code is drawn from Config on each construction.
        this.requestCode = config.genRequestCode();
        this.dp = dp;
        this.config = config;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
