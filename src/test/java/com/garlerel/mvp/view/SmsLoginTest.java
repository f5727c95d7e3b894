/*
 * Covers login by SMS code: the login screen is switched to code mode, a code is requested, and
 * the test checks that the 60-second countdown disables the code button and then enables it again
 * with a new label. A wrong code is then refused with a hint and no navigation, and the real code
 * from the stub server opens the main tab.
 */
package com.garlerel.mvp.view;

import static com.garlerel.mvp.view.AccountFlow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest extends ServerTestBase {
    @Test
    public void sendsCodeCountsDownRefusesAWrongCodeAndLogsIn() throws Exception {
        LoginActivity login = login(server);
        click(login, R.id.login_type);
        type(login, R.id.account, "13800000001");
        click(login, R.id.code_tv);
        // While counting, the button label ends in "s", so this waits until the countdown has
        // started.
        await(() -> text(login, R.id.code_tv).endsWith("s"));
        assertNotNull(server.lastSmsCode("13800000001"));
        assertFalse(login.findViewById(R.id.code_tv).isEnabled());
        // Advances the main looper's clock by 60 seconds so that the whole countdown runs out.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新获取", text(login, R.id.code_tv));
        assertTrue(login.findViewById(R.id.code_tv).isEnabled());

        // Appending a digit produces a code that the server does not accept.
        type(login, R.id.et_login_sms, server.lastSmsCode("13800000001") + "1");
        click(login, R.id.login);
        await(() -> !text(login, R.id.tv_login_hint).isEmpty());
        assertEquals("验证码错误", text(login, R.id.tv_login_hint));
        // A refused code must not start any activity.
        assertNull(shadowOf(login).peekNextStartedActivity());

        type(login, R.id.et_login_sms, server.lastSmsCode("13800000001"));
        click(login, R.id.login);
        started(login, ActMainTab.class);
    }
}
