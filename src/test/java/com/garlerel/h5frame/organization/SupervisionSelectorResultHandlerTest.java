/*
 * Opens the supervision picker for area 1, taps the second of its two rows, confirms, and checks
 * that the page callback's data holds exactly that group's name and id.
 */
package com.garlerel.h5frame.organization;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garlerel.selector.mvp.view.SupervisionSelectorActivity;
import com.garlerel.stubs.server.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SupervisionSelectorResultHandlerTest {
    @Test
    public void pickedSupervisionReachesThePage() throws Exception {
        SchoolServer s = SchoolServer.start(0);
        try {
            PickerPage.login(s, "13800000001", "1001");
            PickerPage p = new PickerPage();
            OrganizationManager om = p.service(OrganizationManager.class);
            om.callSuperviseSelector("{\"areaId\":1}");
            ShadowActivity.IntentForResult call = p.started();
            SupervisionSelectorActivity picker = Robolectric.buildActivity(SupervisionSelectorActivity.class, call.intent).setup().get();
            // loaded waits for both rows. Position 1 is the row the assertions below expect, 第一督导组
            // with id 1.
            PickerPage.loaded(picker, 2).findViewHolderForAdapterPosition(1).itemView.performClick();
            picker.findViewById(com.garlerel.yxsmarteducation.R.id.ok_txt).performClick();
            p.deliver(call, picker);

            String token = call.intent.getStringExtra("token");
            // The whole callback URL is compared, so the function name and the quoting must match
            // exactly.
            assertEquals("javascript:_superviseSelectorCallback(\"" + token + "\");", p.web.urls.get(0));
            JSONArray data = JSON.parseObject(om.getData(token)).getJSONArray("data");
            assertEquals(1, data.size());
            assertEquals("第一督导组", data.getJSONObject(0).getString("supervisionName"));
            // getLongValue reads the id as a number, so the test holds whether the JSON stores it
            // as a number or a numeric string.
            assertEquals(1L, data.getJSONObject(0).getLongValue("supervisionId"));
        } finally {
            s.stop();
        }
    }
}
