/*
 * Exercises the main tab after a password login: the bottom bar, the home cards and their plugin
 * downloads, switching schools, and the app centre's grid with its edit mode for 我的应用. Sessions
 * and screens come from the statically imported AccountFlow helpers, run against the server field
 * of ServerTestBase. appCentre waits until every key in CARDS is deployed, opens the centre from
 * the mine row and waits for its to-do text. grid, tiles, tile and editTile then read and tap the
 * laid-out RecyclerView by the text of each tile's app_name_txt.
 */
package com.garlerel.mvp.view;

import static com.garlerel.mvp.view.AccountFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseprojectframelibrary.utils.DoubleClickListener;
import com.garlerel.cloudplate.CloudMainActivity;
import com.garlerel.h5frame.H5Activity;
import com.garlerel.h5frame.bundle.BundleManager;
import com.garlerel.h5frame.bundle.FileUtil;
import com.garlerel.h5frame.config.PathConfigure;
import com.garlerel.h5frame.organization.PickerPage;
import com.garlerel.h5frame.thirdparty.ThirdMainActivity;
import com.garlerel.home.PlugDataViewModel;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.view.ActSelectSchool;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.home.HomeAdapter;
import com.garlerel.yxsmarteducationlibrary.main.homepage.classificationapp.PluginsBean;
import com.garlerel.yxsmarteducationlibrary.main.mine.ActAppCenter;
import com.garlerel.yxsmarteducationlibrary.main.mine.ActMyCompany;
import com.garlerel.yxsmarteducationlibrary.main.mine.FragMime;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Main screen jobs after a password login: tabs, home cards, my schools, app centre and third-party plugins. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ServerTestBase {
    /**
     * Plugin keys of the three home cards. deployed is true only when BundleManager reports each
     * of them as deployed, and appCentre does not go on before that.
     */
    private static final String[] CARDS = {"YX_ORDERFOOD-SCHOOL_APP", "YX_AFTERCLASSDELAY-SCHOOL_APP", "YX_XC_LEAVE-TEACHER_APP"};
    private static boolean deployed() {
        BundleManager bundles = new BundleManager(RuntimeEnvironment.getApplication());
        for (String key : CARDS) if (!bundles.isDeploy(key)) return false;
        return true;
    }

    /** Mine → 应用中心, once the home tab has its plugins; waits for the to-do card, the last thing it loads. */
    static ActAppCenter appCentre(ActMainTab main) throws Exception {
        await(MainScreenTest::deployed);
        main.findViewById(R.id.row_app_center).performClick();
        ActAppCenter centre = next(main, ActAppCenter.class);
        // The null checks come before text, so the condition stays false instead of throwing while
        // the centre's views are not there yet.
        await(() -> grid(centre) != null && centre.findViewById(R.id.app_content) != null
                && text(centre, R.id.app_content).equals("待审批：周建国的请假申请"));
        return centre;
    }

    /**
     * Every reader goes through this, so the grid is passed through PickerPage.laidOut before its
     * children are counted or read.
     */
    private static RecyclerView grid(Activity a) {
        return PickerPage.laidOut((RecyclerView) a.findViewById(com.garlerel.xiangchengjiaotou.R.id.recy));
    }

    /**
     * Collects names in child order and skips children without an app_name_txt view, such as the
     * row holding the title view checked later. getChildAt only covers attached children.
     */
    private static List<String> tiles(Activity a) {
        RecyclerView rv = grid(a);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.app_name_txt);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** The first tile of that name (in edit mode the one under 我的应用). */
    static View tile(Activity a, String name) {
        RecyclerView rv = grid(a);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.app_name_txt);
            if (t != null && name.contentEquals(t.getText())) return rv.getChildAt(i);
        }
        throw new AssertionError("no tile " + name);
    }

    /**
     * Taps the app_edit view inside the tile. Each caller first long-presses a tile, which puts
     * the grid into edit mode.
     */
    private static void editTile(Activity a, String name) {
        tile(a, name).findViewById(R.id.app_edit).performClick();
    }

    @Test
    public void bottomBarSwitchesBetweenTheThreeTabs() throws Exception {
        ActMainTab main = main(server);
        main.getBnve().selectTab(2);
        assertEquals(2, main.getMViewPager().getCurrentItem());
        View mine = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragMime).findFirst().get().getView();
        await(() -> ((TextView) mine.findViewById(R.id.name_txt)).getText().toString().equals("李明"));
        assertEquals("芗城实验小学", ((TextView) mine.findViewById(R.id.school_txt)).getText().toString());
        main.getBnve().selectTab(1);
        assertEquals(1, main.getMViewPager().getCurrentItem());
        main.getBnve().selectTab(0);
        assertEquals(0, main.getMViewPager().getCurrentItem());
    }

    @Test
    public void homeCardsGetTheirNamesBackAfterTheDownloadAndOpenTheirPlugin() throws Exception {
        FileUtil.deleteAll(new File(PathConfigure.getFileDir(), "deploy")); // left by earlier tests: each card is downloaded
        Set<String> ended = new HashSet<>();
        // ViewModelProvider keeps one PlugDataViewModel per activity, so this observer watches the
        // same updateAppEnd the activity uses. observeForever needs no started lifecycle, and
        // every reported key lands in ended.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle state) { // before the home tab asks for its plugins
                if (a instanceof ActMainTab) new ViewModelProvider((ActMainTab) a).get(PlugDataViewModel.class).updateAppEnd().observeForever(ended::add);
            }
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
        ActMainTab main = main(server);
        assertEquals("芗城实验小学", text(main, R.id.schoolNameTxtView));
        // Waits until every key in CARDS has been reported. After that the three card labels must
        // read the given names, and plugin3 must start H5Activity with the leave key as its
        // package extra.
        await(() -> ended.containsAll(Arrays.asList(CARDS)));
        assertTrue(deployed());
        assertEquals(Arrays.asList("营养餐管理", "课后延时服务", "学生请假"),
                Arrays.asList(text(main, R.id.yyc), text(main, R.id.khys), text(main, R.id.leave)));
        main.findViewById(R.id.plugin3).performClick();
        assertEquals("YX_XC_LEAVE-TEACHER_APP", started(main, H5Activity.class).getStringExtra("package"));
    }

    @Test
    public void schoolNameOpensMySchoolsWhereAnotherOneIsSwitchedTo() throws Exception {
        // This account leads to the school picker with two choices. The first choice is tapped,
        // the ActMainTab it starts is built from the captured intent, and its tenant name is kept
        // as first.
        ActSelectSchool select = next(signIn(login(server), "13800000003"), ActSelectSchool.class);
        RecyclerView choices = select.findViewById(R.id.recycler_view);
        await(() -> PickerPage.laidOut(choices).getChildCount() == 2);
        choices.getChildAt(0).performClick();
        ActMainTab main = start(ActMainTab.class, started(select, ActMainTab.class));
        String first = SharePreferencesManagers.INSTANCE.getTenantName();

        main.findViewById(R.id.schoolNameTxtView).performClick();
        ActMyCompany mine = next(main, ActMyCompany.class);
        RecyclerView schools = PickerPage.laidOut((RecyclerView) mine.findViewById(R.id.recycler_view));
        // Both schools are listed and row 0 shows its selector_img. Tapping row 1 must start
        // ActMainTab and store that row's name_txt as the tenant name, which must differ from
        // first.
        assertEquals(2, schools.getChildCount());
        assertEquals(View.VISIBLE, schools.getChildAt(0).findViewById(R.id.selector_img).getVisibility());
        schools.getChildAt(0).performClick(); // the current school: nothing to switch
        assertNull(shadowOf(mine).getNextStartedActivity());
        schools.getChildAt(1).performClick();
        started(mine, ActMainTab.class);
        assertEquals(((TextView) schools.getChildAt(1).findViewById(R.id.name_txt)).getText().toString(),
                SharePreferencesManagers.INSTANCE.getTenantName());
        assertNotEquals(first, SharePreferencesManagers.INSTANCE.getTenantName());
    }

    @Test
    public void appCentreShowsTheTodoAndOpensPluginPagesAndTheCloud() throws Exception {
        // Plugin tiles start H5Activity with their key as the package extra. The cloud tile starts
        // CloudMainActivity with comeFrom 2, and because getIntExtra defaults to 0 a missing extra
        // fails the check.
        ActAppCenter centre = appCentre(main(server));
        tile(centre, "订餐").performClick();
        assertEquals("YX_ORDERFOOD-SCHOOL_APP", started(centre, H5Activity.class).getStringExtra("package"));
        tile(centre, "云盘").performClick();
        assertEquals(2, started(centre, CloudMainActivity.class).getIntExtra("comeFrom", 0));
    }

    @Test
    public void thirdPartyPluginIsAuthorisedThenItsPageOpens() throws Exception {
        // The first tap shows ThirdMainActivity's list of two permissions with the plugin's name
        // line. submit then brings up third_web with an authorisation URL carrying a code.
        ActAppCenter centre = appCentre(main(server));
        tile(centre, "图书馆").performClick();
        ThirdMainActivity third = next(centre, ThirdMainActivity.class);
        await(() -> third.findViewById(R.id.recyclerView) != null
                && PickerPage.laidOut((RecyclerView) third.findViewById(R.id.recyclerView)).getChildCount() == 2);
        assertEquals("图书馆 申请获得", text(third, R.id.pluginname));
        third.findViewById(R.id.submit).performClick();
        await(() -> third.findViewById(R.id.third_web) != null);
        assertTrue(((WebView) third.findViewById(R.id.third_web)).getUrl().startsWith("http://library.example/auth?code="));
        third.finish();
        tile(centre, "图书馆").performClick(); // the granted permissions are remembered and authorised at once
        // The started intent is passed to buildActivity, so the second ThirdMainActivity gets the
        // same extras under a controller that recreate can drive.
        ActivityController<ThirdMainActivity> again = Robolectric.buildActivity(ThirdMainActivity.class, started(centre, ThirdMainActivity.class)).setup();
        await(() -> again.get().findViewById(R.id.third_web) != null);
        String first = ((WebView) again.get().findViewById(R.id.third_web)).getUrl();
        again.recreate(); // e.g. a rotation
        // The wait ends on either finishing or a URL different from the first one. The following
        // assert tells the two apart, so finishing fails the test at once instead of waiting out
        // the poll.
        await(() -> again.get().isFinishing() || again.get().findViewById(R.id.third_web) != null
                && !first.equals(((WebView) again.get().findViewById(R.id.third_web)).getUrl()));
        assertFalse(again.get().isFinishing());
        // Taking the controller through pause, stop and destroy ends this activity's lifecycle
        // before the test returns.
        again.pause().stop().destroy();
    }

    @Test
    public void savedMyAppsKeepTheirHeaderAndOrderOnTheNextVisit() throws Exception {
        ActMainTab main = main(server);
        ActAppCenter centre = appCentre(main);
        // The order starts as 请假, 订餐, 课后延时. The first save removes 请假 and the second adds 会议 at
        // the end. A new centre opened from the same main tab must then show the saved order.
        assertEquals(Arrays.asList("请假", "订餐", "课后延时"), tiles(centre).subList(0, 3));
        tile(centre, "请假").performLongClick();
        editTile(centre, "请假");
        centre.findViewById(R.id.title_right_btn).performClick();
        await(() -> tile(centre, "订餐").findViewById(R.id.app_edit).getVisibility() == View.GONE);
        // After saving, grid child 1 must be the 我的应用 header.
        assertEquals("我的应用", ((TextView) grid(centre).getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("订餐", "课后延时"), tiles(centre).subList(0, 2));
        Thread.sleep(DoubleClickListener.MIN_CLICK_DELAY_TIME); // the title bar takes one tap in 800 ms
        tile(centre, "订餐").performLongClick();
        editTile(centre, "会议");
        centre.findViewById(R.id.title_right_btn).performClick();
        await(() -> tile(centre, "订餐").findViewById(R.id.app_edit).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("订餐", "课后延时", "会议"), tiles(centre).subList(0, 3));
        tile(centre, "图书馆").performClick(); // the rebuilt list keeps each plugin's nature
        started(centre, ThirdMainActivity.class);
        centre.finish();
        assertEquals(Arrays.asList("订餐", "课后延时", "会议"), tiles(appCentre(main)).subList(0, 3));
    }

    @Test
    public void appsAddedToMyAppsFollowTheExistingOnesInTheOrderTapped() throws Exception {
        ActMainTab main = main(server);
        ActAppCenter centre = appCentre(main);
        tile(centre, "请假").performLongClick();
        editTile(centre, "云盘");
        editTile(centre, "会议");
        List<String> mine = new ArrayList<>();
        // Reads the adapter's data instead of the views, so items that are not laid out count too.
        // Type 2 items before the first type 3 item are collected: the three existing apps, then
        // 云盘 and 会议 in tap order. The same five must lead the grid after saving and reopening.
        for (PluginsBean b : ((HomeAdapter) grid(centre).getAdapter()).getData()) {
            if (b.getType() == 3) break; // the empty slot
            if (b.getType() == 2) mine.add(b.getAppName());
        }
        List<String> expected = Arrays.asList("请假", "订餐", "课后延时", "云盘", "会议");
        assertEquals(expected, mine);
        centre.findViewById(R.id.title_right_btn).performClick();
        await(() -> tile(centre, "订餐").findViewById(R.id.app_edit).getVisibility() == View.GONE);
        centre.finish();
        assertEquals(expected, tiles(appCentre(main)).subList(0, 5));
    }

    @Test
    public void theLastOfMyAppsCannotBeRemoved() throws Exception {
        ActAppCenter centre = appCentre(main(server));
        tile(centre, "请假").performLongClick();
        // Removing the three apps in turn leaves 课后延时 last. The third tap is refused with a toast,
        // and 课后延时 stays first in the grid.
        editTile(centre, "请假");
        editTile(centre, "订餐");
        editTile(centre, "课后延时");
        assertEquals("我的应用至少保留一个", ShadowToast.getTextOfLatestToast());
        assertEquals("课后延时", tiles(centre).get(0));
    }
}
