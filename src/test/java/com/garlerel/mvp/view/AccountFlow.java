package com.garlerel.mvp.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.garlerel.application.SharePreferencesManagers;
import com.garlerel.application.YxOaApplication;
import com.garlerel.stubs.server.SchoolServer;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.launch.login.model.ChannelEntity;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the account flow tests: the login screen pointed at the server stand-in. */
public final class AccountFlow {
    private AccountFlow() {}

    private static final List<ActivityController<?>> open = new ArrayList<>();

    public static <T extends Activity> T start(Class<T> cls, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        open.add(c);
        return c.get();
    }

    /** Destroys the screens a test opened, so none stays subscribed to the event bus. */
    public static void closeAll() {
        for (ActivityController<?> c : open) c.pause().stop().destroy();
        open.clear();
    }

    /**
     * A fresh event bus: screens of earlier test classes stay subscribed to the old one, and its main-thread
     * poster stays stuck when a test ended with a delivery queued on the main looper.
     */
    public static void freshBus() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    public static LoginActivity login(SchoolServer server) throws ReflectiveOperationException {
        freshBus();
        SharePreferencesManagers.INSTANCE.setPrivacyFlag(true);
        LoginActivity login = start(LoginActivity.class, null);
        pointAt(server);
        return login;
    }

    /** Points the app at the server stand-in, as the login screen's server setting does. */
    public static void pointAt(SchoolServer server) {
        SharePreferencesManagers.INSTANCE.setServerAddressValue(server.baseUrl());
        DataSupport.deleteAll(ChannelEntity.class);
        YxOaApplication.initServerAddress();
    }

    /** Types the mobile and the seed password 123456 on the login screen and taps 登录. */
    public static LoginActivity signIn(LoginActivity login, String mobile) {
        type(login, R.id.account, mobile);
        type(login, R.id.et_login_pwd, "123456");
        click(login, R.id.login);
        return login;
    }

    /** Logs in as 13800000001 from the login screen and opens the main screen that the login starts. */
    public static ActMainTab main(SchoolServer server) throws Exception {
        return next(signIn(login(server), "13800000001"), ActMainTab.class);
    }

    /** The main screen on this tab (0 home, 1 messages, 2 mine), once the tab shows this view. */
    public static ActMainTab tab(SchoolServer server, int tab, int viewId) throws Exception {
        ActMainTab main = main(server);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(tab);
        await(() -> main.findViewById(viewId) != null);
        return main;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for a started screen of the class, passing over others (e.g. the permission bridge). */
    public static Intent started(Activity from, Class<?> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    public static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        return start(cls, started(from, cls));
    }

    public static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
