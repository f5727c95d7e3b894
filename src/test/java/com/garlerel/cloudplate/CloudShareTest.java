/*
 * Drives the cloud screens under Robolectric against the server field inherited from
 * ServerTestBase. The tests check that sharing a file from its preview reaches the picked
 * contact's push messages, and that deleting a received share in its preview removes that row from
 * the list that is still open. Both tests use CloudPage to log in, open the cloud home and find
 * rows by their text, and use await to poll until the network work shows up.
 */
package com.garlerel.cloudplate;

import static com.garlerel.cloudplate.CloudPage.*;
import static com.garlerel.mvp.view.AccountFlow.*;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.h5frame.H5PreviewActivity;
import com.garlerel.mvp.view.ServerTestBase;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActOwn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** C5: sharing a file from its preview, and the share lists. */
@RunWith(RobolectricTestRunner.class)
public class CloudShareTest extends ServerTestBase {
    @Test
    public void sharingInTheAppTellsThePickedColleague() throws Exception {
        CloudMainActivity cloud = open(server);
        H5PreviewActivity preview = preview(cloud, "我的文件", "工作计划.txt");
        tap(preview, "分享");
        // The share options are in a dialog, so the in-app choice is looked up on the latest
        // dialog rather than among the preview's views.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_app).performClick();
        Intent pick = started(preview, ActOwn.class);
        ActOwn own = start(ActOwn.class, pick);
        await(() -> row(own.findViewById(R.id.contact_rv), "陈刚") != null);
        row(own.findViewById(R.id.contact_rv), "陈刚").performClick();
        // ok_txt belongs to another module's R class, so its id is referenced through that full
        // package.
        own.findViewById(com.garlerel.xiangchengjiaotou.R.id.ok_txt).performClick();
        // Robolectric does not deliver activity results by itself, so the picker's result code and
        // intent are passed back to the preview by hand to let the share go ahead.
        shadowOf(preview).receiveResult(pick, shadowOf(own).getResultCode(), shadowOf(own).getResultIntent());
        // A separate session is made for the receiving account, so the push message list is read
        // as that account sees it.
        String chen = session(server, "13800000003", "1003");
        await(() -> post(server, "/store/api/v1.0/inquirePushMessageListOfPluginCodeAccount.json", "sessionUuid", chen,
                "pluginCode", "YX_DISK_APP").contains("李明分享了文件 工作计划.txt"));
    }

    @Test
    public void deletingAReceivedShareInThePreviewUpdatesTheList() throws Exception {
        String chen = session(server, "13800000003", "1003");
        // Two shares are created before the cloud opens, so the received list loads with both
        // rows. The row that is not deleted later shows that only the opened file was removed.
        for (String fileId : new String[]{"5", "6"}) {
            post(server, "/disk/api/v2.0/createFileShareAccount.json", "sessionUuid", chen, "fileId", fileId, "receivers", "[{\"employeeId\":1001}]");
        }
        CloudMainActivity cloud = open(server);
        RecyclerView received = openRow(cloud, cloud.findViewById(R.id.home_rv), "收到的分享", "课程表.txt");
        row(received, "课程表.txt").performClick();
        H5PreviewActivity preview = next(cloud, H5PreviewActivity.class);
        tap(preview, "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        await(preview::isFinishing);
        // received is the list opened before the preview, so the row vanishing there shows that
        // this same list was refreshed after the preview finished.
        await(() -> row(received, "课程表.txt") == null);
        assertNotNull(row(received, "校历.txt"));
    }
}
