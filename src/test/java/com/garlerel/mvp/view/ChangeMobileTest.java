/*
 * Changes the signed-in user's mobile from the mine tab in two steps. It sends a code to the new
 * number, enters the code the server recorded, and expects the success toast. It then signs in
 * with the new number to show the change took effect.
 */
package com.garlerel.mvp.view;

import static com.garlerel.mvp.view.AccountFlow.*;
import static org.junit.Assert.*;

import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeMobileTest extends ServerTestBase {
    @Test
    public void changesMobileFromTheMineTab() throws Exception {
        // Tab 2 is mine; tab waits until the change-mobile row exists before it is clicked.
        ActMainTab main = tab(server, 2, R.id.row_change_mobile);
        click(main, R.id.row_change_mobile);
        ChangeMobileStepOneActivity one = next(main, ChangeMobileStepOneActivity.class);
        type(one, R.id.et_account, "13900000021");
        click(one, R.id.btn_next);
        ChangeMobileStepTwoActivity two = next(one, ChangeMobileStepTwoActivity.class);
        // Moving on to step two must finish step one.
        assertTrue(one.isFinishing());
        // The server records the last SMS code it sent to each number, so the test types the real
        // code.
        type(two, R.id.et_code, server.lastSmsCode("13900000021"));
        click(two, R.id.btn_next);
        // Step two closes once the server accepts the code.
        await(two::isFinishing);
        assertEquals(two.getString(R.string.change_mobile_success), ShadowToast.getTextOfLatestToast());
        // Earlier screens are destroyed before the second login, so that login starts from a fresh
        // screen; reaching ActMainTab with 13900000021 proves the new number works.
        closeAll();
        started(signIn(login(server), "13900000021"), ActMainTab.class);
    }
}
