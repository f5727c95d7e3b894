/*
 * Drives the login screen, the privacy prompt, the privacy page and the splash screen under
 * Robolectric against the server field of the base class, and checks what each leaves in
 * SharePreferencesManagers. open sets the privacy flag before it builds LoginActivity, because the
 * prompt depends on that flag, and then calls AccountFlow.pointAt with the server. login types the
 * credentials, taps the login button and polls until an activity is started or the hint text
 * fills. Tests that need a session first log in through these two helpers, then build ActSplash
 * and poll its main looper while the server work finishes.
 */
package com.garlerel.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.baseprojectframelibrary.view.DialogAccountException;
import com.garlerel.env.EnvEnum;
import com.garlerel.env.EnvUtils;
import com.garlerel.remoteservice.RequestHttp;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.launch.login.childModule.selectSchool.model.CompanyListAccountEntity;
import com.garlerel.yxsmarteducationlibrary.launch.splash.view.ActSplash;
import com.garlerel.yxsmarteducationlibrary.launch.splash.view.PrivacyPolicyActivity;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestBase {
    /**
     * setup runs the activity through create, start and resume, so the flag has to be stored
     * first; with true no fragment carries the prompt tag, as the first test checks at its end.
     * Idling the main looper runs work the activity posted before the caller looks for it.
     */
    private LoginActivity open(boolean privacyAccepted) {
        SharePreferencesManagers.INSTANCE.setPrivacyFlag(privacyAccepted);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AccountFlow.pointAt(server);
        return a;
    }

    /**
     * Returns the class name of the first activity started, else the non-empty hint text, else
     * null after 100 rounds of about 100 ms (roughly 10 s). Each idle delivers callbacks posted to
     * the main looper. The started-activity check comes first, so a navigation wins over a hint
     * set in the same round.
     */
    private String login(LoginActivity a, String account, String pwd) throws Exception {
        ((EditText) a.findViewById(R.id.account)).setText(account);
        ((EditText) a.findViewById(R.id.et_login_pwd)).setText(pwd);
        a.findViewById(R.id.login).performClick();
        TextView hint = a.findViewById(R.id.tv_login_hint);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so a later check in the same
            // test sees only newer starts.
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) return next.getComponent().getClassName();
            if (hint.getText().length() > 0) return hint.getText().toString();
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Builds the screen twice with the flag off. On the first build, cancel finishes the activity
     * and the flag stays false. On the second, the first link opens PrivacyPolicyActivity and OK
     * stores true without finishing. A third build with the flag on shows no prompt.
     */
    @Test
    public void privacyDialogCancelClosesOkRemembersAndLinkOpensPage() {
        LoginActivity a = open(false);
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("隐私政策提醒");
        assertTrue(d.getDialog().isShowing());
        d.getDialog().findViewById(com.garlerel.xiangchengjiaotou.R.id.btn_cancel).performClick();
        assertTrue(a.isFinishing());
        assertFalse(SharePreferencesManagers.INSTANCE.getPrivacyFlag());

        a = open(false);
        d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("隐私政策提醒");
        TextView content = d.getDialog().findViewById(R.id.contentview);
        // links[0] is the first ClickableSpan in text order over the whole text of the dialog's
        // contentview.
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) content.getText())
                .getSpans(0, content.length(), android.text.style.ClickableSpan.class);
        links[0].onClick(content);
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        d.getDialog().findViewById(com.garlerel.xiangchengjiaotou.R.id.btn_ok).performClick();
        // Idling here lets whatever the OK click posted run before the flag and the finishing
        // state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharePreferencesManagers.INSTANCE.getPrivacyFlag());
        assertFalse(a.isFinishing());
        assertNull(open(true).getSupportFragmentManager().findFragmentByTag("隐私政策提醒"));
    }

    @Test
    public void privacyPageShowsBundledHtml() {
        PrivacyPolicyActivity p = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("file:///android_asset/privacy.html", shadowOf((android.webkit.WebView) p.findViewById(R.id.web)).getLastLoadedUrl());
        p.findViewById(R.id.back_btn).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void passwordLoginReachesMainTab() throws Exception {
        LoginActivity a = open(true);
        assertEquals(ActMainTab.class.getName(), login(a, "13800000001", "123456"));
        assertFalse(SharePreferencesManagers.INSTANCE.getSessionUuid().isEmpty());
        assertEquals("13800000001", SharePreferencesManagers.INSTANCE.getPreLoginAccount());
        assertFalse(SharePreferencesManagers.INSTANCE.getTenantName().isEmpty());
        assertTrue(SharePreferencesManagers.INSTANCE.getCurrentEmployeeId() > 0);
    }

    @Test
    public void splashRefreshesCompanyListWithSessionAfterVersionChange() throws Exception {
        assertEquals(ActMainTab.class.getName(), login(open(true), "13800000001", "123456"));
        // The company list is emptied and the saved version name is set to "0", so a row that
        // reappears can only come from this splash run. The loop polls for about 10 s, and the
        // last assert shows the splash stored some other version name.
        DataSupport.deleteAll(CompanyListAccountEntity.class);
        SharePreferencesManagers.INSTANCE.setCurrentVersionName("0");
        Robolectric.buildActivity(ActSplash.class).setup();
        for (int i = 0; i < 100 && DataSupport.count(CompanyListAccountEntity.class) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(DataSupport.count(CompanyListAccountEntity.class) > 0);
        assertFalse("0".equals(SharePreferencesManagers.INSTANCE.getCurrentVersionName()));
    }

    @Test
    public void expiredSessionShowsAccountDialogAndOkReturnsToLogin() throws Exception {
        assertEquals(ActMainTab.class.getName(), login(open(true), "13800000001", "123456"));
        server.expireSession(SharePreferencesManagers.INSTANCE.getSessionUuid());
        SharePreferencesManagers.INSTANCE.setCurrentVersionName("0");
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        android.app.Dialog d = null;
        // d is read again every round, because getLatestDialog returns the newest dialog created
        // and that can change while the polling goes on.
        for (int i = 0; i < 100 && (d == null || !d.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            d = ShadowDialog.getLatestDialog();
            Thread.sleep(100);
        }
        assertTrue(d instanceof DialogAccountException);
        d.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharePreferencesManagers.INSTANCE.getSessionUuid().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        // No activity starts here, so login returns the hint text, which must equal this message.
        assertEquals("账号或密码错误", login(open(true), "13800000001", "654321"));
    }

    @Test
    public void emptyFieldsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity a = open(true);
        // The activity is reused, so the hint still holds the first message when the second login
        // starts polling. The second assert passes only if the second tap has replaced that
        // message by the first idle. The progress bar staying GONE and the empty session show that
        // neither tap went further.
        assertEquals("请输入手机号", login(a, "", "123456"));
        assertEquals("请输入密码", login(a, "13800000001", ""));
        assertEquals(android.view.View.GONE, a.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(SharePreferencesManagers.INSTANCE.getSessionUuid().isEmpty());
    }

    @Test
    public void environmentSwitchLoadsItsServerAddress() {
        LoginActivity a = open(true);
        a.<android.widget.RadioButton>findViewById(R.id.rb_test2).performClick();
        assertEquals(EnvEnum.ENV_TEST2, EnvUtils.INSTANCE.getCurrEnv());
        assertEquals("http://127.0.0.1:8090", SharePreferencesManagers.INSTANCE.getServerAddressValue());
        assertTrue(RequestHttp.getUrl().startsWith("http://127.0.0.1:8090/"));
    }
}
