/*
 * Robolectric tests that drive the school directory screens against the stub server from
 * ServerTestBase. They cover class parents grouped by grade, the school and department directory
 * with its search scope, the staff card, the course schedule and the department picker. setUp logs
 * in and opens the database. fromMine starts a screen by clicking a row of the Mine fragment, and
 * list, tap and text wait for, click and read RecyclerView rows. The picker test sends intents
 * through a parcel so each activity gets copies of the extras.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import static com.garlerel.mvp.view.AccountFlow.await;
import static com.garlerel.mvp.view.AccountFlow.freshBus;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.AppConfig;
import com.garlerel.application.YxDbUtils;
import com.garlerel.baseprojectframelibrary.utils.DoubleClickListener;
import com.garlerel.h5frame.organization.PickerPage;
import com.garlerel.mvp.view.ServerTestBase;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.contact.curriculum.ActCurriculumSchedule;
import com.garlerel.yxsmarteducationlibrary.main.contact.curriculum.CurriculumBean;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxsmarteducationlibrary.main.mine.FragMime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The school directory, departments, class parents, staff card and department picker, logged in as 李明 of 芗城实验小学. */
@RunWith(RobolectricTestRunner.class)
public class ContactDirectoryTest extends ServerTestBase {
    @Before
    public void setUp() throws Exception {
        freshBus();
        // Logs in with the test phone number and tenant account 1001 before any screen loads,
        // since every list comes from the server.
        PickerPage.login(server, "13800000001", "1001");
        YxDbUtils.open(RuntimeEnvironment.getApplication());
    }

    /** Taps the row of the Mine tab and opens the screen it starts. */
    private static <T extends Activity> T fromMine(int row, Class<T> cls) {
        // A bare FragmentActivity hosts the Mine fragment. commitNow attaches it synchronously, so
        // its rows exist when the click happens.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragMime()).commitNow();
        host.findViewById(row).performClick();
        // The click only records the next activity intent; the screen is built from that intent
        // here.
        return Robolectric.buildActivity(cls, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The list of the screen's topmost fragment once it shows at least rows items. */
    private static RecyclerView list(FragmentActivity a, int id, int rows) throws InterruptedException {
        List<Fragment> frags = a.getSupportFragmentManager().getFragments();
        // Takes the last fragment in the manager's list, which these tests treat as the page now
        // shown.
        RecyclerView rv = frags.get(frags.size() - 1).getView().findViewById(id);
        // Waits until the adapter holds at least rows items. Using at least, not exactly, lets a
        // page with more rows pass.
        await(() -> PickerPage.laidOut(rv).getAdapter().getItemCount() >= rows);
        return rv;
    }

    private static void tap(RecyclerView rv, int row) {
        PickerPage.laidOut(rv).findViewHolderForAdapterPosition(row).itemView.performClick();
        // Idles the main looper so the click's work, such as opening the next page, is done before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(RecyclerView rv, int row) {
        return ((TextView) PickerPage.laidOut(rv).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.name_txt)).getText().toString();
    }

    @Test
    public void classParentsListClassesUnderTheirGradeAndOpenAClass() throws Exception {
        // Three rows: one grade header of view type 1, then two classes of view type 0.
        ActAllClass a = fromMine(R.id.row_all_class, ActAllClass.class);
        RecyclerView classes = list(a, com.garlerel.xiangchengjiaotou.R.id.recy, 3);
        assertEquals(3, classes.getAdapter().getItemCount());
        assertEquals(1, classes.getAdapter().getItemViewType(0));
        assertEquals(0, classes.getAdapter().getItemViewType(1));
        assertEquals(0, classes.getAdapter().getItemViewType(2));
        // Tapping the second class opens its parents' list, whose first row is then read.
        tap(classes, 2);
        assertEquals("林小雨父亲", text(list(a, com.garlerel.xiangchengjiaotou.R.id.recy, 1), 0));
    }

    /** The search button's scope: [school id, department id]. */
    private static String[] searchScope(ActSchoolContacts a) throws InterruptedException {
        Thread.sleep(DoubleClickListener.MIN_CLICK_DELAY_TIME); // the title bar takes one tap in 800 ms
        a.findViewById(com.garlerel.baseprojectframelibrary.R.id.title_right_btn).performClick();
        // The search screen's intent carries the school under Id and the department under orgId.
        Intent i = shadowOf(a).getNextStartedActivity();
        return new String[]{i.getStringExtra("Id"), i.getStringExtra("orgId")};
    }

    @Test
    public void searchScopeFollowsTheDirectoryBackOut() throws Exception {
        ActSchoolContacts a = fromMine(R.id.row_school_contacts, ActSchoolContacts.class);
        RecyclerView schools = list(a, com.garlerel.xiangchengjiaotou.R.id.recy, 2);
        // The second school row opens that school's six-row list. Its first row then opens a
        // seven-row list whose row 1 is a department.
        tap(schools, 1);
        tap(list(a, R.id.department_rv, 6), 0);
        RecyclerView deps = list(a, R.id.department_rv, 7);
        assertEquals("教务处", text(deps, 1));
        tap(deps, 1);
        // Inside department 2 the scope is school 101 and department 2. One back press resets the
        // department to 0. Two more leave the school, and the id becomes an empty string.
        assertEquals("[101, 2]", Arrays.toString(searchScope(a)));
        a.onBackPressed();
        assertEquals("[101, 0]", Arrays.toString(searchScope(a)));
        a.onBackPressed();
        a.onBackPressed();
        assertEquals("[, 0]", Arrays.toString(searchScope(a)));
    }

    @Test
    public void departmentsOpenedAgainListEachSubDepartmentOnce() throws Exception {
        // Opens the same department twice with a back press in between. On the second visit its
        // sub-list must show two subgroups and one employee, each once.
        ActSchoolContacts a = fromMine(R.id.row_school_contacts, ActSchoolContacts.class);
        tap(list(a, com.garlerel.xiangchengjiaotou.R.id.recy, 2), 1);
        tap(list(a, R.id.department_rv, 6), 0);
        list(a, R.id.department_rv, 7);
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(list(a, R.id.department_rv, 6), 0);
        tap(list(a, R.id.department_rv, 7), 1);
        RecyclerView groups = list(a, R.id.department_rv, 3);
        assertEquals(Arrays.asList("语文组", "数学组", "陈刚"), Arrays.asList(text(groups, 0), text(groups, 1), text(groups, 2)));
    }

    @Test
    public void staffCardOpensFromTheDepartmentList() throws Exception {
        // Row 3 of the department list is an employee. Tapping it records the staff card intent.
        ActDepartments a = fromMine(R.id.row_departments, ActDepartments.class);
        RecyclerView rv = list(a, R.id.department_rv, 7);
        assertEquals("李明", text(rv, 3));
        tap(rv, 3);
        ActOtherInfo card = Robolectric.buildActivity(ActOtherInfo.class, shadowOf(a).getNextStartedActivity()).setup().get();
        TextView phone = card.findViewById(R.id.phone_txt);
        // The phone text is filled asynchronously after the card starts, so the test waits for it
        // before reading the other fields.
        await(() -> phone.getText().length() > 0);
        assertEquals("13800000001", phone.getText().toString());
        assertEquals("李明", ((TextView) card.findViewById(R.id.name_txt)).getText().toString());
        assertEquals("liming@school.example", ((TextView) card.findViewById(R.id.email_txt)).getText().toString());
    }

    @Test
    public void courseScheduleShowsOneTitleAndTodaysCourses() throws Exception {
        // The tenantId extra is passed explicitly as null.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActCurriculumSchedule.class).putExtra("employeeId", "1001").putExtra("tenantId", (String) null);
        ActCurriculumSchedule a = Robolectric.buildActivity(ActCurriculumSchedule.class, i).setup().get();
        RecyclerView rv = a.findViewById(R.id.recy);
        // Waits for at least the title row and one course row.
        await(() -> PickerPage.laidOut(rv).getAdapter().getItemCount() >= 2);
        assertEquals(CurriculumBean.TITLE, rv.getAdapter().getItemViewType(0));
        // Only row 0 has the TITLE type; every later row must be BODY.
        for (int row = 1; row < rv.getAdapter().getItemCount(); row++) assertEquals(CurriculumBean.BODY, rv.getAdapter().getItemViewType(row));
    }

    /** The intent as the system hands it over: its extras copied through a parcel. */
    private static Intent parceled(Intent i) {
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        // Rewinds the parcel to the start; without this, createFromParcel would read from the end
        // of the written data.
        p.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(p);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void departmentPickerReturnsPicksOfEveryLevel() throws Exception {
        // Starts the picker at org id 0 with an empty list of contacts already picked.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActDepartmentSelector.class)
                .putExtra(AppConfig.PARAM_ACT_DEPARTMENT_ORG_ID, 0L)
                .putExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_CONTACT_SER, new ArrayList<ContactEntity>());
        ActDepartmentSelector root = Robolectric.buildActivity(ActDepartmentSelector.class, i).setup().get();
        RecyclerView rv = PickerPage.loaded(root, 7);
        // Clicking row 1's selector icon picks that department. Row 3 adds one person, the two
        // taps on row 2 leave no pick from it, and row 0 opens a sub-level in a new picker.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.selector_img).performClick();
        tap(rv, 3);
        tap(rv, 2);
        tap(rv, 2);
        tap(rv, 0);
        // The child picker is built from the parceled intent, so it works on copies of the picks
        // made so far.
        ActDepartmentSelector child = Robolectric.buildActivity(ActDepartmentSelector.class, parceled(shadowOf(root).getNextStartedActivity())).setup().get();
        tap(PickerPage.loaded(child, 1), 0);
        // The title's left button ends the child picker with its result. The test then delivers
        // that result to the root picker under request code 12290, as the framework would.
        child.findViewById(com.garlerel.baseprojectframelibrary.R.id.title_left_layout).performClick();
        root.onActivityResult(12290, shadowOf(child).getResultCode(), parceled(shadowOf(child).getResultIntent()));
        // Confirming sets result code 16385 with two people, the one picked at this level first
        // and the one from the sub-level second, plus the one department picked.
        root.findViewById(com.garlerel.xiangchengjiaotou.R.id.ok_txt).performClick();

        assertEquals(16385, shadowOf(root).getResultCode());
        List<ContactEntity> people = (List<ContactEntity>) shadowOf(root).getResultIntent().getSerializableExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_CONTACT_SER);
        List<DepartmentEntity> deps = (List<DepartmentEntity>) shadowOf(root).getResultIntent().getSerializableExtra(AppConfig.PARAM_ACT_CONTACT_SELECTOR_DEPARTMENT_SER);
        assertEquals(2, people.size());
        assertEquals("李明", people.get(0).getName());
        assertEquals("周建国", people.get(1).getName());
        assertEquals(1, deps.size());
        assertEquals("教务处", deps.get(0).getName());
    }
}
