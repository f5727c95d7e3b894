/*
 * Runs the mine tab against the test server of ServerTestBase, each test starting from a fresh
 * ActMainTab on tab 2. The tests follow the tab's rows into the about page, feedback, class
 * management, favorites and sharing. They check what each screen shows and, where the server keeps
 * a result, what it answers over HTTP. Helpers wait for a list to reach a given row count and read
 * a text cell from a laid-out row.
 */
package com.garlerel.yxsmarteducationlibrary.main.mine;

import static com.garlerel.mvp.view.AccountFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.h5frame.organization.PickerPage;
import com.garlerel.mvp.view.ServerTestBase;
import com.garlerel.setting.AboutkActivity;
import com.garlerel.setting.FeedBackActivity;
import com.garlerel.setting.SettingActivity;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;
import com.garlerel.yxsmarteducationlibrary.main.mine.favo.FavoriteDetailAct;
import com.garlerel.yxsmarteducationlibrary.main.mine.favo.FavoriteListAct;
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.view.ClassManagementActivity;
import com.garlerel.yxsmarteducationlibrary.main.mine.mvp.view.ClassManagementDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends ServerTestBase {
    /**
     * Set before each test by setUp; every test navigates from it.
     */
    private ActMainTab main;

    @Before
    public void setUp() throws Exception {
        main = tab(server, 2, R.id.row_setting);
    }

    /** The list once it shows this many rows, laid out. */
    private static RecyclerView rows(RecyclerView rv, int count) throws InterruptedException {
        // Polls until the adapter reports exactly count items, so the caller can read rows 0 to
        // count-1.
        await(() -> PickerPage.laidOut(rv).getAdapter().getItemCount() == count);
        return rv;
    }

    private static String cell(RecyclerView rv, int position, int id) {
        // Throws NullPointerException if the row at position has no view holder, so use it on a
        // list returned by rows or laidOut.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private FragMime mine() {
        // get() throws NoSuchElementException if no FragMime is attached.
        return (FragMime) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragMime).findFirst().get();
    }

    @Test
    public void settingsAboutShowsTheServersAboutPage() throws Exception {
        click(main, R.id.row_setting);
        SettingActivity settings = next(main, SettingActivity.class);
        click(settings, R.id.about_layout);
        AboutkActivity about = next(settings, AboutkActivity.class);
        String url = shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl();
        // The about page is the server's about-us.html, with the current sessionUuid as its only
        // query parameter.
        assertEquals(server.baseUrl() + "/mobile/1.0/about-us.html?sessionUuid=" + SharePreferencesManagers.INSTANCE.getSessionUuid(), url);
        // Fetches that same URL with a separate client to check that the server serves it.
        // Try-with-resources closes the response.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.body().string().contains("关于我们"));
        }
    }

    @Test
    public void feedbackIsSent() throws Exception {
        click(main, R.id.row_feedback);
        FeedBackActivity feedback = next(main, FeedBackActivity.class);
        type(feedback, R.id.content_etxt, "希望消息能按应用筛选");
        click(feedback, R.id.title_right_layout);
        // The feedback screen finishes itself after the submit, so waiting for that orders the
        // toast check after the request. The toast must then be the submit_success string.
        await(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void classDetailListsStudentsWithAndWithoutIdCard() throws Exception {
        click(main, R.id.row_class_management);
        ClassManagementActivity classes = next(main, ClassManagementActivity.class);
        RecyclerView list = rows(classes.findViewById(R.id.recycler_view), 1);
        assertEquals("一年级(1)班", cell(list, 0, R.id.name_txt));
        // The count cell reads 3人, matching the three students the detail lists below.
        assertEquals("3人", cell(list, 0, R.id.right_count));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ClassManagementDetailActivity detail = next(classes, ClassManagementDetailActivity.class);
        RecyclerView students = rows(detail.findViewById(R.id.recycler_view), 3);
        // The first student's id card number is shown already masked. The third has none and shows
        // empty text.
        assertEquals("3506****011", cell(students, 0, R.id.stu_id));
        assertEquals("黄小刚", cell(students, 2, R.id.stu_name));
        assertEquals("", cell(students, 2, R.id.stu_id));
    }

    @Test
    public void editedLongLinkIsSavedAsServerShortLink() throws Exception {
        click(main, R.id.row_favorite);
        FavoriteListAct favorites = next(main, FavoriteListAct.class);
        RecyclerView list = rows(favorites.findViewById(R.id.recycler_view), 2);
        assertEquals("区教育局", cell(list, 0, R.id.link_title));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite_edit).performClick();
        // The intent the list started is taken and used to create FavoriteDetailAct directly,
        // since Robolectric records started activities without launching them.
        Intent edit = started(favorites, FavoriteDetailAct.class);
        FavoriteDetailAct detail = start(FavoriteDetailAct.class, edit);
        // 33 characters of prefix plus 25 × 10 digits make a 283-character link.
        String address = "http://jyj.xc.example/notice?ids=" + "1234567890".repeat(25);
        type(detail, R.id.text_context, address);
        click(detail, R.id.title_right_layout);
        await(detail::isFinishing);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not hand a finished activity's result back, so the detail's result code
        // and intent are delivered to the list by hand.
        shadowOf(favorites).receiveResult(edit, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The saved link must come back as a link under the server's /s/ path.
        await(() -> cell(PickerPage.laidOut(list), 0, R.id.link_context).startsWith(server.baseUrl() + "/s/"));
        Request open = new Request.Builder().url(cell(list, 0, R.id.link_context)).build();
        // Redirects are not followed, so the short link's Location header can be read. It must
        // equal the full 283-character address typed above.
        try (Response moved = new OkHttpClient.Builder().followRedirects(false).build().newCall(open).execute()) {
            assertEquals(address, moved.header("Location"));
        }
    }

    @Test
    public void shareOffersTheConfiguredPlatforms() throws Exception {
        click(main, R.id.row_share);
        // The share dialog is a child fragment of FragMime, found by the tag "share".
        DialogFragment share = (DialogFragment) mine().getChildFragmentManager().findFragmentByTag("share");
        RecyclerView platforms = rows(share.getDialog().findViewById(R.id.share_recy), 5);
        assertEquals("微信", cell(platforms, 0, R.id.text));
        platforms.findViewHolderForAdapterPosition(0).itemView.performClick();
        // WeChat is not installed in the test environment, so tapping 微信 must end in this toast.
        await(() -> "未安装该微信".equals(ShadowToast.getTextOfLatestToast()));
    }
}
