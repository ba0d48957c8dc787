package com.obleto.clh.view;

import android.content.Context;
import android.webkit.WebView;

import com.obleto.clh.host.HostWebView;
import com.obleto.clh.host.Stubs;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import static com.obleto.clh.view.ClhUser.called;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28 log in, J29 choose server, J30 register, terms, policy, about. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = HostWebView.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CLHLoginTest {

    @Test
    public void logInAfterTheSplashFetchesLocalesAndTheDashboardBatch() throws Exception {
        ClhUser user = new ClhUser(500);
        assertFalse("splash first", user.shown().contains("Log in"));
        user.settle(3000);
        assertTrue(user.shown().contains("Log in"));
        user.logIn("pat.tester@healthapp.example", "Clh-Test-2024");
        List<String> calls = user.calls();
        for (String path : new String[] {"account/get_locale_key", "account/login", "account/get_account", "account/get_coe_configuration",
                "pastcare/summary_for_session", "rewards/get_account_info", "search/searchLabel", "bookmark/list", "spotlight/list"}) {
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
        assertEquals("The email address or password is incorrect.",
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(called(user.calls(), "account/get_account"));
    }

    @Test
    public void adminChoosesAServer() throws Exception {
        ClhUser user = new ClhUser();
        user.logIn("admin@healthapp.example", "Clh-Admin-2024");
        assertTrue(called(user.calls(), "admin/stage_urls"));
        assertEquals("CLHAdminActivity", user.screen());
        String other = Stubs.clh.getBaseUrl().replace("127.0.0.1", "localhost");
        user.tap(user.id("advanceBtn"));
        user.tap(user.id("radio2"));
        user.type(user.id("enterUrlEditText"), other);
        user.tap(user.id("doneBtn"));
        assertEquals(other, RuntimeEnvironment.getApplication().getSharedPreferences("PREF_ADMIN", Context.MODE_PRIVATE).getString("server_url", null));
        assertTrue(called(user.calls(), "account/logout"));
        assertEquals("CLHLoginActivity", user.screen());
        // the next login goes to the chosen server
        user.logIn("pat.tester@healthapp.example", "Clh-Test-2024");
        assertEquals("CLHHomeActivity", user.screen());
        assertTrue(com.obleto.clh.webservices.WebServiceHelper.BASE_URL.startsWith(other));
    }

    @Test
    public void newMemberAcceptsTermsAndReadsThePolicies() throws Exception {
        ClhUser user = new ClhUser();
        user.logIn("new.member@healthapp.example", "Clh-New-2024");
        assertTrue(called(user.calls(), "account/agreements"));
        assertEquals("CLHTermsPolicyActivity", user.screen());
        user.tap(ClhUser.all(user.current()).stream().filter(v -> v instanceof android.widget.CheckBox).findFirst().get());
        user.tap(user.button("Continue"));
        List<String> calls = user.calls();
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("account/accept_agreements") && c.contains("\"3\"") && c.contains("\"2\"")));
        assertEquals("CLHHomeActivity", user.screen());

        user.tap(user.described("Global navigation"));
        user.tapLink("Privacy policy");
        assertEquals("CLHCopyRightActivity", user.screen());
        assertTrue(user.shown(), user.shown().contains("Privacy"));
        user.back();
        user.tap(user.described("Global navigation"));
        user.tapLink("Terms of use");
        assertEquals("CLHCopyRightActivity", user.screen());
        assertTrue(user.shown(), user.shown().contains("Terms"));
    }

    @Test
    public void aboutAndRegister() throws Exception {
        ClhUser user = new ClhUser();
        user.tap(user.host.current().findViewById(105));
        assertEquals("CLHAboutUsActivity", user.screen());
        user.back();
        user.tap(user.button("Create account"));
        assertEquals("CLHRegistrationView", user.screen());
        WebView page = (WebView) ClhUser.all(user.current()).stream().filter(v -> v instanceof WebView).findFirst().get();
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("register.jsp"));
        // the registration page (outside the app) ends by sending the app its new session
        JSONObject session = login("new.member@healthapp.example", "Clh-New-2024");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "clh://registrationComplete?email=new.member@healthapp.example&sessionId="
                + session.getString("session_id") + "&authtoken=" + session.getString("authenticity_token"));
        user.settle(3000);
        assertTrue(called(user.calls(), "spotlight/list"));
        assertEquals("CLHHomeActivity", user.screen());
    }

    static JSONObject login(String email, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Stubs.clh.getBaseUrl() + "account/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("email", new org.json.JSONArray().put(email)).put("password", new org.json.JSONArray().put(password))
                    .toString().getBytes("UTF-8"));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
    }
}
