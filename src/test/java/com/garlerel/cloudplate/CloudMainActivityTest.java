/*
 * Tests the cloud home activity against the test server after an API login. Each test builds the
 * activity with a comeFrom extra of 2. The tests check the pans listed on the home page, check
 * that picking another bottom tab leaves a single page in the frame, and run a folder through
 * create, rename and delete. Each folder step is confirmed both in the visible list and in the
 * listing that myFiles reads from the server.
 */
package com.garlerel.cloudplate;

import static com.garlerel.mvp.view.AccountFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.mvp.view.ServerTestBase;
import com.garlerel.yxsmarteducation.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;



@RunWith(RobolectricTestRunner.class)
public class CloudMainActivityTest extends ServerTestBase {
    private CloudMainActivity activity;

    @Before
    public void logIn() throws Exception {
        CloudPage.apiLogIn(server);
        activity = Robolectric.buildActivity(CloudMainActivity.class, new Intent().putExtra("comeFrom", 2)).setup().get();
    }

    @Test
    public void homeListsThePansOfTheUser() throws Exception {
        RecyclerView home = activity.findViewById(R.id.home_rv);
        await(() -> row(home, "我的文件") != null);
        assertNotNull(row(home, "单位共享文件"));
        assertNotNull(row(home, "公共文件"));
    }

    @Test
    public void otherTabTakesThePlaceOfTheDefaultPage() throws Exception {
        ViewGroup tabs = activity.findViewById(R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A count of one shows that the tab's page replaced the default page instead of being
        // added next to it.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.layFrame)).getChildCount());
    }

    @Test
    public void folderIsCreatedRenamedAndDeletedInMyFiles() throws Exception {
        RecyclerView home = activity.findViewById(R.id.home_rv);
        await(() -> row(home, "我的文件") != null);
        row(home, "我的文件").performClick();
        await(() -> activity.findViewById(R.id.plate_rv) != null && row(activity.findViewById(R.id.plate_rv), "教案") != null);
        RecyclerView list = activity.findViewById(R.id.plate_rv);

        activity.findViewById(R.id.create_txt).performClick();
        submit(ShadowDialog.getLatestDialog(), "新建资料");
        await(() -> row(list, "新建资料") != null);
        assertTrue(myFiles().contains("新建资料"));

        row(list, "新建资料").performLongClick();
        // In the long-press menu, item 0 opens the rename dialog and item 1 the delete
        // confirmation, as the steps after each choice show.
        chooseMenuItem(0);
        submit(ShadowDialog.getLatestDialog(), "改名资料");
        await(() -> row(list, "改名资料") != null);
        assertTrue(myFiles().contains("改名资料"));

        row(list, "改名资料").performLongClick();
        chooseMenuItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        await(() -> row(list, "改名资料") == null);
        assertFalse(myFiles().contains("改名资料"));
    }

    private void chooseMenuItem(int which) {
        // Idling lets the long-press menu show before it is fetched, and lets the click's work
        // finish before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submit(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText(name);
        dialog.findViewById(R.id.dialog_ok).performClick();
    }

    private String myFiles() {
        return CloudPage.list(server, "1", "0");
    }

    private static View row(RecyclerView rv, String name) {
        // Measuring and laying out at a fixed 1080 by 4000 pixels binds the rows before they are
        // searched; rows beyond that height are not found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView text = rv.getChildAt(i).findViewById(R.id.file_name);
            // Returns the first attached row whose file_name text equals name exactly; rows
            // without that view are skipped.
            if (text != null && name.contentEquals(text.getText())) return rv.getChildAt(i);
        }
        return null;
    }
}
