package com.obleto.stubs.sdkbackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SdkBackendTest {

    private SdkBackend backend;
    private String base;
    private String lastToken;

    @Before
    public void setUp() throws IOException {
        backend = new SdkBackend();
        backend.start(0);
        base = backend.getBaseUrl();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private int call(String method, String path, String auth, String apiKey, String body, StringBuilder out) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (auth != null) {
            c.setRequestProperty("Authorization", auth);
        }
        if (apiKey != null) {
            c.setRequestProperty("X-Sdk-Api-Key", apiKey);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        if (in != null) {
            out.append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        lastToken = c.getHeaderField("X-Authentication-Token");
        return code;
    }

    @Test
    public void wrongApiKeyIsRefusedWithSdkError() throws IOException {
        StringBuilder out = new StringBuilder();
        assertEquals(401, call("GET", "sdk/validate", null, "wrong", null, out));
        assertEquals("AUTH_INVALID_API_KEY", JsonParser.parseString(out.toString()).getAsJsonObject().get("olcError").getAsString());
    }

    @Test
    public void validateInitializeSignInAndUpdate() throws IOException {
        StringBuilder out = new StringBuilder();
        assertEquals(200, call("GET", "sdk/validate", null, backend.getApiKey(), null, out));
        assertTrue(out.toString().contains(base + "sdk/initialization"));

        String basic = "Basic " + Base64.getEncoder().encodeToString(backend.getApiKey().getBytes(StandardCharsets.UTF_8));
        out.setLength(0);
        assertEquals(200, call("GET", "sdk/initialization", basic, null, null, out));
        JsonObject init = JsonParser.parseString(out.toString()).getAsJsonObject().getAsJsonObject("data");
        assertEquals("USD", init.getAsJsonObject("systemConfiguration").get("currencyCode").getAsString());

        assertEquals(204, call("POST", "sdk/log", null, null, "{\"message\":\"initialization succeeded\",\"level\":\"INFO\"}", new StringBuilder()));
        assertEquals("initialization succeeded", backend.getLogMessages().get(0).get("message").getAsString());

        assertEquals(401, call("POST", "sdk/auth", null, null, "{\"username\":\"pat.lee@example.com\",\"password\":\"bad\"}", new StringBuilder()));
        assertEquals(200, call("POST", "sdk/auth", null, null, "{\"username\":\"pat.lee@example.com\",\"password\":\"Passw0rd!\"}", new StringBuilder()));
        String bearer = "Bearer " + lastToken;
        assertNotNull(lastToken);

        assertEquals(401, call("GET", "sdk/members/member-1", basic, null, null, new StringBuilder()));
        assertEquals(200, call("PUT", "sdk/members/member-1", bearer, null, "{\"firstName\":\"Patricia\",\"dob\":\"1990-01-01\"}", new StringBuilder()));
        out.setLength(0);
        assertEquals(200, call("GET", "sdk/members/member-1", bearer, null, null, out));
        JsonObject consumer = JsonParser.parseString(out.toString()).getAsJsonObject().getAsJsonObject("data");
        assertEquals("Patricia", consumer.get("firstName").getAsString());
        assertEquals("631152000000", consumer.get("dob").getAsString());
        assertEquals(1, consumer.get("dependentCount").getAsInt());
    }

    @Test
    public void visitWaitsUntilTheProviderEnters() throws IOException {
        call("POST", "sdk/auth", null, null, "{\"username\":\"pat.lee@example.com\",\"password\":\"Passw0rd!\"}", new StringBuilder());
        String bearer = "Bearer " + lastToken;
        StringBuilder out = new StringBuilder();
        assertEquals(200, call("GET", "sdk/visitContext?memberId=member-1&providerId=provider-1&ignorePropagation=false", bearer, null, null, out));
        assertTrue(out.toString().contains(base + "sdk/visits"));
        out.setLength(0);
        assertEquals(200, call("POST", "sdk/visits", bearer, null, "{\"memberId\":\"member-1\",\"providerId\":\"provider-1\",\"modality\":\"VIDEO\"}", out));
        String id = JsonParser.parseString(out.toString()).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("id").get("encryptedId").getAsString();
        out.setLength(0);
        assertEquals(200, call("PUT", "sdk/visits/" + id + "/coupon", bearer, null, "couponCode=WELCOME10", out));
        assertEquals(39.0, JsonParser.parseString(out.toString()).getAsJsonObject().getAsJsonObject("data").get("expectedMemberCopayCost").getAsDouble(), 0.001);
        assertEquals(204, call("POST", "sdk/visits/" + id + "/start", bearer, null, "accountId=member-1", new StringBuilder()));
        out.setLength(0);
        call("GET", "sdk/visits/" + id + "?ordinal=0", bearer, null, null, out);
        assertTrue(out.toString().contains("\"disposition\":\"Parked\""));
        backend.providerEnters(id);
        backend.providerSays(id, "Hello, how can I help?");
        out.setLength(0);
        call("GET", "sdk/visits/" + id + "?ordinal=0", bearer, null, null, out);
        assertTrue(out.toString().contains("\"providerConnected\":true"));
        // chat text travels in URL-safe Base64, as the SDK's ChatItem decodes it
        assertTrue(out.toString().contains(java.util.Base64.getUrlEncoder().withoutPadding()
                .encodeToString("Hello, how can I help?".getBytes(java.nio.charset.StandardCharsets.UTF_8))));
        assertEquals(200, call("POST", "sdk/visits/" + id + "/guests/invite", bearer, null, "emails=guest%40example.com", new StringBuilder()));
        assertEquals(400, call("POST", "sdk/visits/" + id + "/guests/invite", bearer, null, "emails=second%40example.com", new StringBuilder()));
        out.setLength(0);
        call("POST", "sdk/visits/" + id + "/guests", bearer, null, "", out);
        assertTrue(out.toString().contains("guest@example.com"));
        assertEquals(204, call("PUT", "sdk/visits/" + id + "/end", bearer, null, "", new StringBuilder()));
        assertEquals(204, call("PUT", "sdk/visits/" + id + "/ratings", bearer, null, "providerRating=5&engagementRating=4", new StringBuilder()));
        out.setLength(0);
        assertEquals(200, call("POST", "sdk/members/member-1/visitReports", bearer, null, "{\"pageSize\":10,\"startIndex\":0}", out));
        assertTrue(out.toString().contains("\"disposition\":\"Completed\""));
        out.setLength(0);
        call("GET", "sdk/visits/" + id + "/report", bearer, null, null, out);
        assertTrue(out.toString().contains("\"providerRating\":5"));
        out.setLength(0);
        call("GET", "sdk/visits/" + id + "/report/pdf", bearer, null, null, out);
        assertTrue(out.toString().startsWith("%PDF-1.4") && out.toString().contains("Hello, how can I help?"));
        out.setLength(0);
        call("GET", "sdk/members/member-1/activeVisit", bearer, null, null, out);
        assertTrue(out.toString().contains("\"data\":null") || !out.toString().contains("\"data\":{"));
    }

    @Test
    public void appointmentTakesAndCancelReturnsTheSlot() throws IOException {
        call("POST", "sdk/auth", null, null, "{\"username\":\"pat.lee@example.com\",\"password\":\"Passw0rd!\"}", new StringBuilder());
        String bearer = "Bearer " + lastToken;
        String form = "providerId=provider-1&memberId=member-1&practiceId=practice-1&appointmentDate=2026-12-21T04%3A00%3A00-0500&sendProviderInvite=true";
        assertEquals(204, call("POST", "sdk/members/member-1/scheduleAppointment", bearer, null, form, new StringBuilder()));
        assertEquals(409, call("POST", "sdk/members/member-1/scheduleAppointment", bearer, null, form, new StringBuilder()));
        StringBuilder out = new StringBuilder();
        call("GET", "sdk/providers/provider-1/availability", bearer, null, null, out);
        assertTrue(!out.toString().contains("2026-12-21T09:00:00+0000"));
        out.setLength(0);
        assertEquals(200, call("GET", "sdk/members/member-1/appointments", bearer, null, null, out));
        String id = JsonParser.parseString(out.toString()).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonObject("id").get("encryptedId").getAsString();
        assertEquals(204, call("PUT", "sdk/appointments/" + id + "/cancel", bearer, null, "", new StringBuilder()));
        out.setLength(0);
        call("GET", "sdk/providers/provider-1/availability", bearer, null, null, out);
        assertTrue(out.toString().contains("2026-12-21T09:00:00+0000"));
    }

    @Test
    public void dependentAccessAcceptedByTheGuardian() throws IOException {
        call("POST", "sdk/auth", null, null, "{\"username\":\"casey.kim@example.com\",\"password\":\"Passw0rd!\"}", new StringBuilder());
        String casey = "Bearer " + lastToken;
        assertEquals(204, call("POST", "sdk/members/member-3/requestDependentAccess", casey, null, "id=member-3&emailAddress=MRN-2002", new StringBuilder()));
        call("POST", "sdk/auth", null, null, "{\"username\":\"pat.lee@example.com\",\"password\":\"Passw0rd!\"}", new StringBuilder());
        String pat = "Bearer " + lastToken;
        StringBuilder out = new StringBuilder();
        call("GET", "sdk/members/member-1/dependentAccessNotification", pat, null, null, out);
        JsonObject answer = JsonParser.parseString(out.toString()).getAsJsonObject().getAsJsonObject("data");
        String accept = answer.getAsJsonArray("links").get(0).getAsJsonObject().get("url").getAsString();
        assertEquals(204, call("PUT", accept.substring(base.length()), pat, null, "dependentIds=member-2", new StringBuilder()));
        out.setLength(0);
        call("GET", "sdk/members/member-3/dependents", casey, null, null, out);
        assertTrue(out.toString().contains("member-2"));
    }

    @Test
    public void firstAvailableMatchesAWebAvailableProvider() throws IOException {
        call("POST", "sdk/auth", null, null, "{\"username\":\"pat.lee@example.com\",\"password\":\"Passw0rd!\"}", new StringBuilder());
        String bearer = "Bearer " + lastToken;
        StringBuilder out = new StringBuilder();
        assertEquals(200, call("POST", "sdk/visits", bearer, null, "{\"memberId\":\"member-1\",\"onDemandSpecialtyId\":\"urgent\"}", out));
        String id = JsonParser.parseString(out.toString()).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("id").get("encryptedId").getAsString();
        assertEquals(409, call("POST", "sdk/visits/" + id + "/start", bearer, null, "accountId=member-1", new StringBuilder()));
        assertEquals(200, call("POST", "sdk/visits/" + id + "/matchmaking", bearer, null, "{\"practiceId\":\"practice-1\"}", new StringBuilder()));
        out.setLength(0);
        call("GET", "sdk/visits/" + id + "/matchmaking?practiceId=practice-1", bearer, null, null, out);
        assertTrue(out.toString().contains("\"status\":\"MATCHED\"") && out.toString().contains("provider-1"));
        assertEquals(204, call("POST", "sdk/visits/" + id + "/start", bearer, null, "accountId=member-1", new StringBuilder()));
    }

    @Test
    public void disclaimerInsuranceAndMessages() throws IOException {
        StringBuilder out = new StringBuilder();
        assertEquals(200, call("POST", "sdk/auth", null, null, "{\"username\":\"casey.kim@example.com\",\"password\":\"Passw0rd!\"}", out));
        String bearer = "Bearer " + lastToken;
        assertTrue(out.toString().contains("outstandingDisclaimer"));
        assertEquals(204, call("PUT", "sdk/members/member-3/disclaimer", bearer, null, "acceptedMemberDisclaimer=true", new StringBuilder()));
        out.setLength(0);
        call("POST", "sdk/auth", null, null, "{\"username\":\"casey.kim@example.com\",\"password\":\"Passw0rd!\"}", out);
        assertTrue(!out.toString().contains("outstandingDisclaimer"));
        bearer = "Bearer " + lastToken;

        String form = "healthPlanId=plan-1&subscriberId=ABC12345&relationshipToSubscriber=1&ignoreEligibility=false";
        out.setLength(0);
        assertEquals(200, call("PUT", "sdk/members/member-3/insurance", bearer, null, form, out));
        String status = JsonParser.parseString(out.toString()).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonObject("eligibilityResponse").getAsJsonArray("links").get(0).getAsJsonObject().get("url").getAsString();
        out.setLength(0);
        assertEquals(200, call("GET", status.substring(base.length()), bearer, null, null, out));
        assertTrue(out.toString().contains("\"eligibilityCheckCompleted\":true"));
        String rid = JsonParser.parseString(out.toString()).getAsJsonObject().getAsJsonObject("data").get("eligibilityRequestId").getAsString();
        assertEquals(200, call("PUT", "sdk/members/member-3/insurance", bearer, null, form + "&eligibilityRequestId=" + rid, new StringBuilder()));
        out.setLength(0);
        call("GET", "sdk/members/member-3/insurance", bearer, null, null, out);
        assertTrue(out.toString().contains("ABC12345"));

        out.setLength(0);
        call("GET", "sdk/members/member-3/notifications", bearer, null, null, out);
        assertTrue(out.toString().contains("\"unreadInboxCount\":0"));
        out.setLength(0);
        assertEquals(200, call("GET", "sdk/members/member-3/sentMessages?pageIndex=0&pageSize=-1", bearer, null, null, out));
        assertTrue(out.toString().contains("\"total\":0"));
    }
}
