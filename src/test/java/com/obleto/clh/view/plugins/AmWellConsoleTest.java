package com.obleto.clh.view.plugins;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obleto.clh.host.AppHost;
import com.obleto.clh.host.HostGeocoder;
import com.obleto.clh.host.HostWebView;
import com.obleto.clh.host.Stubs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.obleto.clh.view.plugins.Page.error;
import static com.obleto.clh.view.plugins.Page.ok;
import static com.obleto.clh.view.plugins.Page.signedIn;
import static com.obleto.clh.view.plugins.Page.lastVisit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Visit console (waiting room, console, chat, video, finish, rejoin, matchmaking, transfer), ratings and feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {HostWebView.class, HostGeocoder.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class AmWellConsoleTest {

    /** Signs pat.lee in and builds a visit with the urgent care practice's first provider. */
    private static Page visitWithProvider() throws Exception {
        return visitWithProvider(0);
    }

    /** The same, in the context's modality at that index (0 video, 2 chat). */
    private static Page visitWithProvider(int modality) throws Exception {
        Page page = signedIn("pat.lee@example.com");
        ok(page.call("AmWell", "fetchPractices", "{}"));
        ok(page.call("AmWell", "fetchProvidersForPractice", "{\"practiceSourceId\":\"src-urgent\"}"));
        ok(page.call("AmWell", "createVisitContextByProvider", "{\"providerID\":0}"));
        ok(page.call("AmWell", "acceptLegalText", "{}"));
        ok(page.call("AmWell", "updateModality", "{\"modality\":" + modality + "}"));
        ok(page.call("AmWell", "createVisitWithVisitContext", "{}"));
        return page;
    }

    /** Lets the app run until a delivery on the listener contains text (the SDK polls every 5 s). */
    private static boolean await(Page page, String listener, String text) throws Exception {
        for (int i = 0; i < 30; i++) {
            if (page.events(listener, 500).toString().contains(text)) return true;
        }
        return false;
    }

    /** The side of the console's chat bubble that shows the text (Gravity.START or END). */
    private static int side(Page page, String text) {
        for (View v : AppHost.all(page.host.current().getWindow().getDecorView())) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return ((LinearLayout) v.getParent()).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
            }
        }
        return -1;
    }

    @Test
    public void videoVisitFromWaitingRoomToFinish() throws Exception {
        Page page = visitWithProvider();
        String visitId = lastVisit();
        String notes = page.listen("AmWell", "VisitNotifications");
        String chats = page.listen("AmWell", "AmwellChatNotifications");
        ok(page.call("AmWell", "startVisitConsole", "{}"));

        page.step("provider enters " + visitId);
        assertTrue(page.received.toString(), await(page, notes, "providerDidEnterVisit"));
        ok(page.call("AmWell", "launchConsole", "{}"));
        // the user allows the camera and the microphone
        page.step("answer allow");
        page.step("answer allow");
        page.events(notes, 1000);
        assertEquals("ConsumerVideoActivity", page.host.current().getClass().getSimpleName());
        // the call is placed with the provider, whose video shows in the console's video frame
        android.view.View remote = ((android.view.ViewGroup) page.host.view("awsdk_visit_console_video_frame")).getChildAt(0);
        for (int i = 0; i < 10 && remote.getBackground() == null; i++) page.events(notes, 500);
        assertTrue("no video from the provider", remote.getBackground() != null);

        ok(page.call("AmWell", "sendVisitChatMessage", "{\"message\":\"hello doctor\"}"));
        page.step("provider says " + visitId + " hello Pat");
        assertTrue(page.received.toString(), await(page, chats, "hello Pat"));

        page.step("provider ends " + visitId);
        assertTrue(page.received.toString(), await(page, notes, "visitDidComplete"));
        // the console closes into CSVisitFinishedActivity, which hands back to the app's screen
        page.events(notes, 2000);
        assertEquals("MainActivity", page.host.current().getClass().getSimpleName());

        // the feedback question, then the ratings with the chosen answer
        JSONObject question = ok(page.call("AmWell", "getFeedbackQuestion", "{}")).getJSONObject("resp");
        assertEquals("How did you hear about us?", question.getString("questionText"));
        assertEquals("My employer", question.getJSONArray("responseOptions").getString(1));
        assertEquals("No providerRating found", error(page.call("AmWell", "rateProvider", "{\"engagementRating\":4,\"response\":1}")));
        assertEquals("No response found", error(page.call("AmWell", "rateProvider", "{\"providerRating\":5,\"engagementRating\":4}")));
        ok(page.call("AmWell", "rateProvider", "{\"providerRating\":5,\"engagementRating\":4,\"response\":1}"));
        // the backend keeps the answer: the visit's report shows it
        int last = ok(page.call("AmWell", "fetchVisitReports", "{\"date\":\"2020-01-01\"}")).getInt("count") - 1;
        String report = ok(page.call("AmWell", "fetchSummary", "{\"index\":" + last + "}")).getString("pdf");
        assertTrue(new String(android.util.Base64.decode(report, 0), "ISO-8859-1").contains("How did you hear about us? My employer"));
    }

    @Test
    public void rejoinInProgressVisit() throws Exception {
        Page page = signedIn(null);
        assertEquals("Visit is not created yet", error(page.call("AmWell", "rejoinVisit", "{}")));
        page = visitWithProvider();
        String visitId = lastVisit();
        String notes = page.listen("AmWell", "VisitNotifications");
        ok(page.call("AmWell", "startVisitConsole", "{}"));
        page.step("provider enters " + visitId);
        assertTrue(await(page, notes, "providerDidEnterVisit"));
        // the app comes back to a visit that is in progress and rejoins its console
        ok(page.call("AmWell", "fetchActiveVisit", "{}"));
        ok(page.call("AmWell", "rejoinVisit", "{}"));
        page.events(notes, 1000);
        assertEquals("ConsumerVideoActivity", page.host.current().getClass().getSimpleName());
        // the rejoined console closes into the app's screen when the provider ends the visit
        page.step("provider ends " + visitId);
        assertTrue(page.received.toString(), await(page, notes, "visitDidComplete"));
        page.events(notes, 2000);
        assertEquals("MainActivity", page.host.current().getClass().getSimpleName());
    }

    @Test
    public void patientEndsVideoVisit() throws Exception {
        Page page = visitWithProvider();
        String notes = page.listen("AmWell", "VisitNotifications");
        ok(page.call("AmWell", "startVisitConsole", "{}"));
        page.step("provider enters " + lastVisit());
        assertTrue(await(page, notes, "providerDidEnterVisit"));
        ok(page.call("AmWell", "launchConsole", "{}"));
        page.step("answer allow");
        page.step("answer allow");
        // the patient ends the visit in the console and confirms
        page.step("tap End visit");
        page.step("tap End");
        assertTrue(page.received.toString(), await(page, notes, "visitDidComplete"));
        page.events(notes, 2000);
        assertEquals("MainActivity", page.host.current().getClass().getSimpleName());
    }

    @Test
    public void providerDeclinesAndTransfers() throws Exception {
        Page page = visitWithProvider();
        String visitId = lastVisit();
        String notes = page.listen("AmWell", "VisitNotifications");
        ok(page.call("AmWell", "startVisitConsole", "{}"));
        // no transfer offered yet
        assertEquals("transfer failed", error(page.call("AmWell", "acceptTransfer", "{}")));
        page.step("provider transfers " + visitId + " provider-2");
        assertTrue(await(page, notes, "\"reason\":10"));
        assertTrue(ok(page.call("AmWell", "acceptTransfer", "{}")).getBoolean("quick"));
        String transferred = lastVisit();
        // the new visit goes to the waiting room of the provider it was transferred to
        ok(page.call("AmWell", "startVisitConsole", "{}"));
        page.step("provider enters " + transferred);
        assertTrue(await(page, notes, "providerDidEnterVisit"));
        page.step("provider ends " + transferred);
        assertTrue(await(page, notes, "\"reason\":-1"));
    }

    @Test
    public void firstAvailableMatchmaking() throws Exception {
        Page page = signedIn("pat.lee@example.com");
        ok(page.call("AmWell", "fetchPractices", "{}"));
        ok(page.call("AmWell", "fetchSpecialtiesForConsumer", "{\"practiceSourceId\":\"src-urgent\"}"));
        ok(page.call("AmWell", "createVisitContextBySpecialty", "{\"specialtyID\":0}"));
        ok(page.call("AmWell", "acceptLegalText", "{}"));
        ok(page.call("AmWell", "createVisitWithVisitContext", "{}"));
        String notes = page.listen("AmWell", "VisitNotifications");
        // the behavioral practice's only provider is busy
        ok(page.call("AmWell", "startFindFirstAvailbleServiceWithVisit", "{\"practiceSourceId\":\"src-behavioral\"}"));
        assertTrue(await(page, notes, "providerListExhausted"));
        ok(page.call("AmWell", "startFindFirstAvailbleServiceWithVisit", "{\"practiceSourceId\":\"src-urgent\"}"));
        assertTrue(await(page, notes, "providerFound"));
        assertEquals("Alex Morgan, MD", ok(page.call("AmWell", "getVisit", "{}")).getString("providerName"));
        // the matched visit goes to that provider's waiting room
        ok(page.call("AmWell", "startVisitConsole", "{}"));
        String visitId = lastVisit();
        page.step("provider enters " + visitId);
        assertTrue(await(page, notes, "providerDidEnterVisit"));
        page.step("provider ends " + visitId);
        assertTrue(await(page, notes, "visitDidComplete"));
    }

    @Test
    public void chatVisitConsole() throws Exception {
        Page page = visitWithProvider(2);
        String visitId = lastVisit();
        String notes = page.listen("AmWell", "VisitNotifications");
        ok(page.call("AmWell", "startVisitConsole", "{}"));
        page.step("provider enters " + visitId);
        assertTrue(await(page, notes, "providerDidEnterVisit"));
        ok(page.call("AmWell", "launchConsole", "{}"));
        page.events(notes, 1000);
        assertEquals("ConsumerChatActivity", page.host.current().getClass().getSimpleName());
        // the patient writes in the console, the provider answers; the console shows both
        page.step("type \"Type a message\" typing here");
        page.step("tap Send");
        page.step("provider says " + visitId + " hello Pat");
        String shown = "";
        for (int i = 0; i < 30 && !(shown.contains("typing here") && shown.contains("hello Pat")); i++) {
            page.events(notes, 500);
            shown = page.step("read").toString();
        }
        assertTrue(shown, shown.contains("typing here") && shown.contains("hello Pat"));
        // the patient's own line sits in an own-message row (at the end), the provider's in the other side's
        assertEquals(Gravity.END, side(page, "typing here"));
        assertEquals(Gravity.START, side(page, "hello Pat"));
        page.step("provider ends " + visitId);
        assertTrue(await(page, notes, "visitDidComplete"));
        page.events(notes, 2000);
        assertEquals("MainActivity", page.host.current().getClass().getSimpleName());

        // a second visit's chat goes to that visit
        String chats = page.listen("AmWell", "AmwellChatNotifications");
        ok(page.call("AmWell", "createVisitContextByProvider", "{\"providerID\":0}"));
        ok(page.call("AmWell", "acceptLegalText", "{}"));
        ok(page.call("AmWell", "updateModality", "{\"modality\":2}"));
        ok(page.call("AmWell", "createVisitWithVisitContext", "{}"));
        ok(page.call("AmWell", "startVisitConsole", "{}"));
        ok(page.call("AmWell", "sendVisitChatMessage", "{\"message\":\"in the second visit\"}"));
        assertTrue(page.received.toString(), await(page, chats, "in the second visit"));
        ok(page.call("AmWell", "cancelPendingVisit", "{}"));
    }
}
