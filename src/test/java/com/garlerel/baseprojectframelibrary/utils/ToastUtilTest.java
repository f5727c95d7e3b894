/*
 * Robolectric test that ToastUtil.showShort puts the given text in a toast, read back from the
 * shadow that records the latest toast.
 */
package com.garlerel.baseprojectframelibrary.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A plain Application keeps the app's own application class out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastUtilTest {

    @Test
    public void showShortShowsTheMessage() {
        ToastUtil.showShort(RuntimeEnvironment.getApplication(), "已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }
}
