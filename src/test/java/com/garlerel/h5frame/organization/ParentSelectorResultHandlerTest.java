/*
 * Drives the parent picker, a grade screen that can open a class screen for a result, from a page
 * request with a selection limit. setUp signs a teacher in and gets OrganizationManager; grades
 * sends the request and builds the grade picker, firstGradeClasses opens 一年级's class screen from
 * it, tick checks one row's selector icon, and confirm carries the class screen's result into the
 * grade picker and the grade picker's result to the page. Each test then reads the parent list
 * filed under the request's token.
 */
package com.garlerel.h5frame.organization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.mvp.view.ServerTestBase;
import com.garlerel.yxsmarteducationlibrary.main.contact.parentselector.ActParentClassSelector;
import com.garlerel.yxsmarteducationlibrary.main.contact.parentselector.ActParentGradeSelector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParentSelectorResultHandlerTest extends ServerTestBase {
    private PickerPage pp;
    private OrganizationManager om;
    /**
     * The page's request; its intent holds the token the parents are filed under.
     */
    private ShadowActivity.IntentForResult call;
    private ActParentGradeSelector picker;
    /**
     * The grade picker's own request to the class screen, kept so that screen's result can be
     * handed back.
     */
    private ShadowActivity.IntentForResult sub;

    @Before
    public void setUp() throws Exception {
        PickerPage.login(server, "13800000001", "1001");
        pp = new PickerPage();
        om = pp.service(OrganizationManager.class);
    }

    /** The page asks for parents with the limit; the grade picker lists 一年级 (4 parents) and 二年级 (none). */
    private RecyclerView grades(int allowSelect) throws Exception {
        // allowSelect is the limit on parents, and selected is empty so nothing starts ticked.
        om.callParentSelector("{\"allowSelect\":" + allowSelect + ",\"selected\":[]}");
        call = pp.started();
        picker = Robolectric.buildActivity(ActParentGradeSelector.class, call.intent).setup().get();
        // Waits for three rows; 一年级 sits at position 1.
        return PickerPage.loaded(picker, 3);
    }

    /** Opens 一年级's classes: the header, (1)班 with 3 parents and (2)班 with 1. */
    private ActParentClassSelector firstGradeClasses(int allowSelect) throws Exception {
        // Tapping the row body, not its icon, starts the class screen for a result instead of
        // ticking the grade.
        grades(allowSelect).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The class screen's request is taken from what the grade picker started.
        sub = shadowOf(picker).getNextStartedActivityForResult();
        return Robolectric.buildActivity(ActParentClassSelector.class, sub.intent).setup().get();
    }

    private static void tick(ActParentClassSelector classes, int row) {
        // Ticks through the row's selector icon, after laidOut has bound the rows.
        PickerPage.laidOut(classes).findViewHolderForAdapterPosition(row).itemView.findViewById(com.garlerel.yxsmarteducation.R.id.selector_img).performClick();
    }

    /** Confirms on the class screen, which closes the grade picker too, and returns the parents the page reads. */
    private JSONArray confirm(ActParentClassSelector classes) throws Exception {
        classes.findViewById(com.garlerel.yxsmarteducation.R.id.ok_txt).performClick();
        // Robolectric does not route results between activities, so the class screen's result goes
        // to the grade picker by hand, under the recorded request code.
        picker.onActivityResult(sub.requestCode, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        // The grade picker must have finished, since the class screen's confirm closes it too.
        PickerPage.finished(picker);
        pp.deliver(call, picker);
        // The parents come back as the data array filed under the page's token.
        return JSON.parseObject(om.getData(call.intent.getStringExtra("token"))).getJSONArray("data");
    }

    @Test
    public void teacherPicksWholeGradeAndPageReadsItsParents() throws Exception {
        // With allowSelect 0, ticking the whole of 一年级 at row 1 sends all 4 of its parents.
        grades(0).findViewHolderForAdapterPosition(1).itemView.findViewById(com.garlerel.yxsmarteducation.R.id.selector_img).performClick();
        picker.findViewById(com.garlerel.yxsmarteducation.R.id.ok_txt).performClick();
        PickerPage.finished(picker);
        pp.deliver(call, picker);

        String token = call.intent.getStringExtra("token");
        assertEquals("javascript:_android_on_parent_select(\"" + token + "\");", pp.web.urls.get(0));
        JSONArray data = JSON.parseObject(om.getData(token)).getJSONArray("data");
        assertEquals(4, data.size());
        JSONObject p = null;
        // The parent is looked up by familyId rather than by position in the array.
        for (int i = 0; i < data.size(); i++) if ("1".equals(data.getJSONObject(i).getString("familyId"))) p = data.getJSONObject(i);
        assertEquals("张伟", p.getString("parentName"));
        assertEquals("父亲", p.getString("parentRelation"));
        assertEquals("501", p.getString("parentAccountId"));
        assertEquals("张小明", p.getString("studentName"));
        assertEquals("1", p.getString("studentId"));
        assertEquals("1", p.getString("classId"));
    }

    @Test
    public void classTickedPastTheLimitIsRefused() throws Exception {
        // With a limit of 3, (1)班 at row 1 adds 3 parents; (2)班 at row 2 would make 4, so it is
        // refused with the exceed_select toast and 3 go back.
        ActParentClassSelector classes = firstGradeClasses(3);
        tick(classes, 1);
        tick(classes, 2);
        assertEquals(classes.getString(com.garlerel.yxsmarteducation.R.string.exceed_select), ShadowToast.getTextOfLatestToast());
        assertEquals(3, confirm(classes).size());
    }

    @Test
    public void wholeGradeCountsOnlyTheParentsItAdds() throws Exception {
        ActParentClassSelector classes = firstGradeClasses(4);
        // With a limit of 4, (2)班 adds 1 parent, then the header at row 0 takes the whole grade
        // but adds only the other 3, so the total of 4 stays within the limit and all 4 go back.
        tick(classes, 2);
        tick(classes, 0);
        assertEquals(4, confirm(classes).size());
    }
}
