/*
 * Walks the three registration screens that open from the login screen, against the stub server
 * that each test gets from ServerTestBase, using the statically imported AccountFlow helpers to
 * tap, type, follow started activities and poll. The first test runs the whole flow, reading the
 * SMS code back from the server, and ends with the new account back on the login screen. The
 * second test checks that step one can send a second request after returning from step two. The
 * third test checks that a short number and unequal passwords are rejected on the device before
 * anything reaches the server.
 */
package com.garlerel.mvp.view;

import static com.garlerel.mvp.view.AccountFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.noSchoolTip.view.ActNoSchoolTip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends ServerTestBase {
    @Test
    public void registersInThreeStepsAndLogsInWithTheNewPassword() throws Exception {
        LoginActivity login = login(server);
        click(login, R.id.btn_login_register);
        RegisterStepOneActivity one = next(login, RegisterStepOneActivity.class);
        type(one, R.id.et_account, "13900000009");
        click(one, R.id.btn_next);
        RegisterStepTwoActivity two = next(one, RegisterStepTwoActivity.class);
        assertEquals("13900000009", text(two, R.id.tv_account));
        // The countdown may already have ticked once by the time this runs, so both 60s and 59s
        // are accepted.
        assertTrue(text(two, R.id.tv_time).matches("(59|60)s"));
        // While the countdown runs, the link to request a new code must not be visible.
        assertNotEquals(View.VISIBLE, two.findViewById(R.id.tv_re_get_code).getVisibility());
        // The stub server keeps the last code it sent to each number, so the test types the code
        // it really issued.
        type(two, R.id.et_code, server.lastSmsCode("13900000009"));
        click(two, R.id.btn_next);
        RegisterStepThreeActivity three = next(two, RegisterStepThreeActivity.class);
        type(three, R.id.et_pwd1, "654321");
        type(three, R.id.et_pwd2, "654321");
        click(three, R.id.btn_complete);
        // Completing registration is answered with an alert dialog, which only appears after the
        // asynchronous request returns, so the test polls for it.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm click's work is posted to the main looper; idling runs it so that the next
        // activity gets started.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming returns to the login screen, and the login screen then goes on to the
        // no-school tip.
        started(three, LoginActivity.class);
        started(login, ActNoSchoolTip.class);
    }

    @Test
    public void stepOneNextTapsAgainAfterBackFromStepTwo() throws Exception {
        LoginActivity login = login(server);
        click(login, R.id.btn_login_register);
        RegisterStepOneActivity one = next(login, RegisterStepOneActivity.class);
        type(one, R.id.et_account, "13900000008");
        click(one, R.id.btn_next);
        // Going back from step two leaves step one on screen, and its next button must still
        // respond.
        next(one, RegisterStepTwoActivity.class).onBackPressed();
        assertTrue(one.findViewById(R.id.btn_next).isClickable());
        type(one, R.id.et_account, "13900000009");
        click(one, R.id.btn_next);
        // A code recorded for the second number proves that the second tap sent a new request.
        await(() -> server.lastSmsCode("13900000009") != null);
    }

    @Test
    public void badNumberAndMismatchedPasswordsAreRefusedBeforeAnyRequest() throws Exception {
        login(server);
        // The step screens are started directly, with no intent extras.
        RegisterStepOneActivity one = start(RegisterStepOneActivity.class, null);
        // Seven digits is too short and must be refused locally.
        type(one, R.id.et_account, "1390000");
        click(one, R.id.btn_next);
        assertEquals(one.getString(R.string.hint_error_phone_number), text(one, R.id.tv_hint));
        // The progress bar stays hidden and the server holds no code for this number, so no
        // request was made.
        assertEquals(View.GONE, one.findViewById(R.id.progress_bar).getVisibility());
        assertNull(server.lastSmsCode("1390000"));
        RegisterStepThreeActivity three = start(RegisterStepThreeActivity.class, null);
        type(three, R.id.et_pwd1, "654321");
        // The passwords differ only in their last digit.
        type(three, R.id.et_pwd2, "654322");
        click(three, R.id.btn_complete);
        assertEquals(three.getString(R.string.hint_pwd_difference), text(three, R.id.tv_hint));
        assertEquals(View.GONE, three.findViewById(R.id.progress_bar).getVisibility());
        // No dialog means the registration request was never sent.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
