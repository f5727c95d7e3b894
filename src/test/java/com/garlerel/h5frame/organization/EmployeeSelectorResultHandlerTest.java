package com.garlerel.h5frame.organization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlerel.application.YxDbUtils;
import com.garlerel.h5frame.jscontext.Config;
import com.garlerel.yxsmarteducationlibrary.db.entity.EmployeeSlectorInfo;
import com.garlerel.yxsmarteducationlibrary.main.contact.ActOwn;
import com.garlerel.xiangchengjiaotou.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmployeeSelectorResultHandlerTest {
    private static final String TREE = "[{type:'e',tenantId:1,employeeId:11,name:'王五',accountId:101,photoId:'p11',parentId:'t1',organizationName:'教务处',companyName:'一中',positionName:'教师'},"
            + "{type:'e',tenantId:1,employeeId:12,name:'阿明',accountId:102,photoId:'p12',parentId:'o3'}]";

    static class PageView extends WebView {
        final List<String> urls = new ArrayList<>();

        PageView(Activity a) {
            super(a);
        }

        @Override
        public void loadUrl(String url) {
            urls.add(url);
        }
    }

    @Test
    public void pickedEmployeeReachesThePageByToken() {
        YxDbUtils.open(RuntimeEnvironment.getApplication());
        YxDbUtils.getYxEducationDbHelper(RuntimeEnvironment.getApplication()).insert(new EmployeeSlectorInfo(null, 0, "0", TREE));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Config config = new Config(page);
        PageView web = new PageView(page);
        config.setWebView(web);
        OrganizationManager om = null;
        for (Object s : config.getServiceList()) if (s instanceof OrganizationManager) om = (OrganizationManager) s;

        om.callEmployeeSelector("{\"allowSelect\":\"2\"}");
        ShadowActivity.IntentForResult call = shadowOf(page).getNextStartedActivityForResult();
        ActOwn picker = Robolectric.buildActivity(ActOwn.class, call.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView rv = picker.findViewById(com.garlerel.yxsmarteducation.R.id.contact_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView.performClick();
        picker.findViewById(R.id.ok_txt).performClick();
        config.onActivityResult(call.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        String token = call.intent.getStringExtra("token");
        assertEquals("javascript:_android_on_employee_select(\"" + token + "\");", web.urls.get(0));
        JSONObject got = JSON.parseObject(om.getData(token));
        assertEquals(token, got.getString("token"));
        JSONObject emp = got.getJSONArray("data").getJSONObject(0);
        assertEquals(1, got.getJSONArray("data").size());
        assertEquals("王五", emp.getString("name"));
        assertEquals("11", emp.getString("employeeId"));
        assertEquals("101", emp.getString("accountId"));
        assertEquals("1", emp.getString("tenantId"));
        assertEquals("p11", emp.getString("fileUuid"));
        assertEquals("教务处", emp.getString("organizationName"));
        assertEquals("一中", emp.getString("companyName"));
        assertEquals("教师", emp.getString("positionName"));
        assertEquals("", om.getData(token));
    }
}
