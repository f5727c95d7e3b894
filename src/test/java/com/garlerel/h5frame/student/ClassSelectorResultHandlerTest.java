/*
 * Runs the two-level class picker from StudentContextManager. The test picks the first grade, then
 * the second class in it, and confirms. The class result goes back to the grade screen by hand and
 * then on to Config. The page must receive _android_on_class_select with data for that single
 * class.
 */
package com.garlerel.h5frame.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garlerel.h5frame.organization.PickerPage;
import com.garlerel.selector.ActClassSelector;
import com.garlerel.selector.ActGradeSelector;
import com.garlerel.stubs.server.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ClassSelectorResultHandlerTest {
    @Test
    public void classPickedInsideGradeReachesThePage() throws Exception {
        SchoolServer s = SchoolServer.start(0);
        try {
            PickerPage.login(s, "13800000001", "1001");
            PickerPage p = new PickerPage();
            StudentContextManager sm = p.service(StudentContextManager.class);
            // An empty parameter still opens the grade picker first.
            sm.callClassSelector("");
            ShadowActivity.IntentForResult call = p.started();
            ActGradeSelector grades = Robolectric.buildActivity(ActGradeSelector.class, call.intent).setup().get();
            // Waits for two grades and taps the first. The class picker it starts must carry that
            // grade's name, 一年级, as the grade extra.
            PickerPage.loaded(grades, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowActivity.IntentForResult sub = shadowOf(grades).getNextStartedActivityForResult();
            assertEquals("一年级", sub.intent.getStringExtra("grade"));
            ActClassSelector classes = Robolectric.buildActivity(ActClassSelector.class, sub.intent).setup().get();
            // Waits for that grade's two classes and taps the second, which the assertions expect
            // as id 2, (2)班.
            PickerPage.loaded(classes, 2).findViewHolderForAdapterPosition(1).itemView.performClick();
            classes.findViewById(com.garlerel.xiangchengjiaotou.R.id.ok_txt).performClick();
            // Robolectric does not pass results between these activities, so the class result goes
            // to grades by hand before grades' own result is delivered to the page.
            grades.onActivityResult(sub.requestCode, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
            p.deliver(call, grades);

            String token = call.intent.getStringExtra("token");
            assertEquals("javascript:_android_on_class_select(\"" + token + "\");", p.web.urls.get(0));
            JSONArray data = JSON.parseObject(sm.getData(token)).getJSONArray("data");
            assertEquals(1, data.size());
            assertEquals("2", data.getJSONObject(0).getString("classId"));
            // The class name is compared exactly, including its parentheses.
            assertEquals("(2)班", data.getJSONObject(0).getString("className"));
        } finally {
            s.stop();
        }
    }
}
