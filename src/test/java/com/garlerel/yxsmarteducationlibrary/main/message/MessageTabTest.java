/*
 * Runs the message tab against the test server of ServerTestBase. One test waits for the
 * leave-approval bundle to deploy, pulls the conversation list down and follows the leave
 * message's row into TaskAlarmActivity. The other opens the main screen and checks two things: the
 * pulled messages are stored in the local database, and the server lists them as received by the
 * device. Every check polls with await, since data arrives asynchronously.
 */
package com.garlerel.yxsmarteducationlibrary.main.message;

import static com.garlerel.mvp.view.AccountFlow.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxDbUtils;
import com.garlerel.baseframe.dbhelper.YxDbHelper;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.organization.PickerPage;
import com.garlerel.mvp.view.ServerTestBase;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.db.dao.PushMessageDao;
import com.garlerel.yxsmarteducationlibrary.db.entity.PushMessage;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import okhttp3.FormBody;

@RunWith(RobolectricTestRunner.class)
public class MessageTabTest extends ServerTestBase {
    /** The row of the list whose content text is this, or null. */
    private static View row(RecyclerView rv, String content) {
        PickerPage.laidOut(rv);
        // Compares each adapter position's content_txt text. Every position needs a bound view
        // holder after laidOut.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = rv.findViewHolderForAdapterPosition(i).itemView;
            if (content.equals(((TextView) item.findViewById(R.id.content_txt)).getText().toString())) return item;
        }
        return null;
    }

    @Test
    public void rowOpensItsModuleMessages() throws Exception {
        ActMainTab main = tab(server, 1, R.id.conversation_rv);
        BundleManager bundles = new BundleManager(main);
        // The pull below has to come after this deploy for the leave message to get a row of its
        // own.
        await(() -> bundles.isDeploy("YX_XC_LEAVE-TEACHER_APP"));
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener. Reading it
        // by reflection and calling onRefresh runs the same refresh without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener"); // the user pulls the list down
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(com.garlerel.xiangchengjiaotou.R.id.swipe))).onRefresh();
        RecyclerView conversations = main.findViewById(R.id.conversation_rv);
        // the rows loaded before the deploy fold the message into 小悦助手; the pull gives it its own row
        await(() -> row(conversations, "请假审批") != null
                && "请假".equals(((TextView) row(conversations, "请假审批").findViewById(R.id.name_txt)).getText().toString()));
        // The click must start TaskAlarmActivity, whose message_rv then has to list the same 请假审批
        // message.
        row(conversations, "请假审批").performClick();
        TaskAlarmActivity messages = next(main, TaskAlarmActivity.class);
        await(() -> row(messages.findViewById(R.id.message_rv), "请假审批") != null);
    }

    @Test
    public void pullStoresUnreadMessagesAndReportsReceipt() throws Exception {
        main(server);
        YxDbHelper db = YxDbUtils.getYxEducationDbHelper(RuntimeEnvironment.getApplication());
        // Waits until the pull has stored the message whose Data1 is "1".
        await(() -> db.queryBuilder(new PushMessage()).where(PushMessageDao.Properties.Data1.eq("1")).unique() != null);
        PushMessage leave = (PushMessage) db.queryBuilder(new PushMessage()).where(PushMessageDao.Properties.Data1.eq("1")).unique();
        // The stored row must keep the target and module name the server sent.
        assertEquals("501", leave.getTarget());
        assertEquals("YX_XC_LEAVE-TEACHER_APP", leave.getModuleName());
        await(() -> {
            try {
                // Asks the server for this session's unread messages (read=0). The check passes
                // once exactly three come back and every one has deviceReceived set to 1.
                JSONArray unread = JSON.parseObject(PickerPage.post(server, "/v1.0/inquirePushMessageListAccount.json", new FormBody.Builder()
                        .add("sessionUuid", SharePreferencesManagers.INSTANCE.getSessionUuid()).add("read", "0").build())).getJSONArray("datas");
                return unread.size() == 3 && unread.stream().allMatch(m -> ((JSONObject) m).getIntValue("deviceReceived") == 1);
            } catch (Exception e) {
                // Any request or parse failure becomes an AssertionError instead of a plain false.
                throw new AssertionError(e);
            }
        });
    }
}
