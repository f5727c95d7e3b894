/*
 * Contract for a screen that exposes its ProgressBar to other code.
 */
package com.garlerel.h5frame;

import android.widget.ProgressBar;

public interface BaseH5 {
    ProgressBar getProgressBar();
}
