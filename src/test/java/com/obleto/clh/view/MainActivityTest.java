package com.obleto.clh.view;

import android.view.WindowManager;

import com.getcapacitor.Bridge;
import com.obleto.clh.host.AppHost;
import com.obleto.clh.host.HostWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts with its web shell and all its plugins, and hides its content while paused. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = HostWebView.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainActivityTest {

    @Test
    public void startsWithWebShellAndPluginsAndSecuresWhilePaused() throws Exception {
        AppHost host = new AppHost();
        host.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof CSApplication);
        MainActivity main = (MainActivity) host.current();
        Bridge bridge = main.getBridge();
        for (String plugin : new String[] {"CallNumber", "CapacitorVideoPlayer", "SamsungHealthPlugin", "CCDiagnostic", "AkamaiBMP",
                "EmbeddedChat", "AmWell", "Biometric", "FileChooser", "BackgroundTask", "SplashScreen"}) {
            assertNotNull(plugin, bridge.getPlugin(plugin));
        }
        String url = shadowOf(bridge.getWebView()).getLastLoadedUrl();
        assertEquals(bridge.getAppUrl(), url);
        assertTrue(host.load(url).contains("text/html"));

        int secure = WindowManager.LayoutParams.FLAG_SECURE;
        assertEquals(0, main.getWindow().getAttributes().flags & secure);
        // the home button sends the app to the background; the next line brings it back
        host.handle("home");
        assertEquals(secure, main.getWindow().getAttributes().flags & secure);
        host.handle("read");
        assertEquals(0, main.getWindow().getAttributes().flags & secure);
        // a screen of the app over it stops it too
        host.handle("open .CLHAboutUsActivity");
        assertTrue(host.read().contains("under MainActivity FLAG_SECURE"));
    }
}
