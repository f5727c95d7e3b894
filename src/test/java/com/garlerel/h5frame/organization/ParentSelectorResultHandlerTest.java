package com.garlerel.h5frame.organization;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.stubs.server.SchoolServer;
import com.garlerel.yxsmarteducationlibrary.main.contact.parentselector.ActParentGradeSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ParentSelectorResultHandlerTest {
    @Test
    public void teacherPicksWholeGradeAndPageReadsItsParents() throws Exception {
        SchoolServer s = SchoolServer.start(0);
        try {
            PickerPage.login(s, "13800000001", "1001");
            PickerPage pp = new PickerPage();
            OrganizationManager om = pp.service(OrganizationManager.class);
            om.callParentSelector("{\"allowSelect\":0,\"selected\":[]}");
            ShadowActivity.IntentForResult call = pp.started();
            ActParentGradeSelector picker = Robolectric.buildActivity(ActParentGradeSelector.class, call.intent).setup().get();
            RecyclerView rv = PickerPage.loaded(picker, 3);
            rv.findViewHolderForAdapterPosition(1).itemView.findViewById(com.garlerel.yxsmarteducation.R.id.selector_img).performClick();
            picker.findViewById(com.garlerel.yxsmarteducation.R.id.ok_txt).performClick();
            PickerPage.finished(picker);
            pp.deliver(call, picker);

            String token = call.intent.getStringExtra("token");
            assertEquals("javascript:_android_on_parent_select(\"" + token + "\");", pp.web.urls.get(0));
            JSONArray data = JSON.parseObject(om.getData(token)).getJSONArray("data");
            assertEquals(4, data.size());
            JSONObject p = null;
            for (int i = 0; i < data.size(); i++) if ("1".equals(data.getJSONObject(i).getString("familyId"))) p = data.getJSONObject(i);
            assertEquals("张伟", p.getString("parentName"));
            assertEquals("父亲", p.getString("parentRelation"));
            assertEquals("501", p.getString("parentAccountId"));
            assertEquals("张小明", p.getString("studentName"));
            assertEquals("1", p.getString("studentId"));
            assertEquals("1", p.getString("classId"));
        } finally {
            s.stop();
        }
    }
}
