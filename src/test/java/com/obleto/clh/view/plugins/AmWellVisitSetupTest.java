package com.obleto.clh.view.plugins;

import com.obleto.clh.host.HostGeocoder;
import com.obleto.clh.host.HostWebView;
import com.obleto.clh.host.Stubs;

import com.obleto.clh.view.plugins.amwell.services.AmWellServiceFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J18-J21: practices and providers, appointments, visit context and legal texts, visit creation with cost, coupon and cancel. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {HostWebView.class, HostGeocoder.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class AmWellVisitSetupTest {

    private Page page;

    private void signIn() throws Exception {
        page = new Page(AmWell.class);
        assertTrue(call("configureAmwell", "{\"url\":\"" + Stubs.sdk.getBaseUrl() + "\",\"key\":\"" + Stubs.sdk.getApiKey() + "\"}").getBoolean("success"));
        assertTrue(call("authenticateConsumerWithCredentails", "{\"userName\":\"pat.lee@example.com\",\"password\":\"Passw0rd!\"}").getBoolean("success"));
    }

    private JSONObject call(String method, String options) throws Exception {
        return page.call("AmWell", method, options);
    }

    private JSONObject data(String method, String options) throws Exception {
        JSONObject r = call(method, options);
        assertTrue(method + " " + r, r.getBoolean("success"));
        return r.optJSONObject("data");
    }

    private String error(String method, String options) throws Exception {
        JSONObject r = call(method, options);
        assertFalse(method + " " + r, r.getBoolean("success"));
        return r.getJSONObject("error").getString("message");
    }

    /** The urgent care practice and its one online provider, listed at index 0. */
    private void urgentCareProvider() throws Exception {
        assertEquals("src-urgent", data("fetchPracticeBySourceId", "{\"practiceSourceId\":\"src-urgent\"}").getString("sourceId"));
        JSONObject providers = data("fetchProvidersForPractice", "{\"practiceSourceId\":\"src-urgent\"}");
        assertEquals(1, providers.getInt("count"));
        assertEquals("Alex Morgan, MD", providers.getJSONArray("providers").getJSONObject(0).getString("fullName"));
    }

    @Test
    public void practicesProvidersSpecialtiesAndCost() throws Exception {
        signIn();
        JSONObject practices = data("fetchPractices", "{}");
        assertEquals(2, practices.getInt("count"));
        assertEquals("src-behavioral", practices.getJSONArray("practices").getJSONObject(1).getString("sourceId"));
        assertTrue(practices.getJSONArray("practices").getJSONObject(0).getBoolean("hasFirstAvailableConfigurations"));
        assertFalse(practices.getJSONArray("practices").getJSONObject(1).getBoolean("hasFirstAvailableConfigurations"));
        urgentCareProvider();
        JSONObject provider = data("fetchProviderDetail", "{\"providerId\":0}");
        assertEquals("Family Medicine", provider.getString("specialty"));
        assertEquals("Urgent Care Online", provider.getString("practiceName"));
        JSONObject specialties = data("fetchSpecialtiesForConsumer", "{\"practiceSourceId\":\"src-urgent\"}");
        assertTrue(specialties.getJSONArray("specialties").getJSONObject(0).getBoolean("providersAvailable"));
        // the behavioral practice only schedules: it has no first-available configuration
        data("fetchPracticeBySourceId", "{\"practiceSourceId\":\"src-behavioral\"}");
        assertEquals(null, data("fetchSpecialtiesForConsumer", "{\"practiceSourceId\":\"src-behavioral\"}"));
        JSONObject cost = data("fetchEstimatedCostForConsumer", "{\"providerID\":0}");
        assertEquals("49.00", cost.getString("formattedCost"));
        assertEquals("USD", cost.getString("currencyCode"));

        assertEquals("Bad Input", error("fetchProviderDetail", "{\"providerId\":7}"));
        assertEquals("Bad Input", error("fetchEstimatedCostForConsumer", "{\"providerID\":7}"));
        // no past visit report was opened in this session
        assertEquals("Could not find provider", error("getProviderFromPastVisit", "{}"));
    }

    @Test
    public void appointmentsScheduleListAndCancel() throws Exception {
        signIn();
        urgentCareProvider();
        data("fetchProviderDetail", "{\"providerId\":0}");
        JSONArray slots = data("fetchAvailableAppointmentsOnDate", "{\"date\":\"12/21/2026\",\"id\":0}").getJSONArray("schedules");
        assertTrue(slots.length() > 0);
        String slot = slots.getString(0);
        assertEquals("Bad provider data or appointment time",
                error("scheduleAppointment", "{\"appointmentDateTime\":\"2030-01-01T00:00:00+0000\",\"providerId\":0}"));
        int before = data("getAppointmentsSinceDate", "{}").getJSONArray("appointments").length();
        // the provider index is taken again after listing appointments, which refills the provider maps
        urgentCareProvider();
        // the SDK answers a booking with no body, so the call resolves with no data
        data("scheduleAppointment", "{\"appointmentDateTime\":\"" + slot
                + "\",\"providerId\":0,\"phoneNumber\":\"5550100101\",\"enableAppointmentReminder\":true}");
        JSONArray appointments = data("getAppointmentsSinceDate", "{}").getJSONArray("appointments");
        assertEquals(before + 1, appointments.length());
        // the booked slot is no longer offered
        urgentCareProvider();
        data("fetchProviderDetail", "{\"providerId\":0}");
        assertFalse(data("fetchAvailableAppointmentsOnDate", "{\"date\":\"12/21/2026\",\"id\":0}").getJSONArray("schedules").toString().contains(slot));
        // slots from the asked date on
        assertFalse(data("fetchAvailableAppointmentsOnDate", "{\"date\":\"12/22/2026\",\"id\":0}").getJSONArray("schedules").toString().contains("2026-12-21"));
        assertEquals(1, data("fetchAvailableApptsByPractice", "{\"date\":\"12/20/2026\",\"practiceSourceId\":\"src-urgent\"}").getInt("count"));
        assertEquals("Bad Request Data", error("fetchAvailableApptsByPractice", "{\"practiceSourceId\":\"src-urgent\"}"));

        data("getAppointmentsSinceDate", "{}");
        data("cancelAppointment", "{\"id\":" + before + "}");
        assertEquals(before, data("getAppointmentsSinceDate", "{}").getJSONArray("appointments").length());
        assertEquals("Bad Request Data", error("cancelAppointment", "{}"));
        assertEquals("Bad Request Data", error("cancelAppointment", "{\"id\":99}"));
    }

    @Test
    public void visitContextIntakeAndLegalTexts() throws Exception {
        signIn();
        assertEquals("Visit Context Empty", error("fetchVisitContext", "{}"));
        assertEquals("Visit Context Empty", error("updateModality", "{}"));
        assertEquals("Bad Input", error("createVisitContextBySpecialty", "{}"));
        assertEquals("Bad Request Data", error("createVisitContextForAppointment", "{\"appointmentId\":99}"));
        urgentCareProvider();
        assertEquals("Bad Input", error("createVisitContextByProvider", "{\"providerID\":5}"));
        data("createVisitContextByProvider", "{\"providerID\":0}");
        assertTrue(call("isVisitContextValid", "{}").getBoolean("success"));
        JSONObject ctx = data("fetchVisitContext", "{}").getJSONObject("visitContext");
        assertEquals(2, ctx.getJSONArray("visitTopics").length());
        assertEquals("Consent to telehealth", ctx.getJSONArray("legalText").getJSONObject(0).getString("name"));
        assertEquals("No legal text found", error("getLegalTextContent", "{\"id\":3}"));
        JSONObject legal = data("getLegalTextContent", "{\"id\":0}");
        assertTrue(legal.getString("content").contains("consent"));
        data("acceptLegalText", "{}");
        data("updateVisitTopics", "{\"selectedIndexes\":[1],\"otherTopicText\":\"itchy\"}");
        data("updateTriageQuestions", "{\"responses\":{\"question_0\":\"no\",\"question_1\":\"two days\"}}");
        assertEquals("No value for question_1", error("updateTriageQuestions", "{\"responses\":{\"question_0\":\"yes\"}}"));
        assertEquals("Bad Input", error("updateCallbackNumber", "{}"));
        data("updateCallbackNumber", "{\"callNumber\":\"5550100999\"}");
        data("shareHealthHistory", "{\"shareHealthHistory\":true}");
        data("updateModality", "{\"modality\":1}");
        ctx = data("fetchVisitContext", "{}").getJSONObject("visitContext");
        assertTrue(ctx.getJSONArray("visitTopics").getJSONObject(1).getBoolean("selected"));
        assertFalse(ctx.getJSONArray("visitTopics").getJSONObject(0).getBoolean("selected"));
        assertEquals("two days", ctx.getJSONArray("triageQuestions").getJSONObject(1).getString("answer"));
        // the second update answered the first question before it failed on the missing one
        assertEquals("yes", ctx.getJSONArray("triageQuestions").getJSONObject(0).getString("answer"));
        assertEquals("5550100999", ctx.getString("callbackNumber"));

        // first available in the practice, and a scheduled appointment
        data("fetchSpecialtiesForConsumer", "{\"practiceSourceId\":\"src-urgent\"}");
        data("createVisitContextBySpecialty", "{\"specialtyID\":0}");
        assertEquals(JSONObject.NULL, data("fetchVisitContext", "{}").getJSONObject("visitContext").get("callbackNumber"));
        data("fetchProviderDetail", "{\"providerId\":0}");
        String slot = data("fetchAvailableAppointmentsOnDate", "{\"date\":\"12/22/2026\",\"id\":0}").getJSONArray("schedules").getString(0);
        urgentCareProvider();
        data("scheduleAppointment", "{\"appointmentDateTime\":\"" + slot + "\",\"providerId\":0}");
        JSONArray appointments = data("getAppointmentsSinceDate", "{}").getJSONArray("appointments");
        int last = appointments.length() - 1;
        data("createVisitContextForAppointment", "{\"appointmentId\":" + last + "}");
        assertEquals(2, data("fetchVisitContext", "{}").getJSONObject("visitContext").getJSONArray("triageQuestions").length());
        data("cancelAppointment", "{\"id\":" + last + "}");
    }

    @Test
    public void visitCreateCostCouponActiveAndCancel() throws Exception {
        signIn();
        assertEquals("Visit Context Empty", error("createVisitWithVisitContext", "{}"));
        urgentCareProvider();
        data("createVisitContextByProvider", "{\"providerID\":0}");
        data("createVisitWithVisitContext", "{}");
        JSONObject visit = data("getVisit", "{}");
        assertEquals("Alex Morgan, MD", visit.getString("providerName"));
        assertEquals("Pat Lee", visit.getString("consumerName"));
        JSONObject cost = data("getVisitCost", "{}");
        assertEquals(49, cost.getInt("expectedCopay"));
        assertTrue(cost.getBoolean("canApplyCouponCode"));
        assertEquals("Bad Input", error("applyCouponCode", "{}"));
        assertEquals("The coupon code is not valid for this visit", error("applyCouponCode", "{\"coupon\":\"NOPE\"}"));
        data("applyCouponCode", "{\"coupon\":\"WELCOME10\"}");
        cost = data("getVisitCost", "{}");
        assertEquals(39, cost.getInt("expectedCopay"));
        assertEquals("WELCOME10", cost.getString("couponCode"));
        assertFalse(cost.getBoolean("canApplyCouponCode"));
        data("setupSmsNotification", "{\"phoneNumber\":\"5550100101\",\"enableSmsAlert\":true}");
        assertEquals("no active visit", error("fetchActiveVisit", "{}"));
        // waiting for the provider once started
        assertTrue(page.call("AmWell", "startVisitConsole", "{}", 3000).getBoolean("success"));
        JSONObject active = data("fetchActiveVisit", "{}");
        assertEquals("Alex Morgan, MD", active.getString("providerName"));
        assertEquals(0, active.getInt("patientsAheadOfConsumer"));
        data("cancelPendingVisit", "{}");
        assertEquals("no active visit", error("fetchActiveVisit", "{}"));
    }

    @Test
    public void providerFromPastVisitAndRebooking() throws Exception {
        signIn();
        urgentCareProvider();
        data("createVisitContextByProvider", "{\"providerID\":0}");
        data("createVisitWithVisitContext", "{}");
        AmWell plugin = ((com.obleto.clh.view.CSApplication) RuntimeEnvironment.getApplication()).amWell;
        Field f = AmWell.class.getDeclaredField("serviceFactory");
        f.setAccessible(true);
        page.step("provider ends " + ((com.taldavo.sdk.internal.entity.AbsIdEntity) ((AmWellServiceFactory) f.get(plugin)).getVisitContextService()
                .getVisitObject()).getId().getEncryptedId());
        int last = data("fetchVisitReports", "{\"date\":\"2020-01-01\"}").getInt("count") - 1;
        data("fetchSummary", "{\"index\":" + last + "}");

        JSONObject provider = data("getProviderFromPastVisit", "{}");
        assertEquals("Alex Morgan, MD", provider.getString("fullName"));
        JSONArray slots = data("fetchAvailableAppointmentsOnDate", "{\"date\":\"12/21/2026\",\"providerFromPastVisit\":true}").getJSONArray("schedules");
        int before = data("getAppointmentsSinceDate", "{}").getJSONArray("appointments").length();
        data("scheduleAppointment", "{\"appointmentDateTime\":\"" + slots.getString(slots.length() - 1) + "\",\"rescheduleFromPastVisit\":true}");
        assertEquals(before + 1, data("getAppointmentsSinceDate", "{}").getJSONArray("appointments").length());
        data("cancelAppointment", "{\"id\":" + before + "}");
    }
}
