/*
 * An end-to-end test of the employee search picker. It logs in, syncs the employee contacts from
 * the server, then opens the search selector through OrganizationManager. It types a name, taps
 * the single result, and delivers the picker's result to the page. It then checks that the page
 * got _android_on_search_select with a token, and that the data stored under that token holds the
 * employee's name, account id and title.
 */
package com.garlerel.h5frame.organization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.stubs.server.SchoolServer;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.search.ActSearch;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.ContactDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SearchSelectorResultHandlerTest {
    @Test
    public void searchedEmployeeReachesThePage() throws Exception {
        // The server runs for this test only and is stopped in the finally block even when an
        // assertion fails.
        SchoolServer s = SchoolServer.start(0);
        try {
            PickerPage.login(s, "13800000001", "1001");
            SharePreferencesManagers.INSTANCE.setTenantId("101");
            SharePreferencesManagers.INSTANCE.setCloudId("1");
            final List<ContactEntity> synced = new ArrayList<>();
            // Only success matters here; it fills synced, which the loop below waits on.
            new ContactDataManager().getAllEmployeeFromNet(new ContactDataManager.NetCallBack() {
                public void onStart() {
                }

                public void success(List<ContactEntity> list) {
                    synced.addAll(list);
                }

                public void onFinish() {
                }
            });
            // Waits up to about 10 seconds for the sync to deliver rows. If it never does, the
            // loop just ends and the test fails later at the search.
            for (int i = 0; i < 100 && synced.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }

            PickerPage p = new PickerPage();
            OrganizationManager om = p.service(OrganizationManager.class);
            om.callSearchSelector();
            ShadowActivity.IntentForResult call = p.started();
            // The picker is built from the intent the manager started, so it receives the token
            // extra the result will carry.
            ActSearch picker = Robolectric.buildActivity(ActSearch.class, call.intent).setup().get();
            ((EditText) picker.findViewById(com.garlerel.yxsmarteducation.R.id.edit_search)).setText("周建国");
            RecyclerView rv = picker.findViewById(com.garlerel.yxsmarteducation.R.id.recy);
            // Waits until the list shows exactly one row and that row's type equals
            // ActSearch.CLASS, so the tap below hits the searched entry rather than a stale or
            // partial list.
            for (int i = 0; i < 100 && (rv.getAdapter().getItemCount() != 1 || picker.getAdapter().getData().get(0).getType() != ActSearch.CLASS); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            // The list is laid out first so position 0 has a holder; finished then waits for the
            // tap to close the picker before its result is read.
            PickerPage.laidOut(rv).findViewHolderForAdapterPosition(0).itemView.performClick();
            PickerPage.finished(picker);
            p.deliver(call, picker);

            // matches() needs the whole URL to fit the pattern; group 1 is the token between the
            // quotes.
            Matcher t = Pattern.compile("javascript:_android_on_search_select\\(\"(.+)\"\\);").matcher(p.web.urls.get(0));
            assertEquals(true, t.matches());
            // getData returns a JSON string whose data array holds the picked entries; the first
            // one is the searched employee.
            JSONObject data = JSON.parseObject(om.getData(t.group(1))).getJSONArray("data").getJSONObject(0);
            assertEquals("周建国", data.getString("fullName"));
            assertEquals("11", data.getString("accountId"));
            assertEquals("校长", data.getString("title"));
        } finally {
            s.stop();
        }
    }
}
