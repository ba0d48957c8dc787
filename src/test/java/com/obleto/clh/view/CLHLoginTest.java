/*
 * Robolectric screen tests for signing in, driven through ClhUser. Each test builds a fresh user,
 * which starts the stub backends, opens the login activity and waits out the splash. The test then
 * types, taps and reads the visible text, and checks the activity's simple name and the backend
 * calls recorded since the last look. The looper is paused, so nothing on the main thread runs
 * until ClhUser settles the clock. The tests cover the splash, good and bad passwords, the admin
 * server chooser, the terms screen a new member must pass, the about page, and registration
 * followed by a login.
 */
package com.obleto.clh.view;

import android.content.Context;

import com.obleto.clh.host.HostWebView;
import com.obleto.clh.host.Stubs;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import static com.obleto.clh.view.ClhUser.called;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Log in, choose server, register, terms, policy, about. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = HostWebView.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CLHLoginTest {

    @Test
    public void logInAfterTheSplashFetchesLocalesAndTheDashboardBatch() throws Exception {
        // Settles only 500 ms instead of the default 3500, so the splash is still up for the first
        // check; the 3000 ms settle that follows carries it past the splash to the login form.
        ClhUser user = new ClhUser(500);
        assertFalse("splash first", user.shown().contains("Log in"));
        user.settle(3000);
        assertTrue(user.shown().contains("Log in"));
        // logIn settles 5000 ms, so the whole post-login batch has been sent before calls() is
        // read.
        user.logIn("pat.tester@healthapp.example", "Clh-Test-2024");
        // These are the calls made since the constructor, because the constructor set seen to the
        // count of calls already recorded.
        List<String> calls = user.calls();
        for (String path : new String[] {"account/get_locale_key", "account/login", "account/get_account", "account/get_coe_configuration",
                "pastcare/summary_for_session", "rewards/get_account_info", "search/searchLabel", "bookmark/list", "spotlight/list"}) {
            // called needs the path followed by a space, so "account/get_account" does not also
            // match a longer action such as "account/get_account_info".
            assertTrue(path, called(calls, path));
        }
        assertEquals("es_US", CLHWebUtils.LOCALE_SPANISH_VALUE);
        assertEquals("CLHHomeActivity", user.screen());
        assertTrue(user.shown().contains("Flu shots are free"));
    }

    @Test
    public void wrongPasswordStaysOnLoginWithTheServersMessage() throws Exception {
        ClhUser user = new ClhUser();
        user.logIn("pat.tester@healthapp.example", "wrong");
        assertEquals("CLHLoginActivity", user.screen());
        assertTrue(user.shown(), user.shown().contains("The email address or password is incorrect."));
        // No account fetch shows the failed login stopped the chain before any dashboard request.
        assertFalse(called(user.calls(), "account/get_account"));
    }

    @Test
    public void adminChoosesAServer() throws Exception {
        ClhUser user = new ClhUser();
        // Admin credentials lead to the stage list and the admin screen instead of home.
        user.logIn("admin@healthapp.example", "Clh-Admin-2024");
        assertTrue(called(user.calls(), "admin/stage_urls"));
        assertEquals("CLHAdminActivity", user.screen());
        // a stage chosen from the list is named as the current server when the admin comes back
        user.tap("spinnerAdmin").tap("Local (copy)").tap("doneBtn");
        // Logging in as admin again reopens the admin screen, which now names the stage picked
        // before.
        user.logIn("admin@healthapp.example", "Clh-Admin-2024");
        assertTrue(user.shown(), user.shown().contains("Current server:\n  Local (copy)"));
        // Both host names are loopback, so this base URL reaches the same stub under a different
        // string.
        String other = Stubs.clh.getBaseUrl().replace("127.0.0.1", "localhost");
        user.tap("advanceBtn");
        user.tap("radio2");
        user.type("enterUrlEditText", other);
        user.tap("doneBtn");
        // The typed URL is stored in the PREF_ADMIN preferences under server_url, and the app logs
        // out back to the login screen.
        assertEquals(other, RuntimeEnvironment.getApplication().getSharedPreferences("PREF_ADMIN", Context.MODE_PRIVATE).getString("server_url", null));
        assertTrue(called(user.calls(), "account/logout"));
        assertEquals("CLHLoginActivity", user.screen());
        // the next login goes to the chosen server
        user.logIn("pat.tester@healthapp.example", "Clh-Test-2024");
        assertEquals("CLHHomeActivity", user.screen());
        // The check matches by prefix, so any path the app appends after the chosen URL still
        // passes.
        assertTrue(com.obleto.clh.webservices.WebServiceHelper.BASE_URL.startsWith(other));
    }

    @Test
    public void newMemberAcceptsTermsAndReadsThePolicies() throws Exception {
        ClhUser user = new ClhUser();
        // These credentials belong to a member with unaccepted agreements, so login stops at the
        // terms screen.
        user.logIn("new.member@healthapp.example", "Clh-New-2024");
        assertTrue(called(user.calls(), "account/agreements"));
        assertEquals("CLHTermsPolicyActivity", user.screen());
        // the check box has no words: the text beside it names it
        assertTrue(user.shown(), user.shown().contains("[ ] I accept the terms of use"));
        // a link in that text opens the policy in place; back returns to the check box
        user.tap("privacy policy");
        assertTrue(user.shown(), user.shown().contains("We keep your health information private."));
        user.back();
        // Tapping the text beside the unchecked box ticks it, since the box itself carries no
        // words.
        user.tap("I accept");
        user.tap("Continue");
        List<String> calls = user.calls();
        // The accept request's body must hold both quoted values; their order and meaning are not
        // checked.
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("account/accept_agreements") && c.contains("\"3\"") && c.contains("\"2\"")));
        assertEquals("CLHHomeActivity", user.screen());

        user.tap("Global navigation");
        user.tapLink("Privacy policy");
        assertEquals("CLHCopyRightActivity", user.screen());
        assertTrue(user.shown(), user.shown().contains("Privacy"));
        user.back();
        user.tap("Global navigation");
        user.tapLink("Terms of use");
        assertEquals("CLHCopyRightActivity", user.screen());
        assertTrue(user.shown(), user.shown().contains("Terms"));
    }

    @Test
    public void aboutAndRegisterAnAccountThatThenLogsIn() throws Exception {
        ClhUser user = new ClhUser();
        // On the login screen the logo opens the about page.
        user.tap("Logo");
        assertEquals("CLHAboutUsActivity", user.screen());
        // the page's link comes before the WebView's description, which holds the same words
        user.tap("call us");
        // A tel: link is not followed inside the app; the host reports it as text naming the
        // number.
        assertTrue(user.shown(), user.shown().contains("open from another app: tel:1-800-555-0123"));
        user.back();
        // Two backs are needed before Create account is on screen again.
        user.back();
        user.tap("Create account");
        assertEquals("CLHRegistrationView", user.screen());
        // The host's type line takes a field key, and "First" names no field on this form, so the
        // host throws.
        assertThrows(IllegalArgumentException.class, () -> user.host.handle("type First Nora"));
        for (String line : new String[] {"type first_name Nora", "type last_name Field", "type date_of_birth 1990-02-03", "type zip 62701",
                "type employer acme", "type email nora.field@healthapp.example", "type password Clh-Nora-2024", "tap Create account"}) {
            // These lines go straight to the host because ClhUser.type quotes the field, while
            // these keys are unquoted.
            user.host.handle(line);
        }
        // A completed registration signs the member in; 3000 ms lets the home screen's batch
        // finish.
        user.settle(3000);
        assertTrue(called(user.calls(), "spotlight/list"));
        assertEquals("CLHHomeActivity", user.screen());
        // ok answers the logout confirmation with its positive button.
        user.menu("Log out").ok();
        user.logIn("nora.field@healthapp.example", "Clh-Nora-2024");
        assertEquals("CLHHomeActivity", user.screen());
    }

    @Test
    public void aPasswordWithASlashLogsIn() throws Exception {
        // A slash in the password must pass through registration and the later login unchanged.
        ClhUser user = new ClhUser();
        user.tap("Create account");
        for (String line : new String[] {"type first_name Ada", "type last_name Lane", "type date_of_birth 1985-05-06", "type zip 62701",
                "type employer acme", "type email ada.lane@healthapp.example", "type password Clh/Ada-2024", "tap Create account"}) {
            user.host.handle(line);
        }
        user.settle(3000).menu("Log out").ok();
        user.logIn("ada.lane@healthapp.example", "Clh/Ada-2024");
        assertEquals("CLHHomeActivity", user.screen());
    }
}
