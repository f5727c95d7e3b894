/*
 * A test of the multi-choice student picker. The page asks for class 1 with student 2 already
 * chosen; the test taps 黄小刚 and confirms. The data returned to the page must hold both students,
 * with the newly tapped one first.
 */
package com.garlerel.h5frame.organization;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garlerel.stubs.server.SchoolServer;
import com.garlerel.yxsmarteducationlibrary.main.contact.studentselector.StudentSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StudentSelectorResultHandlerTest {
    @Test
    public void multiChoiceKeepsEarlierPickAndAddsTappedStudent() throws Exception {
        SchoolServer s = SchoolServer.start(0);
        try {
            PickerPage.login(s, "13800000001", "1001");
            PickerPage p = new PickerPage();
            OrganizationManager om = p.service(OrganizationManager.class);
            // isMultipleChoice 1 allows several picks, and selectedStudentArray preselects student
            // id 2.
            om.callClassStudentSelector("{\"classId\":\"1\",\"isMultipleChoice\":1,\"selectedStudentArray\":[\"2\"]}");
            ShadowActivity.IntentForResult call = p.started();
            StudentSelector picker = Robolectric.buildActivity(StudentSelector.class, call.intent).setup().get();
            // Waits for the class's three students before touching any row.
            RecyclerView rv = PickerPage.loaded(picker, 3);
            // Rows are matched by name, not by position, and the loop stops at the first match so
            // only one row is tapped.
            for (int i = 0; i < 3; i++) {
                View row = rv.findViewHolderForAdapterPosition(i).itemView;
                if ("黄小刚".equals(((TextView) row.findViewById(com.garlerel.yxsmarteducation.R.id.name_txt)).getText().toString())) {
                    row.performClick();
                    break;
                }
            }
            picker.findViewById(com.garlerel.yxsmarteducation.R.id.ok_txt).performClick();
            p.deliver(call, picker);

            // The manager put this token in the picker intent, and the same string must appear in
            // the callback URL.
            String token = call.intent.getStringExtra("token");
            assertEquals("javascript:_android_on_classStudent_select(\"" + token + "\");", p.web.urls.get(0));
            JSONArray data = JSON.parseObject(om.getData(token)).getJSONArray("data");
            // Two entries: the tapped student with id 3 first, then the preselected student with
            // id 2.
            assertEquals(2, data.size());
            assertEquals("黄小刚", data.getJSONObject(0).getString("studentName"));
            assertEquals("3", data.getJSONObject(0).getString("studentId"));
            assertEquals("刘小红", data.getJSONObject(1).getString("studentName"));
            assertEquals("2", data.getJSONObject(1).getString("studentId"));
        } finally {
            s.stop();
        }
    }
}
