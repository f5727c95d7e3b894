/*
 * Feeds the employee picker a stored organisation tree, picks one employee and checks what the
 * page gets back. The tree is inserted into the local database before OrganizationManager's
 * callEmployeeSelector starts ActOwn; the picker's result goes back through PickerPage, whose web
 * records the URLs the page would load, and getData then returns the picked employee by the token
 * the request carried, once.
 */
package com.garlerel.h5frame.organization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.YxDbUtils;
import com.garlerel.yxsmarteducationlibrary.db.entity.EmployeeSlectorInfo;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActOwn;
import com.garlerel.xiangchengjiaotou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EmployeeSelectorResultHandlerTest {
    /**
     * Two employee entries in fastjson's lenient syntax, with single quotes and bare keys; only 王五
     * has organisation, company and position, and the two have different parentIds.
     */
    private static final String TREE = "[{type:'e',tenantId:1,employeeId:11,name:'王五',accountId:101,photoId:'p11',parentId:'t1',organizationName:'教务处',companyName:'一中',positionName:'教师'},"
            + "{type:'e',tenantId:1,employeeId:12,name:'阿明',accountId:102,photoId:'p12',parentId:'o3'}]";

    @Test
    public void pickedEmployeeReachesThePageByToken() {
        YxDbUtils.open(RuntimeEnvironment.getApplication());
        // The selector reads its tree from this row, so it must be stored before the picker
        // starts.
        YxDbUtils.getYxEducationDbHelper(RuntimeEnvironment.getApplication()).insert(new EmployeeSlectorInfo(null, 0, "0", TREE));
        PickerPage p = new PickerPage();
        OrganizationManager om = p.service(OrganizationManager.class);

        // allowSelect is passed as the string 2.
        om.callEmployeeSelector("{\"allowSelect\":\"2\"}");
        ShadowActivity.IntentForResult call = p.started();
        ActOwn picker = Robolectric.buildActivity(ActOwn.class, call.intent).setup().get();
        // Idling the main looper lets the picker finish what its setup queued before its rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = PickerPage.laidOut(picker);
        // The last row of the list is clicked; the assertions below expect it to be 王五.
        rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView.performClick();
        picker.findViewById(R.id.ok_txt).performClick();
        p.deliver(call, picker);

        String token = call.intent.getStringExtra("token");
        // The page is told by a single javascript: call carrying the same token the request put in
        // the picker's intent.
        assertEquals("javascript:_android_on_employee_select(\"" + token + "\");", p.web.urls.get(0));
        JSONObject got = JSON.parseObject(om.getData(token));
        assertEquals(token, got.getString("token"));
        JSONObject emp = got.getJSONArray("data").getJSONObject(0);
        assertEquals(1, got.getJSONArray("data").size());
        assertEquals("王五", emp.getString("name"));
        assertEquals("11", emp.getString("employeeId"));
        assertEquals("101", emp.getString("accountId"));
        assertEquals("1", emp.getString("tenantId"));
        // photoId comes back under the key fileUuid.
        assertEquals("p11", emp.getString("fileUuid"));
        assertEquals("教务处", emp.getString("organizationName"));
        assertEquals("一中", emp.getString("companyName"));
        assertEquals("教师", emp.getString("positionName"));
        // A second read of the same token yields an empty string, so the data is handed out once.
        assertEquals("", om.getData(token));
    }
}
