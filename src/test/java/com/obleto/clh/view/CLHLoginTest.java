package com.obleto.clh.view;

import com.obleto.clh.host.HostWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import static com.obleto.clh.view.ClhUser.called;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J28 log in, J29 choose server, J30 register/terms/policy/guidelines/about. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = HostWebView.class, application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CLHLoginTest {

    @Test
    public void logInShowsHomeAfterTheDashboardBatch() throws Exception {
        ClhUser user = new ClhUser();
        assertEquals("CLHLoginActivity", user.screen());
        user.logIn("pat.tester@healthapp.example", "Clh-Test-2024");
        List<String> calls = user.calls();
        System.out.println(calls);
        for (String path : new String[] {"account/get_locale_key", "account/login", "account/get_account", "account/get_coe_configuration",
                "pastcare/summary_for_session", "rewards/get_account_info", "search/searchLabel", "bookmark/list", "spotlight/list"}) {
            assertTrue(path, called(calls, path));
        }
        assertEquals("CLHHomeActivity", user.screen());
    }
}
