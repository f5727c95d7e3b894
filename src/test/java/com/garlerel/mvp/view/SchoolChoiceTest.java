/*
 * Signs in with accounts that the stub server sets up with different numbers of schools and checks
 * where the login screen sends each one: several clouds open a channel dialog, several schools
 * open a school list, and no school opens the tip screen. When a choice is made the main tab
 * opens. The pick helper waits for a list to load, lays it out and taps one row, and the dialog
 * and school-list tests both use it.
 */
package com.garlerel.mvp.view;

import static com.garlerel.mvp.view.AccountFlow.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.noSchoolTip.view.ActNoSchoolTip;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.view.ActSelectSchool;
import com.garlerel.yxsmarteducationlibrary.launch.newlogin.ChannelDialogFragment;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchoolChoiceTest extends ServerTestBase {
    /**
     * Waits until the adapter holds exactly count items, then measures and lays out the list at
     * 480 by 800 so that child row views exist; position is the index of a laid-out child, which
     * equals the adapter position only while every row fits on screen.
     */
    private static void pick(RecyclerView list, int count, int position) throws InterruptedException {
        await(() -> list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(position).performClick();
    }

    @Test
    public void severalCloudsArePickedFromTheDialog() throws Exception {
        LoginActivity login = signIn(login(server), "13800000002");
        // The dialog is added under the tag FRAGMENT_TAG once the sign-in reply arrives, and its
        // view only exists after the fragment has been created, hence the two waits.
        await(() -> login.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG") != null);
        ChannelDialogFragment dialog = (ChannelDialogFragment) login.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        await(() -> dialog.getView() != null);
        // The dialog's list id comes from the xiangchengjiaotou R class, not from the app's R.
        pick(dialog.getView().findViewById(com.garlerel.xiangchengjiaotou.R.id.recy), 2, 0);
        started(login, ActMainTab.class);
    }

    @Test
    public void severalSchoolsAreChosenThenMainOpens() throws Exception {
        LoginActivity login = signIn(login(server), "13800000003");
        ActSelectSchool select = next(login, ActSelectSchool.class);
        RecyclerView list = select.findViewById(R.id.recycler_view);
        pick(list, 2, 1);
        started(select, ActMainTab.class);
        // The name shown on the tapped row must be the one saved as the tenant name in shared
        // preferences.
        assertEquals(((TextView) list.getChildAt(1).findViewById(R.id.name_txt)).getText().toString(),
                SharePreferencesManagers.INSTANCE.getTenantName());
    }

    @Test
    public void noSchoolShowsTheTip() throws Exception {
        LoginActivity login = signIn(login(server), "13800000004");
        Activity tip = next(login, ActNoSchoolTip.class);
        // The tip screen stays open instead of finishing straight away.
        assertFalse(tip.isFinishing());
    }
}
