/*
 * Drives the AmWell plugin through a signed-in page. It checks practice and provider lookups,
 * cost, booking and cancelling appointments, the visit context with its intake and legal texts,
 * and visit creation with coupons and the waiting console. Each test signs the seeded user in on a
 * fresh page, then calls plugin methods in order, reading resolved data with ok and rejection
 * messages with error. The plugin keeps lists between calls, and many options name an entry by its
 * index. The tests use a valid index only after the call that fills its list: providers,
 * specialties, appointments or visit reports.
 */
package com.obleto.clh.view.plugins;

import com.obleto.clh.host.HostGeocoder;
import com.obleto.clh.host.HostWebView;
import com.obleto.clh.host.Stubs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import static com.obleto.clh.view.plugins.Page.error;
import static com.obleto.clh.view.plugins.Page.ok;
import static com.obleto.clh.view.plugins.Page.signedIn;
import static com.obleto.clh.view.plugins.Page.lastVisit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Practices and providers, appointments, visit context and legal texts, visit creation with cost, coupon and cancel. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {HostWebView.class, HostGeocoder.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class AmWellVisitSetupTest {

    // Set anew by each test to a freshly signed-in page; call sends everything through it.
    private Page page;

    private JSONObject call(String method, String options) throws Exception {
        // Uses Page's three-argument call, so each answer is awaited for up to 10 seconds, and
        // null comes back when none arrives.
        return page.call("AmWell", method, options);
    }

    /** The day that many days after today (the backend's open slots are 4 to 6 days ahead), as the page sends it. */
    private static String day(int days) {
        // The date is taken in UTC and formatted as two-digit month, two-digit day and four-digit
        // year, so day(4) is today's UTC date plus four days in that form.
        return LocalDate.now(ZoneOffset.UTC).plusDays(days).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
    }

    /** The urgent care practice and its one online provider, listed at index 0. */
    private void urgentCareProvider() throws Exception {
        // The provider list filled here is what later options address as providerId or providerID
        // 0, since the practice has exactly one provider.
        assertEquals("src-urgent", ok(call("fetchPracticeBySourceId", "{\"practiceSourceId\":\"src-urgent\"}")).getString("sourceId"));
        JSONObject providers = ok(call("fetchProvidersForPractice", "{\"practiceSourceId\":\"src-urgent\"}"));
        assertEquals(1, providers.getInt("count"));
        assertEquals("Alex Morgan, MD", providers.getJSONArray("providers").getJSONObject(0).getString("fullName"));
    }

    // Covers lookups that resolve and the errors for an unknown practice and for provider indexes
    // past the one-entry list.
    @Test
    public void practicesProvidersSpecialtiesAndCost() throws Exception {
        page = signedIn("pat.lee@example.com");
        JSONObject practices = ok(call("fetchPractices", "{}"));
        assertEquals(2, practices.getInt("count"));
        // Index 1 is the behavioral practice, so the flags on the next two lines are those of the
        // urgent care practice and then the behavioral one.
        assertEquals("src-behavioral", practices.getJSONArray("practices").getJSONObject(1).getString("sourceId"));
        assertTrue(practices.getJSONArray("practices").getJSONObject(0).getBoolean("hasFirstAvailableConfigurations"));
        assertFalse(practices.getJSONArray("practices").getJSONObject(1).getBoolean("hasFirstAvailableConfigurations"));
        urgentCareProvider();
        JSONObject provider = ok(call("fetchProviderDetail", "{\"providerId\":0}"));
        assertEquals("Family Medicine", provider.getString("specialty"));
        assertEquals("Urgent Care Online", provider.getString("practiceName"));
        JSONObject specialties = ok(call("fetchSpecialtiesForConsumer", "{\"practiceSourceId\":\"src-urgent\"}"));
        assertTrue(specialties.getJSONArray("specialties").getJSONObject(0).getBoolean("providersAvailable"));
        // the behavioral practice only schedules: it has no first-available configuration
        ok(call("fetchPracticeBySourceId", "{\"practiceSourceId\":\"src-behavioral\"}"));
        // ok turns an answer without data into an empty object, so a length of zero means the
        // behavioral practice answers with no specialty data at all.
        assertEquals(0, ok(call("fetchSpecialtiesForConsumer", "{\"practiceSourceId\":\"src-behavioral\"}")).length());
        JSONObject cost = ok(call("fetchEstimatedCostForConsumer", "{\"providerID\":0}"));
        // The same cost shows later as an expected copay of 49 on a created visit.
        assertEquals("49.00", cost.getString("formattedCost"));
        assertEquals("USD", cost.getString("currencyCode"));

        assertEquals("Could not find practice", error(call("fetchPracticeBySourceId", "{\"practiceSourceId\":\"src-dental\"}")));
        // Index 7 lies past the single provider at index 0, so both index-based lookups reject.
        assertEquals("Bad Input", error(call("fetchProviderDetail", "{\"providerId\":7}")));
        assertEquals("Bad Input", error(call("fetchEstimatedCostForConsumer", "{\"providerID\":7}")));
        // no past visit report was opened in this session
        assertEquals("Could not find provider", error(call("getProviderFromPastVisit", "{}")));
    }

    // Books a listed slot, checks the list grows by one and the slot disappears, then cancels by
    // index.
    @Test
    public void appointmentsScheduleListAndCancel() throws Exception {
        page = signedIn("pat.lee@example.com");
        urgentCareProvider();
        // Provider detail is fetched before asking for slots with id 0, and again before the
        // second slot query below.
        ok(call("fetchProviderDetail", "{\"providerId\":0}"));
        JSONArray slots = ok(call("fetchAvailableAppointmentsOnDate", "{\"date\":\"" + day(4) + "\",\"id\":0}")).getJSONArray("schedules");
        assertTrue(slots.length() > 0);
        // The slot string is passed back unchanged as appointmentDateTime, so the exact format the
        // plugin offers is what it accepts.
        String slot = slots.getString(0);
        // A time that is not among the offered slots is rejected with this message.
        assertEquals("Bad provider data or appointment time",
                error(call("scheduleAppointment", "{\"appointmentDateTime\":\"2030-01-01T00:00:00+0000\",\"providerId\":0}")));
        // The count before booking is also the index the new appointment takes, because the tests
        // find it at the end of the list.
        int before = ok(call("getAppointmentsSinceDate", "{}")).getJSONArray("appointments").length();
        // the provider index is taken again after listing appointments, which refills the provider maps
        urgentCareProvider();
        // Phone number and reminder are optional here; the intake test books without them.
        assertTrue(ok(call("scheduleAppointment", "{\"appointmentDateTime\":\"" + slot
                + "\",\"providerId\":0,\"phoneNumber\":\"5550100101\",\"enableAppointmentReminder\":true}")).getBoolean("appointmentCreated"));
        JSONArray appointments = ok(call("getAppointmentsSinceDate", "{}")).getJSONArray("appointments");
        assertEquals(before + 1, appointments.length());
        // the booked slot is no longer offered
        urgentCareProvider();
        ok(call("fetchProviderDetail", "{\"providerId\":0}"));
        // The search runs over the JSON text of the whole slot list, so any entry holding the
        // booked time fails the check.
        assertFalse(ok(call("fetchAvailableAppointmentsOnDate", "{\"date\":\"" + day(4) + "\",\"id\":0}")).getJSONArray("schedules").toString().contains(slot));
        // slots from the asked date on
        assertFalse(ok(call("fetchAvailableAppointmentsOnDate", "{\"date\":\"" + day(5) + "\",\"id\":0}")).getJSONArray("schedules").toString().contains(LocalDate.now(ZoneOffset.UTC).plusDays(4).toString()));
        assertEquals(1, ok(call("fetchAvailableApptsByPractice", "{\"date\":\"" + day(3) + "\",\"practiceSourceId\":\"src-urgent\"}")).getInt("count"));
        // The same call without a date is rejected.
        assertEquals("Bad Request Data", error(call("fetchAvailableApptsByPractice", "{\"practiceSourceId\":\"src-urgent\"}")));

        // Listing again right before cancelling makes the index refer to the current list.
        ok(call("getAppointmentsSinceDate", "{}"));
        // Index before is the appointment booked in this test; afterwards the list is back to its
        // earlier length.
        assertTrue(ok(call("cancelAppointment", "{\"id\":" + before + "}")).getBoolean("status"));
        assertEquals(before, ok(call("getAppointmentsSinceDate", "{}")).getJSONArray("appointments").length());
        assertEquals("Bad Request Data", error(call("cancelAppointment", "{}")));
        // A missing id and an index far past the list both reject with the same message.
        assertEquals("Bad Request Data", error(call("cancelAppointment", "{\"id\":99}")));
    }

    // Shows that every context call fails before a context exists, then builds one from a provider
    // and fills each intake field. It also builds contexts for a dependent, for a specialty and
    // for a booked appointment.
    @Test
    public void visitContextIntakeAndLegalTexts() throws Exception {
        page = signedIn("pat.lee@example.com");
        assertEquals("Visit Context Empty", error(call("fetchVisitContext", "{}")));
        assertEquals("Visit Context Empty", error(call("updateModality", "{}")));
        assertEquals("Bad Input", error(call("createVisitContextBySpecialty", "{}")));
        assertEquals("Bad Request Data", error(call("createVisitContextForAppointment", "{\"appointmentId\":99}")));
        urgentCareProvider();
        // Index 5 is out of range for the one-provider list.
        assertEquals("Bad Input", error(call("createVisitContextByProvider", "{\"providerID\":5}")));
        ok(call("createVisitContextByProvider", "{\"providerID\":0}"));
        // Only the success flag is read here, unlike ok, which also demands it and returns the
        // data.
        assertTrue(call("isVisitContextValid", "{}").getBoolean("success"));
        JSONObject ctx = ok(call("fetchVisitContext", "{}")).getJSONObject("visitContext");
        assertEquals(2, ctx.getJSONArray("visitTopics").length());
        assertTrue(ctx.getBoolean("showTriageQuestions"));
        assertEquals("Consent to telehealth", ctx.getJSONArray("legalText").getJSONObject(0).getString("name"));
        // Id 0 matches the first entry of the context's legalText array read just above.
        JSONObject legal = ok(call("getLegalTextContent", "{\"id\":0}"));
        assertTrue(legal.getString("content").contains("consent"));
        ok(call("acceptLegalText", "{}"));
        // Topic index 1 becomes selected and index 0 stays unselected, as checked after the
        // modality update.
        ok(call("updateVisitTopics", "{\"selectedIndexes\":[1],\"otherTopicText\":\"itchy\"}"));
        // Answers are keyed question_ plus the question's index, and every question must be
        // answered.
        ok(call("updateTriageQuestions", "{\"responses\":{\"question_0\":\"no\",\"question_1\":\"two days\"}}"));
        // The rejection carries the org.json message for the missing key question_1.
        assertEquals("No value for question_1", error(call("updateTriageQuestions", "{\"responses\":{\"question_0\":\"yes\"}}")));
        // Without callNumber the update is rejected.
        assertEquals("Bad Input", error(call("updateCallbackNumber", "{}")));
        ok(call("updateCallbackNumber", "{\"callNumber\":\"5550100999\"}"));
        ok(call("shareHealthHistory", "{\"shareHealthHistory\":true}"));
        ok(call("updateModality", "{\"modality\":1}"));
        ctx = ok(call("fetchVisitContext", "{}")).getJSONObject("visitContext");
        assertTrue(ctx.getJSONArray("visitTopics").getJSONObject(1).getBoolean("selected"));
        assertFalse(ctx.getJSONArray("visitTopics").getJSONObject(0).getBoolean("selected"));
        assertEquals("two days", ctx.getJSONArray("triageQuestions").getJSONObject(1).getString("answer"));
        // the second update answered the first question before it failed on the missing one
        assertEquals("yes", ctx.getJSONArray("triageQuestions").getJSONObject(0).getString("answer"));
        assertEquals("5550100999", ctx.getString("callbackNumber"));

        // a visit with that provider for the dependent
        JSONObject dependent = ok(call("fetchConsumer", "{}")).getJSONArray("dependents").getJSONObject(0);
        ok(call("createVisitContextByProvider", "{\"providerID\":0,\"dependentVisit\":true,\"dependentID\":\"" + dependent.getString("id") + "\"}"));
        ok(call("createVisitWithVisitContext", "{}"));
        assertEquals("Sam Lee", ok(call("getVisit", "{}")).getString("consumerName"));

        // first available in the practice, and a scheduled appointment
        ok(call("fetchSpecialtiesForConsumer", "{\"practiceSourceId\":\"src-urgent\"}"));
        ok(call("createVisitContextBySpecialty", "{\"specialtyID\":0}"));
        // The callback number set for the earlier context does not carry over into this new one.
        assertEquals(JSONObject.NULL, ok(call("fetchVisitContext", "{}")).getJSONObject("visitContext").get("callbackNumber"));
        ok(call("fetchProviderDetail", "{\"providerId\":0}"));
        String slot = ok(call("fetchAvailableAppointmentsOnDate", "{\"date\":\"" + day(5) + "\",\"id\":0}")).getJSONArray("schedules").getString(0);
        urgentCareProvider();
        ok(call("scheduleAppointment", "{\"appointmentDateTime\":\"" + slot + "\",\"providerId\":0}"));
        JSONArray appointments = ok(call("getAppointmentsSinceDate", "{}")).getJSONArray("appointments");
        // The appointment just booked is taken as the last entry of the fresh list.
        int last = appointments.length() - 1;
        ok(call("createVisitContextForAppointment", "{\"appointmentId\":" + last + "}"));
        assertEquals(2, ok(call("fetchVisitContext", "{}")).getJSONObject("visitContext").getJSONArray("triageQuestions").length());
        // Cancels that same appointment by the index used to build the context.
        ok(call("cancelAppointment", "{\"id\":" + last + "}"));
    }

    // Follows one visit from creation through cost, coupon, SMS set-up and the waiting console to
    // its cancellation.
    @Test
    public void visitCreateCostCouponActiveAndCancel() throws Exception {
        page = signedIn("pat.lee@example.com");
        // With no context yet, the visit cannot be created.
        assertEquals("Visit Context Empty", error(call("createVisitWithVisitContext", "{}")));
        urgentCareProvider();
        ok(call("createVisitContextByProvider", "{\"providerID\":0}"));
        ok(call("createVisitWithVisitContext", "{}"));
        JSONObject visit = ok(call("getVisit", "{}"));
        assertEquals("Alex Morgan, MD", visit.getString("providerName"));
        assertEquals("Pat Lee", visit.getString("consumerName"));
        JSONObject cost = ok(call("getVisitCost", "{}"));
        assertEquals(49, cost.getInt("expectedCopay"));
        assertTrue(cost.getBoolean("canApplyCouponCode"));
        // A missing coupon is rejected as bad input, and an unknown code with its own message.
        assertEquals("Bad Input", error(call("applyCouponCode", "{}")));
        assertEquals("The coupon code is not valid for this visit", error(call("applyCouponCode", "{\"coupon\":\"NOPE\"}")));
        ok(call("applyCouponCode", "{\"coupon\":\"WELCOME10\"}"));
        cost = ok(call("getVisitCost", "{}"));
        // WELCOME10 takes 10 off the copay of 49, leaving 39, and once a code is applied no
        // further coupon can be used.
        assertEquals(39, cost.getInt("expectedCopay"));
        assertEquals("WELCOME10", cost.getString("couponCode"));
        assertFalse(cost.getBoolean("canApplyCouponCode"));
        ok(call("setupSmsNotification", "{\"phoneNumber\":\"5550100101\",\"enableSmsAlert\":true}"));
        // Before the console starts, no visit counts as active.
        assertEquals("no active visit", error(call("fetchActiveVisit", "{}")));
        // waiting for the provider once started
        assertTrue(page.call("AmWell", "startVisitConsole", "{}", 3000).getBoolean("success"));
        // After the console starts, the visit is active, showing its provider and nobody ahead in
        // the queue.
        JSONObject active = ok(call("fetchActiveVisit", "{}"));
        assertEquals("Alex Morgan, MD", active.getString("providerName"));
        assertEquals(0, active.getInt("patientsAheadOfConsumer"));
        // Cancelling the pending visit leaves no active visit again.
        ok(call("cancelPendingVisit", "{}"));
        assertEquals("no active visit", error(call("fetchActiveVisit", "{}")));
    }

    // Ends a visit, opens its report and then books again with the provider taken from that past
    // visit.
    @Test
    public void providerFromPastVisitAndRebooking() throws Exception {
        page = signedIn("pat.lee@example.com");
        urgentCareProvider();
        ok(call("createVisitContextByProvider", "{\"providerID\":0}"));
        ok(call("createVisitWithVisitContext", "{}"));
        // lastVisit counts every visit created or transfer taken in the run, across all tests, so
        // it names the visit created just above.
        page.step("provider ends " + lastVisit());
        // Reports are fetched from a fixed early date, and the newest one is taken as the last
        // index, count minus one.
        int last = ok(call("fetchVisitReports", "{\"date\":\"2020-01-01\"}")).getInt("count") - 1;
        // Opening the summary is what lets getProviderFromPastVisit resolve, where without it the
        // first test sees it reject.
        ok(call("fetchSummary", "{\"index\":" + last + "}"));

        JSONObject provider = ok(call("getProviderFromPastVisit", "{}"));
        assertEquals("Alex Morgan, MD", provider.getString("fullName"));
        // The providerFromPastVisit flag takes the place of a provider id for the slot query.
        JSONArray slots = ok(call("fetchAvailableAppointmentsOnDate", "{\"date\":\"" + day(4) + "\",\"providerFromPastVisit\":true}")).getJSONArray("schedules");
        int before = ok(call("getAppointmentsSinceDate", "{}")).getJSONArray("appointments").length();
        // Books the last offered slot, with rescheduleFromPastVisit in place of providerId.
        ok(call("scheduleAppointment", "{\"appointmentDateTime\":\"" + slots.getString(slots.length() - 1) + "\",\"rescheduleFromPastVisit\":true}"));
        assertEquals(before + 1, ok(call("getAppointmentsSinceDate", "{}")).getJSONArray("appointments").length());
        ok(call("cancelAppointment", "{\"id\":" + before + "}"));
    }
}
