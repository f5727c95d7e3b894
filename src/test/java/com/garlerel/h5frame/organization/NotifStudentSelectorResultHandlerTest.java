/*
 * Runs the notice student picker from a page request and checks the grade and class lists the page
 * reads back. Before each test a teacher signs in, the page calls callNewClassStudentSelector with
 * select-all on and nothing chosen, and NotifStudentSelector is built from the intent that call
 * started. Each test ticks a row, confirms, and hands the picker's result back through PickerPage,
 * then reads the data filed under the request's token.
 */
package com.garlerel.h5frame.organization;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.mvp.view.ServerTestBase;
import com.garlerel.yxsmarteducationlibrary.main.contact.studentselector.NotifStudentSelector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NotifStudentSelectorResultHandlerTest extends ServerTestBase {
    private PickerPage p;
    private OrganizationManager om;
    /**
     * The page's request to the picker; its intent carries the token the result is filed under.
     */
    private ShadowActivity.IntentForResult call;
    private NotifStudentSelector picker;

    /** The page asks for the notice's students with nothing picked yet. */
    @Before
    public void openPicker() throws Exception {
        PickerPage.login(server, "13800000001", "1001");
        p = new PickerPage();
        om = p.service(OrganizationManager.class);
        // Empty grade, class and student lists mean the picker opens with nothing ticked.
        om.callNewClassStudentSelector("{\"isSelectAll\":true,\"gradeList\":[],\"classList\":[],\"studentList\":[]}");
        call = p.started();
        picker = Robolectric.buildActivity(NotifStudentSelector.class, call.intent).setup().get();
    }

    @Test
    public void wholeGradePickedReachesThePage() throws Exception {
        // Once two rows are loaded, ticking row 1's selector icon picks the whole of 二年级.
        RecyclerView rv = PickerPage.loaded(picker, 2);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(com.garlerel.yxsmarteducation.R.id.selector_img).performClick();
        picker.findViewById(com.garlerel.yxsmarteducation.R.id.ok_txt).performClick();
        p.deliver(call, picker);

        String token = call.intent.getStringExtra("token");
        // The page is told by one javascript: call passing the request's token.
        assertEquals("javascript:_android_on_newClassStudent_select(\"" + token + "\");", p.web.urls.get(0));
        JSONObject data = JSON.parseObject(om.getData(token)).getJSONArray("data").getJSONObject(0);
        // isSelectAll comes back true, the picked grade is the only grade entry, and no class is
        // added for it.
        assertEquals(true, data.getBoolean("isSelectAll"));
        assertEquals(1, data.getJSONArray("gradeList").size());
        assertEquals("二年级", data.getJSONArray("gradeList").getJSONObject(0).getString("gradeName"));
        assertEquals(0, data.getJSONArray("classList").size());
    }

    @Test
    public void wholeClassPickedReachesThePage() throws Exception {
        // Tapping row 0 itself, not its icon, shows that grade's classes in the list.
        PickerPage.loaded(picker, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 2 is then a class, and ticking its icon picks that class alone.
        PickerPage.laidOut(picker).findViewHolderForAdapterPosition(2).itemView.findViewById(com.garlerel.yxsmarteducation.R.id.selector_img).performClick();
        // The summary line counts picks by level: 0 grades, 1 class, 0 students.
        assertEquals("已选：0个年级，1个班级，0名学生", ((TextView) picker.findViewById(com.garlerel.yxsmarteducation.R.id.selector_txt)).getText().toString());
        picker.findViewById(com.garlerel.yxsmarteducation.R.id.ok_txt).performClick();
        p.deliver(call, picker);

        JSONObject data = JSON.parseObject(om.getData(call.intent.getStringExtra("token"))).getJSONArray("data").getJSONObject(0);
        assertEquals(0, data.getJSONArray("gradeList").size());
        assertEquals(1, data.getJSONArray("classList").size());
        // Only the class, with classId 2, goes back; its grade is not listed.
        assertEquals("2", data.getJSONArray("classList").getJSONObject(0).getString("classId"));
    }
}
