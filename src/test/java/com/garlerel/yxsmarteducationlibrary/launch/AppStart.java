/*
 * Launches the splash screen under Robolectric and advances the main looper clock past the splash
 * delay. It then builds whichever activity the splash asked for and prints that screen's visible
 * texts to standard output, walking the view tree depth first.
 */
package com.garlerel.yxsmarteducationlibrary.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlerel.yxsmarteducationlibrary.launch.splash.view.ActSplash;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The README's start command: launches the app from ActSplash and prints the login screen's texts. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        // 3100 ms of simulated time passes the splash wait, so the splash has started its next
        // activity.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is resolved from the intent's component name, so the printout follows whatever
        // screen the splash starts.
        Activity login = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("== " + login.getClass().getSimpleName());
        print(login.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with all its children. Empty texts are
        // not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
