package com.garlerel.mvp.view;

import static com.garlerel.mvp.view.AccountFlow.*;
import static org.junit.Assert.*;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.garlerel.stubs.server.SchoolServer;
import com.garlerel.yxsmarteducation.R;
import com.garlerel.yxsmarteducationlibrary.main.ActMainTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeMobileTest {
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = SchoolServer.start(0);
    }

    @After
    public void tearDown() {
        closeAll();
        server.stop();
    }

    @Test
    public void changesMobileFromTheMineTab() throws Exception {
        LoginActivity login = login(server);
        type(login, R.id.account, "13800000001");
        type(login, R.id.et_login_pwd, "123456");
        click(login, R.id.login);
        ActMainTab main = next(login, ActMainTab.class);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        await(() -> main.findViewById(R.id.row_change_mobile) != null);
        click(main, R.id.row_change_mobile);
        ChangeMobileStepOneActivity one = next(main, ChangeMobileStepOneActivity.class);
        type(one, R.id.et_account, "13900000021");
        click(one, R.id.btn_next);
        ChangeMobileStepTwoActivity two = next(one, ChangeMobileStepTwoActivity.class);
        assertTrue(one.isFinishing());
        type(two, R.id.et_code, server.lastSmsCode("13900000021"));
        click(two, R.id.btn_next);
        await(two::isFinishing);
        assertEquals(two.getString(R.string.change_mobile_success), ShadowToast.getTextOfLatestToast());
        closeAll();
        LoginActivity again = login(server);
        type(again, R.id.account, "13900000021");
        type(again, R.id.et_login_pwd, "123456");
        click(again, R.id.login);
        started(again, ActMainTab.class);
    }
}
