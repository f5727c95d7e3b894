/*
 * Four tests of the unit picker that OrganizationManager starts. Two log in with the bureau
 * account 13800000002 under tenant 1002 and walk nested screens. In these, ActUnitSelector starts
 * an inner picker, and each inner result is passed back by hand before the outer result goes to
 * Config. The other two need no server: one checks the intent built from an empty parameter, and
 * the other checks that cancelling sends the page nothing.
 */
package com.garlerel.h5frame.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garlerel.h5frame.ActivityResultHandler;
import com.garlerel.stubs.server.SchoolServer;
import com.garlerel.xiangchengjiaotou.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActParentZoneUnitSelector;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActSubOrSupUnitSelector;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActUnitSelector;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActZoneUnitSelector;
import com.garlerel.yxsmarteducationlibrary.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnitSelectorResultTest {
    @Test
    public void bureauPicksOneSubordinateSchoolUnderLimitOne() throws Exception {
        SchoolServer s = SchoolServer.start(0);
        try {
            PickerPage.login(s, "13800000002", "1002");
            PickerPage p = new PickerPage();
            OrganizationManager om = p.service(OrganizationManager.class);
            // Asks for subordinate units (sub), directly set to 1, at most one unit, and no area
            // view.
            om.callMultiUnitSelector("{\"supOrSub\":\"sub\",\"directly\":1,\"maxSelecteNum\":1,\"showArea\":0}");
            ShadowActivity.IntentForResult call = p.started();
            ActUnitSelector unit = Robolectric.buildActivity(ActUnitSelector.class, call.intent).setup().get();
            // Tapping the first row starts ActSubOrSupUnitSelector; the maxSelecteNum limit must
            // be forwarded to it unchanged.
            PickerPage.laidOut(unit).findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowActivity.IntentForResult sub = shadowOf(unit).getNextStartedActivityForResult();
            assertEquals(1, sub.intent.getIntExtra("maxSelecteNum", 0));
            Activity list = Robolectric.buildActivity(ActSubOrSupUnitSelector.class, sub.intent).setup().get();
            RecyclerView rv = PickerPage.loaded(list, 3);
            // With a limit of one, tapping the title's right button shows the reached-max toast,
            // which the next line checks.
            list.findViewById(com.garlerel.yxsmarteducation.R.id.common_title_view).findViewById(com.garlerel.baseprojectframelibrary.R.id.title_right_btn).performClick();
            assertEquals(list.getString(com.garlerel.yxsmarteducation.R.string.selector_unit_has_reached_max), ShadowToast.getTextOfLatestToast());
            // The list is laid out again after the first tap so position 2 has a current holder.
            // After two taps the shared static selectedList still holds a single unit under the
            // limit of one.
            rv.findViewHolderForAdapterPosition(1).itemView.performClick();
            rv = PickerPage.laidOut(list);
            rv.findViewHolderForAdapterPosition(2).itemView.performClick();
            assertEquals(1, ActUnitSelector.selectedList.size());
            list.findViewById(R.id.ok_txt).performClick();
            // Results between built activities are not delivered automatically, so each hop is
            // forwarded by hand: the list's result goes to unit, then unit's result goes to
            // Config.
            unit.onActivityResult(sub.requestCode, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
            p.deliver(call, unit);

            String token = call.intent.getStringExtra("token");
            assertEquals("javascript:_android_on_unit_select(\"" + token + "\");", p.web.urls.get(0));
            JSONArray data = JSON.parseObject(om.getData(token)).getJSONArray("data");
            assertEquals(1, data.size());
            // The one unit that reaches the page is tenant 102, 芗城第二中学.
            assertEquals("102", data.getJSONObject(0).getString("tenantId"));
            assertEquals("芗城第二中学", data.getJSONObject(0).getString("name"));
        } finally {
            s.stop();
        }
    }

    @Test
    public void schoolsThePageChoseCountAsChosenInTheirZone() throws Exception {
        SchoolServer s = SchoolServer.start(0);
        try {
            PickerPage.login(s, "13800000002", "1002");
            CommonUtils.initDb(); // the zone schools come from the cache that the login opens
            PickerPage p = new PickerPage();
            // showArea 1 adds the area entry, and tenantIds marks three schools as already chosen
            // by the page.
            p.service(OrganizationManager.class).callMultiUnitSelector("{\"supOrSub\":\"sub\",\"showArea\":1,\"tenantIds\":[\"100\",\"101\",\"102\"]}");
            ActUnitSelector unit = Robolectric.buildActivity(ActUnitSelector.class, p.started().intent).setup().get();
            // Row 1 opens the parent zone list; its single zone then opens that zone's schools.
            PickerPage.laidOut(unit).findViewHolderForAdapterPosition(1).itemView.performClick();
            Activity zones = Robolectric.buildActivity(ActParentZoneUnitSelector.class, shadowOf(unit).getNextStartedActivityForResult().intent).setup().get();
            PickerPage.loaded(zones, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
            Activity schools = Robolectric.buildActivity(ActZoneUnitSelector.class, shadowOf(zones).getNextStartedActivityForResult().intent).setup().get();
            PickerPage.loaded(schools, 3);
            TextView right = schools.findViewById(com.garlerel.baseprojectframelibrary.R.id.title_right_btn);
            // The right button reads cancel, which the test name takes as the sign that the zone's
            // three schools, all in tenantIds, are counted as chosen.
            assertEquals(schools.getString(com.garlerel.yxsmarteducation.R.string.cancel), right.getText().toString());
        } finally {
            s.stop();
        }
    }

    @Test
    public void emptyParamOpensTheUnitPicker() {
        PickerPage p = new PickerPage();
        // The empty string stands in for a missing parameter; the manager must still start the
        // picker.
        p.service(OrganizationManager.class).callUnitSelector("");
        ShadowActivity.IntentForResult call = p.started();
        assertEquals(ActUnitSelector.class.getName(), call.intent.getComponent().getClassName());
        // getBooleanExtra defaults to true here, so false proves the intent carries isRadio set to
        // false.
        assertEquals(false, call.intent.getBooleanExtra("isRadio", true));
        assertNotNull(call.intent.getStringExtra("token"));
    }

    @Test
    public void cancelledUnitPickerLeavesThePageUncalled() {
        PickerPage p = new PickerPage();
        OrganizationManager om = p.service(OrganizationManager.class);
        // Only supOrSub is given, and there is no login; the picker is cancelled before it needs
        // the server.
        om.callMultiUnitSelector("{\"supOrSub\":\"sub\"}");
        ShadowActivity.IntentForResult call = p.started();
        ActUnitSelector unit = Robolectric.buildActivity(ActUnitSelector.class, call.intent).setup().get();
        // The left title area acts as back and must finish the picker.
        unit.findViewById(com.garlerel.baseprojectframelibrary.R.id.title_left_layout).performClick();
        assertEquals(true, unit.isFinishing());
        // The result goes straight to the manager's handler with the matching request code instead
        // of through Config, so only that handler's cancel path is exercised.
        for (ActivityResultHandler h : om.getActivityResultHandler())
            if (h.getRequestCode() == call.requestCode) h.onActivityResult(call.requestCode, shadowOf(unit).getResultCode(), shadowOf(unit).getResultIntent());
        // A cancelled result must not make the handler load any URL into the page.
        assertEquals(0, p.web.urls.size());
    }
}
