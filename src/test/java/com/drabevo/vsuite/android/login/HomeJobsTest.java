/*
 * Drives the home screen after a full sign-in against the local StubServer, covering submenu
 * navigation and back, the drawer, logout and signing in again with the PIN alone, forced logout
 * on an expired session, and a menu served by the server in place of the built-in one. A fresh
 * server is started before each test and stopped after it.
 */
package com.drabevo.vsuite.android.login;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.drabevo.vsuite.android.TestSupport;
import com.drabevo.vsuite.android.agency.mycash.activity.MyCashLoginActivity;
import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.model.dao.TokenDao;
import com.drabevo.vsuite.android.core.model.entity.Token;
import com.drabevo.vsuite.android.core.util.IocUtil;
import com.drabevo.vsuite.android.core.util.JsonUtil;
import com.drabevo.vsuite.android.core.view.activity.HomeActivity;
import com.drabevo.vsuite.flow.model.flow.Flow;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.model.menu.MenuItem;
import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;
import com.drabevo.vsuite.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.drabevo.vsuite.flow.model.menu.MenuItemBuilder.menuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5 jobs 5-7: the home menu, logout and a served menu, after signing in through the login screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The built-in top-level home menu, in the order the list and the drawer must show it.
     */
    private static final List<String> MYCASH_MENU = Arrays.asList("Sign Up / Upgrade", "Add KYC", "Replace Card", "Cash In", "Cash Out", "Logout");

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Reads every item's title from the list's adapter, in adapter order, so whole menus can be
     * compared as lists.
     */
    private static List<String> titles(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((MenuItem) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void homeMenuOpensASubmenuAndBackReturnsToTheParent() {
        HomeActivity home = TestSupport.signIn(server);
        ListView list = home.findViewById(R.id.listview_home);
        assertEquals(MYCASH_MENU, titles(list));

        // Item 0, "Sign Up / Upgrade", opens a submenu that replaces the list's contents.
        shadowOf(list).performItemClick(0);
        assertEquals(Arrays.asList("MyCash Plus", "MyCash Extra", "MyCash Premier"), titles(list));
        // Back must restore the parent menu in the same list and not leave the screen.
        home.onBackPressed();
        assertEquals(MYCASH_MENU, titles(list));

        // The drawer shows the same items after an extra leading "Home" entry.
        List<String> drawer = titles((ListView) home.findViewById(R.id.left_drawer));
        assertEquals("Home", drawer.get(0));
        assertEquals(MYCASH_MENU, drawer.subList(1, drawer.size()));
    }

    @Test
    public void logoutReturnsToTheLoginScreen() {
        HomeActivity home = TestSupport.signIn(server);
        ListView list = home.findViewById(R.id.listview_home);
        // "Logout" is at index 5 in the built-in menu.
        shadowOf(list).performItemClick(MYCASH_MENU.indexOf("Logout"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyCashLoginActivity.class.getName(), next.getComponent().getClassName());

        // The login screen drops the session; the same agent signs in again with the PIN alone.
        MyCashLoginActivity login = Robolectric.buildActivity(MyCashLoginActivity.class, next).setup().get();
        assertNull(IocUtil.inject(TokenDao.class).getSingle());
        assertEquals(TestSupport.AGENT, ((EditText) login.findViewById(R.id.textview_login_msisdn)).getText().toString());
        assertTrue(TestSupport.pinFieldShown(login));
        // The SMS count is taken before signing in again; an unchanged count after login shows
        // that no new verification SMS was sent.
        int sms = server.smsLines().size();
        Intent again = TestSupport.loginWithPin(login, TestSupport.AGENT_PIN);
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(sms, server.smsLines().size());
    }

    @Test
    public void expiredSessionSendsTheScreenBackToLogin() {
        // The controller is kept so the test can pause and resume the same activity.
        ActivityController<HomeActivity> controller = TestSupport.signInController(server);
        HomeActivity home = controller.get();
        // The session runs out: its stored expiry passes.
        TokenDao tokenDao = IocUtil.inject(TokenDao.class);
        Token token = tokenDao.getSingle();
        // Setting the expiry one second in the past makes the stored session already expired.
        token.setExpiresAt(new Date(System.currentTimeMillis() - 1000));
        tokenDao.replace(token);

        // Resuming is what makes the screen notice the expired session and start the login screen.
        controller.pause().resume();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyCashLoginActivity.class.getName(), next.getComponent().getClassName());
        MyCashLoginActivity login = Robolectric.buildActivity(MyCashLoginActivity.class, next).setup().get();
        // The forced-logout warning is shown on the new login screen, so the test waits for that
        // dialog there.
        TestSupport.awaitDialog(login, "DIALOG_WARN");
        assertEquals(login.getString(R.string.warning_message_forced_logout), TestSupport.dialogMessage(login, "DIALOG_WARN"));
    }

    @Test
    public void servedMenuReplacesTheBuiltInOne() {
        // A two-item menu: "Balance" opens a one-form flow and "Logout" opens the login activity.
        MenuItem menu = new MenuItemBuilder().items(
                menuItem("Balance").icon("icon_deposit").flow(new FlowBuilder().title("Balance").steps(FlowBuilder.form("Balance"))),
                menuItem("Logout").icon("icon_logout").activity("MyCashLoginActivity")).create();
        // The menu is set on the server before sign-in so the home screen receives it.
        server.setMenu(JsonUtil.toJson(menu));

        HomeActivity home = TestSupport.signIn(server);
        assertEquals(Arrays.asList("Balance", "Logout"), titles((ListView) home.findViewById(R.id.listview_home)));
        List<String> drawer = titles((ListView) home.findViewById(R.id.left_drawer));
        assertEquals(Arrays.asList("Home", "Balance", "Logout"), drawer);

        shadowOf((ListView) home.findViewById(R.id.listview_home)).performItemClick(0);
        Intent flow = shadowOf(home).getNextStartedActivity();
        // The greedy pattern strips everything up to the last dot, leaving the simple class name
        // whether or not the short name includes a package.
        assertEquals("FlowActivity", flow.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // The chosen flow travels as JSON in the HomeActivity.PARAM extra and must parse back with
        // its title.
        assertEquals("Balance", JsonUtil.fromJson(flow.getStringExtra(HomeActivity.PARAM), Flow.class).getTitle());
    }
}
