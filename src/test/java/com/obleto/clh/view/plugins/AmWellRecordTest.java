/*
 * Exercises the AmWell plugin's consumer calls through a Page against the stubbed backend: sign-in
 * and disclaimers, profile and dependent access, countries and states, health record and visit
 * reports. Each test starts from signedIn(null) and switches consumers with page.signIn, so each
 * call acts on whoever signed in last. As used here, ok yields a call's result object and error
 * its message. names and names2 turn returned lists into display names so whole lists can be
 * compared in order.
 */
package com.obleto.clh.view.plugins;

import com.obleto.clh.host.HostGeocoder;
import com.obleto.clh.host.HostWebView;
import com.obleto.clh.host.Stubs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.obleto.clh.view.plugins.Page.error;
import static com.obleto.clh.view.plugins.Page.ok;
import static com.obleto.clh.view.plugins.Page.signedIn;
import static com.obleto.clh.view.plugins.Page.lastVisit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** AmWell sign-in and disclaimers, profile and dependents, countries and states, health record, visit reports. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {HostWebView.class, HostGeocoder.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class AmWellRecordTest {

    @Test
    public void signInAndDisclaimers() throws Exception {
        // With no consumer signed in, acceptDisclaimer below answers "Consumer not found" until
        // Casey signs in.
        Page page = signedIn(null);
        assertTrue(ok(page.call("AmWell", "fetchEnrollmentPrivacyPolicy", "{}")).getString("policy").contains("Terms of use"));
        // A wrong password only has to fail; its message is not pinned.
        error(page.call("AmWell", "authenticateConsumerWithCredentails", "{\"userName\":\"pat.lee@example.com\",\"password\":\"wrong\"}"));
        // An empty user name gives "Bad Request Data", which is not the same outcome as a wrong
        // password.
        assertEquals("Bad Request Data", error(page.call("AmWell", "authenticateConsumerWithCredentails", "{\"userName\":\"\",\"password\":\"x\"}")));
        assertEquals("Consumer not found", error(page.call("AmWell", "acceptDisclaimer", "{}")));

        ok(page.signIn("casey.kim@example.com"));
        ok(page.call("AmWell", "acceptDisclaimer", "{}"));

        // An unknown mutual-auth key fails, a missing one gives "Bad Request Data", and a known
        // one succeeds with an empty consumerAuthKey.
        error(page.call("AmWell", "authenticateMutualAuth", "{\"mutualAuthKey\":\"not-a-key\"}"));
        assertEquals("Bad Request Data", error(page.call("AmWell", "authenticateMutualAuth", "{}")));
        assertEquals("", ok(page.call("AmWell", "authenticateMutualAuth", "{\"mutualAuthKey\":\"mutual-member-1\"}")).getString("consumerAuthKey"));
        // The mutual key signs in Pat, so the consumer switches from Casey to Pat.
        assertEquals("Pat", ok(page.call("AmWell", "fetchConsumer", "{}")).getJSONObject("consumer").getString("givenName"));
    }

    @Test
    public void profileAndDependents() throws Exception {
        Page page = signedIn(null);
        // fetchConsumer fails until someone signs in.
        assertEquals("Consumer not found", error(page.call("AmWell", "fetchConsumer", "{}")));
        ok(page.signIn("pat.lee@example.com"));
        JSONObject profile = ok(page.call("AmWell", "fetchConsumer", "{}"));
        assertEquals("Pat", profile.getJSONObject("consumer").getString("givenName"));
        // timeZone starts empty, so the later match with the default zone shows that
        // setUserTimezone wrote it.
        assertEquals("", profile.getJSONObject("consumer").getString("timeZone"));
        assertEquals("Sam", profile.getJSONArray("dependents").getJSONObject(0).getString("givenName"));
        assertTrue(profile.getJSONArray("dependents").getJSONObject(0).getBoolean("isDependent"));
        assertTrue(ok(page.call("AmWell", "updateConsumer", "{\"stateCode\":\"NY\"}")).getBoolean("status"));
        assertTrue(ok(page.call("AmWell", "setUserTimezone", "{}")).getBoolean("status"));
        // setUserTimezone takes no argument, and the zone it stores equals the JVM's default zone
        // ID.
        assertEquals(java.util.TimeZone.getDefault().getID(),
                ok(page.call("AmWell", "fetchConsumer", "{}")).getJSONObject("consumer").getString("timeZone"));

        // another guardian asks for the dependent by record number; the guardian declines, then accepts
        ok(page.signIn("casey.kim@example.com"));
        // Without guardianEmail the request is "Bad Input". The value given is a record number:
        // MRN-0000 fails and MRN-2002 creates a request.
        assertEquals("Bad Input", error(page.call("AmWell", "requestDependentsAccess", "{}")));
        error(page.call("AmWell", "requestDependentsAccess", "{\"guardianEmail\":\"MRN-0000\"}"));
        ok(page.call("AmWell", "requestDependentsAccess", "{\"guardianEmail\":\"MRN-2002\"}"));
        ok(page.signIn("pat.lee@example.com"));
        // The request Casey made is visible once Pat signs in.
        assertTrue(ok(page.call("AmWell", "isDependentAccessRequestExist", "{}")).getBoolean("status"));
        assertTrue(ok(page.call("AmWell", "declineDependentAccessRequest", "{}")).getBoolean("status"));
        // Declining removes the request, so the exists check turns false and a later accept finds
        // nothing.
        assertFalse(ok(page.call("AmWell", "isDependentAccessRequestExist", "{}")).getBoolean("status"));
        assertEquals("request not found", error(page.call("AmWell", "acceptDependentAccessRequest", "{}")));

        ok(page.signIn("casey.kim@example.com"));
        // After the decline, Casey still has no dependents.
        assertEquals(0, ok(page.call("AmWell", "fetchConsumer", "{}")).getJSONArray("dependents").length());
        ok(page.call("AmWell", "requestDependentsAccess", "{\"guardianEmail\":\"MRN-2002\"}"));
        ok(page.signIn("pat.lee@example.com"));
        ok(page.call("AmWell", "fetchConsumer", "{}"));
        assertTrue(ok(page.call("AmWell", "isDependentAccessRequestExist", "{}")).getBoolean("status"));
        // Only now, after a fresh request, does accepting succeed.
        assertTrue(ok(page.call("AmWell", "acceptDependentAccessRequest", "{}")).getBoolean("status"));
        ok(page.signIn("casey.kim@example.com"));
        // Acceptance gives Casey access, so Sam becomes Casey's first dependent.
        assertEquals("Sam", ok(page.call("AmWell", "fetchConsumer", "{}")).getJSONArray("dependents").getJSONObject(0).getString("givenName"));
        // A repeat request for a dependent Casey already has fails.
        error(page.call("AmWell", "requestDependentsAccess", "{\"guardianEmail\":\"MRN-2002\"}"));
    }

    @Test
    public void countriesAndStates() throws Exception {
        Page page = signedIn(null);
        JSONObject countries = ok(page.call("AmWell", "getCountries", "{}"));
        // Exactly two countries come back, US first.
        assertEquals(2, countries.getInt("count"));
        assertEquals("US", countries.getJSONArray("countries").getJSONObject(0).getString("code"));
        // getAddressStates takes no country; its third entry is Texas.
        assertEquals("Texas", ok(page.call("AmWell", "getAddressStates", "{}")).getJSONArray("states").getJSONObject(2).getString("name"));
        // The lowercase "ca" is accepted and yields Canada's single state, ON.
        JSONObject canada = ok(page.call("AmWell", "getStates", "{\"countryCode\":\"ca\"}"));
        assertEquals(1, canada.getInt("count"));
        assertEquals("ON", canada.getJSONArray("states").getJSONObject(0).getString("code"));
        assertEquals("Bad Input", error(page.call("AmWell", "getStates", "{\"countryCode\":\"\"}")));
        // An empty code is "Bad Input", but an unknown code ZZ ends in "Fatal Error".
        assertEquals("Fatal Error", error(page.call("AmWell", "getStates", "{\"countryCode\":\"ZZ\"}")));
    }

    // Collects each item's displayName in list order. With currentOnly it keeps only items whose
    // isCurrent is true, so it reads what an update marked current; getBoolean throws if an item
    // lacks isCurrent.
    private static List<String> names(JSONArray items, boolean currentOnly) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            if (!currentOnly || items.getJSONObject(i).getBoolean("isCurrent")) out.add(items.getJSONObject(i).getString("displayName"));
        }
        return out;
    }

    @Test
    public void healthRecord() throws Exception {
        Page page = signedIn(null);
        ok(page.signIn("pat.lee@example.com"));
        JSONArray allergies = ok(page.call("AmWell", "fetchAllergies", "{}")).getJSONArray("allergies");
        // Unfiltered, both allergies come back in the order Penicillin, Peanuts.
        assertEquals(Arrays.asList("Penicillin", "Peanuts"), names(allergies, false));
        assertEquals("Bad Input", error(page.call("AmWell", "updateAllergies", "{}")));
        // ids [1] selects the second allergy: from [Penicillin, Peanuts] only Peanuts is current
        // afterwards.
        ok(page.call("AmWell", "updateAllergies", "{\"ids\":[1]}"));
        assertEquals(Arrays.asList("Peanuts"), names(ok(page.call("AmWell", "fetchAllergies", "{}")).getJSONArray("allergies"), true));

        JSONObject conditions = ok(page.call("AmWell", "fetchConditions", "{}"));
        assertEquals(Arrays.asList("Asthma", "Hypertension"), names(conditions.getJSONArray("conditions"), false));
        // ids [0,1] marks both conditions current, so the filtered list equals the full one.
        ok(page.call("AmWell", "updateConditions", "{\"ids\":[0,1]}"));
        assertEquals(Arrays.asList("Asthma", "Hypertension"), names(ok(page.call("AmWell", "fetchConditions", "{}")).getJSONArray("conditions"), true));

        // the edit list: fetched medications, plus a searched one, minus a deleted position, saved
        List<String> saved = names2(ok(page.call("AmWell", "fetchMedications", "{}")).getJSONArray("medications"));
        // Expected result of the edit: the saved list minus its first entry, plus the searched
        // medication at the end. For saved [A, B] it is [B, Amoxicillin 500 mg].
        List<String> expected = new ArrayList<>(saved.subList(1, saved.size()));
        expected.add("Amoxicillin 500 mg");
        assertEquals("Bad Input", error(page.call("AmWell", "searchMedicationsWithString", "{}")));
        // "am" is refused as too short (the message contains FIELD_TOO_SHORT), while "amox" finds
        // exactly one medication.
        assertTrue(error(page.call("AmWell", "searchMedicationsWithString", "{\"medication\":\"am\"}")).contains("FIELD_TOO_SHORT"));
        JSONObject found = ok(page.call("AmWell", "searchMedicationsWithString", "{\"medication\":\"amox\"}"));
        assertEquals(1, found.getInt("count"));
        assertEquals("Bad Input", error(page.call("AmWell", "addSearchedMedication", "{}")));
        // The search result's id is passed, not a position in the list.
        ok(page.call("AmWell", "addSearchedMedication", "{\"id\":" + found.getJSONArray("medications").getJSONObject(0).getInt("id") + "}"));
        assertEquals("Bad Input", error(page.call("AmWell", "deleteSearchedMedication", "{}")));
        // Position 0 is the first fetched medication, matching the subList(1, ...) above.
        ok(page.call("AmWell", "deleteSearchedMedication", "{\"position\":0}"));
        // updateMedications saves the edit list that was built by the add and delete calls.
        ok(page.call("AmWell", "updateMedications", "{}"));
        assertEquals(expected, names2(ok(page.call("AmWell", "fetchMedications", "{}")).getJSONArray("medications")));

        // a missing heightMinor is refused before it goes to the SDK
        assertEquals("Bad Input: heightValue", error(page.call("AmWell", "updateVitals", "{\"heightMajor\":5,\"weightMajor\":150,\"weightMinor\":0,\"unitType\":\"STANDARD\"}")));
        // A missing unitType is reported by name, as a missing heightMinor is reported as
        // heightValue.
        assertEquals("Bad Input: unitType", error(page.call("AmWell", "updateVitals", "{\"heightMajor\":5,\"heightMinor\":9,\"weightMajor\":150,\"weightMinor\":0}")));
        ok(page.call("AmWell", "updateVitals", "{\"heightMajor\":5,\"heightMinor\":9,\"weightMajor\":150,\"weightMinor\":0,\"unitType\":\"STANDARD\"}"));
        JSONObject vitals = ok(page.call("AmWell", "getVitals", "{}"));
        assertEquals(150, vitals.getInt("weightMajor"));
        assertEquals(5, vitals.getInt("heightMajor"));
        // The saved vitals read back as given: 5 ft 9 in, 150 lb.
        assertEquals(9, vitals.getInt("heightMinor"));
    }

    // Like names without the isCurrent filter: medications are compared as a whole list.
    private static List<String> names2(JSONArray items) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) out.add(items.getJSONObject(i).getString("displayName"));
        return out;
    }

    @Test
    public void visitReports() throws Exception {
        Page page = signedIn(null);
        // Visit reports need a signed-in consumer.
        assertEquals("Consumer not found", error(page.call("AmWell", "fetchVisitReports", "{\"date\":\"2020-01-01\"}")));
        ok(page.signIn("pat.lee@example.com"));
        // The date is required.
        assertEquals("Bad Input", error(page.call("AmWell", "fetchVisitReports", "{}")));
        // The count before the visit is the baseline, so the checks below hold however many
        // reports already exist.
        int before = ok(page.call("AmWell", "fetchVisitReports", "{\"date\":\"2020-01-01\"}")).getInt("count");

        // a visit with the urgent care practice's first provider, which the provider ends
        ok(page.call("AmWell", "fetchPractices", "{}"));
        ok(page.call("AmWell", "fetchProvidersForPractice", "{\"practiceSourceId\":\"src-urgent\"}"));
        ok(page.call("AmWell", "createVisitContextByProvider", "{\"providerID\":0}"));
        ok(page.call("AmWell", "createVisitWithVisitContext", "{}"));
        // The provider ends the visit straight after creation, with no console started, and it
        // still yields a completed report.
        page.step("provider ends " + lastVisit());

        JSONObject reports = ok(page.call("AmWell", "fetchVisitReports", "{\"date\":\"2020-01-01\"}"));
        assertEquals(before + 1, reports.getInt("count"));
        // The new report is appended last. With before = 3, count is 4 and reports[3] has index 3.
        JSONObject last = reports.getJSONArray("reports").getJSONObject(before);
        assertEquals(before, last.getInt("index"));
        assertEquals("Alex Morgan, MD", last.getString("providerName"));
        assertTrue(last.getBoolean("visitCompleted"));

        // An index one past the last report is refused with "VisitReports shouldn't be empty".
        assertEquals("VisitReports shouldn't be empty", error(page.call("AmWell", "fetchSummary", "{\"index\":" + (before + 1) + "}")));
        JSONObject summary = ok(page.call("AmWell", "fetchSummary", "{\"index\":" + before + "}"));
        assertEquals("Urgent Care Online", summary.getJSONObject("result").getString("practiceName"));
        assertTrue(summary.getJSONObject("result").getBoolean("showScheduling"));
        // pdf is Base64. Decoded as ISO-8859-1, each byte maps to one char, so the PDF header
        // "%PDF" can be matched as text.
        assertTrue(new String(android.util.Base64.decode(summary.getString("pdf"), 0), "ISO-8859-1").startsWith("%PDF"));
    }
}
