package com.garlerel.mvp.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.stubs.server.SchoolServer;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = SchoolServer.start(0);
        SharePreferencesManagers.INSTANCE.setPrivacyFlag(true);
    }

    static LoginActivity login(SchoolServer server) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SharePreferencesManagers.INSTANCE.setServerAddressValue(server.baseUrl());
        DataSupport.deleteAll(ChannelEntity.class);
        YxOaApplication.initServerAddress();
        return login;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void registersInThreeStepsAndLogsIn() throws Exception {
        LoginActivity login = login(server);
        login.findViewById(R.id.btn_login_register).performClick();
        RegisterStepOneActivity one = next(login, RegisterStepOneActivity.class);
        type(one, R.id.et_account, "13900000009");
        one.findViewById(R.id.btn_next).performClick();
        await(() -> server.lastSmsCode("13900000009") != null);
        await(() -> shadowOf(one).peekNextStartedActivity() != null);
        RegisterStepTwoActivity two = next(one, RegisterStepTwoActivity.class);
        assertEquals("13900000009", text(two, R.id.tv_account));
        type(two, R.id.et_code, server.lastSmsCode("13900000009"));
        two.findViewById(R.id.btn_next).performClick();
        await(() -> shadowOf(two).peekNextStartedActivity() != null);
        RegisterStepThreeActivity three = next(two, RegisterStepThreeActivity.class);
        type(three, R.id.et_pwd1, "654321");
        type(three, R.id.et_pwd2, "654321");
        three.findViewById(R.id.btn_complete).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(three).getNextStartedActivity().getComponent().getClassName());
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        System.out.println("NEXT=" + shadowOf(login).peekNextStartedActivity() + " hint=" + text(login, R.id.tv_login_hint));
    }
}
