/*
 * Tests of the three-step find-password flow against the server. One runs the flow to the end and
 * signs in after the confirm dialog. One checks that a second number typed within a minute still
 * gets its own code. One checks that a short number and mismatched passwords are refused on the
 * screen, with no request sent.
 */
package com.garlerel.mvp.view;

import static com.garlerel.mvp.view.AccountFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FindPwdTest extends ServerTestBase {
    @Test
    public void findsPasswordInThreeStepsAndLogsInWithTheNewPassword() throws Exception {
        LoginActivity login = login(server);
        click(login, R.id.tv_login_forget_pwd);
        FindPwdStepOneActivity one = next(login, FindPwdStepOneActivity.class);
        type(one, R.id.et_account, "13800000001");
        click(one, R.id.btn_next);
        FindPwdStepTwoActivity two = next(one, FindPwdStepTwoActivity.class);
        assertEquals("13800000001", text(two, R.id.tv_account));
        // The code comes from the server's record of the SMS it sent to this number.
        type(two, R.id.et_code, server.lastSmsCode("13800000001"));
        click(two, R.id.btn_next);
        FindPwdStepThreeActivity three = next(two, FindPwdStepThreeActivity.class);
        type(three, R.id.et_pwd1, "654321");
        type(three, R.id.et_pwd2, "654321");
        click(three, R.id.btn_complete);
        // Completing step three shows a dialog; after its positive button is clicked the looper is
        // idled so the click's work runs. Then three must start the login screen, and login must
        // start the main screen.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        started(three, LoginActivity.class);
        started(login, ActMainTab.class);
    }

    @Test
    public void anotherNumberEnteredWithinAMinuteGetsItsOwnCode() throws Exception {
        // login is used here only to point the app at the server and set up the bus; step one is
        // opened directly.
        login(server);
        FindPwdStepOneActivity one = start(FindPwdStepOneActivity.class, null);
        type(one, R.id.et_account, "13800000001");
        click(one, R.id.btn_next);
        started(one, FindPwdStepTwoActivity.class);
        // The same step-one screen is reused with a second number right after the first; step two
        // must show that number, and the server must have sent it a code.
        type(one, R.id.et_account, "13800000002");
        click(one, R.id.btn_next);
        FindPwdStepTwoActivity two = next(one, FindPwdStepTwoActivity.class);
        assertEquals("13800000002", text(two, R.id.tv_account));
        assertNotNull(server.lastSmsCode("13800000002"));
    }

    @Test
    public void badNumberAndMismatchedPasswordsAreRefusedBeforeAnyRequest() throws Exception {
        login(server);
        FindPwdStepOneActivity one = start(FindPwdStepOneActivity.class, null);
        // A seven-digit number is refused on the screen: the hint shows the phone-number error,
        // the progress bar stays hidden, and the server records no code for it.
        type(one, R.id.et_account, "1390000");
        click(one, R.id.btn_next);
        assertEquals(one.getString(R.string.hint_error_phone_number), text(one, R.id.tv_hint));
        assertEquals(View.GONE, one.findViewById(R.id.progress_bar).getVisibility());
        assertNull(server.lastSmsCode("1390000"));
        FindPwdStepThreeActivity three = start(FindPwdStepThreeActivity.class, null);
        type(three, R.id.et_pwd1, "654321");
        // The two passwords differ in their last digit, so step three must show the mismatch hint
        // and never reach the dialog.
        type(three, R.id.et_pwd2, "654322");
        click(three, R.id.btn_complete);
        assertEquals(three.getString(R.string.hint_pwd_difference), text(three, R.id.tv_hint));
        assertEquals(View.GONE, three.findViewById(R.id.progress_bar).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
