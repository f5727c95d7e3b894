/*
 * Contract presenters use to finish the screen, reach a Context, and load strings.
 */
package com.garlerel.mvpbase;

import android.content.Context;

/**
 * <p>
 * desc:View基类
 * </p >
 */

public interface BaseView {

    void finish();

    Context getContext();

    String getString(int strId);
}
