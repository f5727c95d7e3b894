/*
 * Robolectric tests for the ActOwn contact selector. The selector is filled either from an org
 * tree cached in the database or from the stub server, lists employees sorted by pinyin initial,
 * and enforces a selection limit. start seeds the cache and launches the screen. clickEmployee
 * computes an employee's adapter position and lays the RecyclerView out so that row has a view
 * holder to click.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.garlerel.application.AppConfig;
import com.garlerel.application.YxDbUtils;
import com.garlerel.xiangchengjiaotou.R;
import com.garlerel.yxsmarteducationlibrary.db.entity.EmployeeSlectorInfo;

import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.remoteservice.RequestConfig;
import com.garlerel.stubs.server.SchoolServer;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class ActOwnTest {
    /**
     * Cached tree with three employees of type 'e' and one organization of type 'o'. Two employees
     * hang under o3 and one directly under t1.
     */
    static final String TREE = "[{type:'e',tenantId:1,employeeId:11,name:'王五',accountId:101,photoId:'p11',parentId:'t1',organizationName:'教务处',companyName:'一中',positionName:'教师'},"
            + "{type:'e',tenantId:1,employeeId:12,name:'阿明',accountId:102,photoId:'p12',parentId:'o3'},"
            + "{type:'o',tenantId:1,name:'教务处',treeId:'o3',parentId:'t1'},"
            + "{type:'e',tenantId:1,employeeId:13,name:'曾强',accountId:103,photoId:'p13',parentId:'o3'}]";

    /** Starts ActOwn on the cached org tree with the given selection limit. */
    static ActOwn start(int allowSelect) {
        YxDbUtils.open(RuntimeEnvironment.getApplication());
        // Stores the tree JSON in the account database, where ActOwn is expected to read it on
        // create.
        YxDbUtils.getYxEducationDbHelper(RuntimeEnvironment.getApplication()).insert(new EmployeeSlectorInfo(null, 0, "0", TREE));
        // The limit extra caps how many employees may be chosen. The token extra is passed along
        // unchanged.
        Intent intent = new Intent().putExtra(AppConfig.PARAM_ACT_CONTATCT_INQUERY_SELECTOR_ALLOW_SELECT, allowSelect).putExtra("token", "tk1");
        ActOwn act = Robolectric.buildActivity(ActOwn.class, intent.setClass(RuntimeEnvironment.getApplication(), ActOwn.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    /** Clicks the row of the index-th employee. */
    static void clickEmployee(ActOwn act, int index) {
        // Employee rows follow the adapter's top items and then one row per department. For
        // example, with 2 top items and 1 department, index 0 is position 3.
        int pos = act.selectorAdapter.getTopItem() + act.departmentList.size() + index;
        // A tall fixed size lays out every row, so findViewHolderForAdapterPosition returns a
        // holder instead of null.
        act.selectorRv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        act.selectorRv.layout(0, 0, 1080, 20000);
        act.selectorRv.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    @Test
    public void employeesOfTheTreeAreListedByPinyinInitial() {
        ActOwn act = start(ActOwn.ALLOW_SELECT_DEFAULT);
        // The three employees come from both the tree root and o3.
        assertEquals(3, act.tenantEmpList.size());
        // The list is ordered by the pinyin initial of each name, giving A, W, Z.
        assertEquals(Arrays.asList("A", "W", "Z"), Arrays.asList(act.selectorAdapter.getSortLettersForPosition(0),
                act.selectorAdapter.getSortLettersForPosition(1), act.selectorAdapter.getSortLettersForPosition(2)));
        assertEquals("阿明", act.tenantEmpList.get(0).getName());
    }

    @Test
    public void limitRefusesOneMoreAndDeselectFreesASlot() {
        // With a limit of 2, the third click is refused with the exceed_select toast and the
        // selection keeps two entries.
        ActOwn act = start(2);
        clickEmployee(act, 0);
        clickEmployee(act, 1);
        clickEmployee(act, 2);
        assertEquals(act.getString(com.garlerel.yxsmarteducation.R.string.exceed_select), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ActOwn.selectedList.size());
        // Deselecting employee 0 frees a slot, so employee 2 is then accepted. The static list
        // keeps click order and ends as employees 1 and 2, and the counter label reads two.
        clickEmployee(act, 0);
        clickEmployee(act, 2);
        assertEquals(Arrays.asList(act.tenantEmpList.get(1), act.tenantEmpList.get(2)), ActOwn.selectedList);
        assertEquals("已选择：2人", ((TextView) act.findViewById(com.garlerel.yxsmarteducation.R.id.selector_txt)).getText().toString());
    }

    /**
     * Posts a form to the stub server under /store/api and returns the reply body as text.
     */
    private static String post(SchoolServer s, String path, FormBody body) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(s.baseUrl() + "/store/api" + path).post(body).build()).execute().body().string();
    }

    @Test
    public void orgTreeOfTheSchoolLoadsFromTheServer() throws Exception {
        SchoolServer s = SchoolServer.start(0);
        try {
            // The session uuid is cut out of the login reply with a regex; find must match before
            // group(1) can be read.
            Matcher m = Pattern.compile("\"sessionUuid\"\\s*:\\s*\"([^\"]+)\"").matcher(post(s, "/v1.0/login.json",
                    new FormBody.Builder().add("username", "13800000001").add("password", "123456").build()));
            m.find();
            String uuid = m.group(1);
            // Selects tenant account 1001 for that session on the server.
            post(s, "/v1.0/selectTenant.json", new FormBody.Builder().add("sessionUuid", uuid).add("tenantAccountId", "1001").build());
            SharePreferencesManagers.INSTANCE.setSessionUuid(uuid);
            SharePreferencesManagers.INSTANCE.setServerAddressValue(s.baseUrl());
            // Points every stored ChannelEntity at the stub server before
            // RequestConfig.setServerAddress runs.
            ContentValues v = new ContentValues();
            v.put("channelserver_address", s.baseUrl());
            DataSupport.updateAll(ChannelEntity.class, v);
            RequestConfig.setServerAddress(RuntimeEnvironment.getApplication());
            YxDbUtils.open(RuntimeEnvironment.getApplication());
            // Started without extras or a seeded tree, so the list must load from the server.
            ActOwn act = Robolectric.buildActivity(ActOwn.class, new Intent(RuntimeEnvironment.getApplication(), ActOwn.class)).setup().get();
            // Polls for up to about ten seconds until the first employees arrive.
            for (int i = 0; i < 100 && act.tenantEmpList.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            // The server's tree yields five employees, and the last one sorts under Z.
            assertEquals(5, act.tenantEmpList.size());
            assertEquals(Arrays.asList("陈刚", "李明", "吴晓燕"), Arrays.asList(act.tenantEmpList.get(0).getName(),
                    act.tenantEmpList.get(1).getName(), act.tenantEmpList.get(2).getName()));
            assertEquals("Z", act.tenantEmpList.get(4).getSortLetters());
        } finally {
            s.stop();
        }
    }
}
