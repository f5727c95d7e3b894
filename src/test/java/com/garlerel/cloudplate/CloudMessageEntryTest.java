/*
 * Creates a file share through the API as another user, then follows it through the app, waiting
 * for each row along the way. The path runs from the main tab's conversation list to the cloud
 * conversation's message list and on to the cloud home's list of received shares.
 */
package com.garlerel.cloudplate;

import static com.garlerel.cloudplate.CloudPage.*;
import static com.garlerel.mvp.view.AccountFlow.*;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.mvp.view.ServerTestBase;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.AppListResult;
import com.garlerel.yxsmarteducationlibrary.main.message.MessageFragment;
import com.garlerel.yxsmarteducationlibrary.main.message.TaskAlarmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

/** C1: a colleague's share reaches the receiver as a 云盘 message, which opens the cloud home. */
@RunWith(RobolectricTestRunner.class)
public class CloudMessageEntryTest extends ServerTestBase {
    @Test
    public void shareMessageOpensTheCloudHomeWithTheSharedFile() throws Exception {
        // The share is created with the sender's own session, and receivers names the recipient by
        // employee id.
        post(server, "/disk/api/v2.0/createFileShareAccount.json", "sessionUuid", session(server, "13800000003", "1003"),
                "fileId", "5", "receivers", "[{\"employeeId\":1001}]");
        ActMainTab main = tab(server, 1, R.id.conversation_rv);
        await(() -> DataSupport.where("appKey = ?", "YX_DISK_APP").count(AppListResult.class) > 0); // the home tab's plugin list
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MessageFragment)
                .forEach(f -> ((MessageFragment) f).getData()); // pull to refresh
        RecyclerView conversations = main.findViewById(R.id.conversation_rv);
        await(() -> row(conversations, "云盘") != null);
        row(conversations, "云盘").performClick();
        TaskAlarmActivity messages = next(main, TaskAlarmActivity.class);
        await(() -> row(messages.findViewById(R.id.message_rv), "陈刚分享了文件 课程表.txt") != null);
        // Tapping the row's content_layout, not the row itself, leads on to the cloud activity.
        row(messages.findViewById(R.id.message_rv), "陈刚分享了文件 课程表.txt").findViewById(com.garlerel.image.R.id.content_layout).performClick();
        CloudMainActivity cloud = next(messages, CloudMainActivity.class);
        // The final check is that openRow succeeds on the received-shares pan.
        openRow(cloud, cloud.findViewById(R.id.home_rv), "收到的分享", "课程表.txt");
    }
}
