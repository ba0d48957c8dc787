/*
 * Robolectric tests that drive the app as a logged-in member through the account screens, with a
 * paused main looper and HostWebView as a shadow. Each test begins with member(), then acts
 * through ClhUser by tapping visible text or view ids, and checks the current screen's name, the
 * text shown and the backend calls recorded since the previous calls() read. The idle tests
 * advance time through the host's wait command and then settle the looper so the time-out's work
 * runs.
 */
package com.obleto.clh.view;

import com.obleto.clh.host.HostWebView;
import com.obleto.clh.utils.CLHUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import static com.obleto.clh.view.ClhUser.called;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Past care, my plan, insurance card, medicines and pharmacies, language, log out and idle time-out. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = HostWebView.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CLHAccountTest {

    /**
     * Logs in, checks the home screen and reads the recorded calls once, so later checks in each
     * test only see calls caused by the test's own steps.
     */
    private static ClhUser member() throws Exception {
        ClhUser user = new ClhUser().logIn("pat.tester@healthapp.example", "Clh-Test-2024");
        assertEquals("CLHHomeActivity", user.screen());
        user.calls();
        return user;
    }

    @Test
    public void pastCareListFilterAndDetails() throws Exception {
        ClhUser user = member();
        user.tap("Past care");
        assertEquals("CLHPastCareMainActivity", user.screen());
        assertTrue(called(user.calls(), "pastcare/for_session"));
        assertTrue(user.shown().contains("Springfield General Hospital"));
        // The title_home tap opens the global menu, seen by its Language preferences entry; the
        // second tap hides it again before a list entry is opened.
        user.tap("title_home");
        assertTrue(user.shown(), user.shown().contains("Language preferences"));
        user.tap("title_home");
        user.tap("Office visit");
        assertEquals("CLHPastCareDetailsActivity", user.screen());
        assertTrue(user.shown(), user.shown().contains("Dr. Alice Moreno"));
        // a review from the visit: the survey's questions repeat the same star ids
        user.tap("rating_four");
        // The quoted question text narrows the tap to that question's rating_two star, since the
        // bare id matches several.
        user.tap("\"How courteous was the staff?\" rating_two");
        user.type("Write your review", "Kind staff.").tap("Submit review");
        // Trace: rating_two on the courtesy question becomes id 3 with rating 2.0 in the
        // createreview request, and the answers appear as escaped JSON inside the recorded call.
        assertTrue(user.calls().stream().anyMatch(c -> c.startsWith("reviews/createreview") && c.contains("{\\\"id\\\":\\\"3\\\",\\\"rating\\\":\\\"2.0\\\"}")));
        user.tap("OK").back();
        user.tap("Filter");
        assertEquals("CLHPastcareFilterActivity", user.screen());
        // the patients' spinner shows All; its list opens on a tap there
        user.tap("All");
        user.tap("Sam Tester");
        user.tap("Update");
        List<String> calls = user.calls();
        // Choosing a patient in the filter adds a patient| term to the next pastcare/for_session
        // call.
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("pastcare/for_session") && c.contains("patient|")));
        assertEquals("CLHPastCareMainActivity", user.screen());
        assertTrue(user.shown().contains("Capital Lab Services"));
        // After the patient filter only that patient's entries remain, so an entry from the
        // unfiltered list is gone.
        assertTrue(!user.shown().contains("Springfield General Hospital"));
        // a claim with coinsurance and no deductible names the coinsurance amount
        user.tap("Lipid panel");
        assertTrue(user.shown(), user.shown().contains("$6.40 Contact your plan"));
    }

    @Test
    public void pastCareRecommendationComparesPrices() throws Exception {
        ClhUser user = member();
        user.tap("Past care");
        user.tap("MRI of the knee");
        assertEquals("CLHPastCareDetailsActivity", user.screen());
        // Tapping arrow_layout opens the recommendation that holds the savings text and the Find
        // alternatives button.
        user.tap("arrow_layout");
        assertTrue(user.shown(), user.shown().contains("Save on your next MRI"));
        // Reads the recorded calls so the search check only sees what Find alternatives sends.
        user.calls();
        user.tap("Find alternatives");
        assertTrue(user.calls().stream().anyMatch(c -> c.startsWith("search/search") && c.contains("MRI of the knee")));
        assertEquals("CLHCompareDoctorActivity", user.screen());
        assertTrue(user.shown().contains("Prairie Imaging Center"));
    }

    @Test
    public void myPlan() throws Exception {
        ClhUser user = member();
        user.menu("Your plan");
        assertEquals("CLHMyPlanActivity", user.screen());
        assertTrue(called(user.calls(), "account/account_plan_status"));
        assertTrue(user.shown().contains("$1,200 of $1,500"));
        assertTrue(user.shown().contains("BlueCare PPO"));
    }

    @Test
    public void insuranceCard() throws Exception {
        ClhUser user = member();
        user.menu("Insurance eCard");
        assertEquals("CLHInsuranceCardActivity", user.screen());
        assertTrue(called(user.calls(), "account/insurance_card"));
        assertTrue(user.shown().contains("BCX100200300"));
        assertTrue(user.shown().contains("ACME-0042"));
    }

    @Test
    public void medicinesWaysToSavePharmaciesAndEducation() throws Exception {
        ClhUser user = member();
        user.search("Lipitor");
        assertEquals("CLHFindMedicinesActivity", user.screen());
        assertTrue(user.shown().contains("$247.50"));
        user.tap("Find a pharmacy");
        assertEquals("CLHPharmacyOptionsActivity", user.screen());
        user.tap("Main Street Pharmacy");
        assertEquals("CLHPharmacyDetailsActivity", user.screen());
        assertTrue(user.shown().contains("217-555-0150"));
        user.tap("120 Main St");
        assertEquals("CustomMapActivity", user.screen());
        // Three backs return from the map through pharmacy details and pharmacy options to the
        // medicine screen, where Go generic sits.
        user.back();
        user.back();
        user.back();
        user.tap("Go generic");
        assertEquals("CLHWaysToSaveActivity", user.screen());
        assertTrue(user.shown().contains("Atorvastatin"));
        user.back();
        user.tap("Learn more");
        assertEquals("CLHRxEducationActivity", user.screen());
        assertTrue(user.shown().contains("About medicine prices"));
        // a medicine without a brand: its one tab, tapped, keeps the pharmacies and ways to save
        user.home().search("Metformin");
        user.tap("Generic");
        assertTrue(user.shown(), user.shown().contains("Find a pharmacy"));
    }

    @Test
    public void languagePreference() throws Exception {
        ClhUser user = member();
        user.menu("Language preferences");
        assertEquals("CLHUserProfileActivity", user.screen());
        user.tap("spanish_button");
        List<String> calls = user.calls();
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("account/set_account_flag") && c.contains("es_US")));
        // CURRENT_APP_LANGUAGE is a static: 1 after choosing Spanish, 0 after English; the test
        // ends in English and checks a Past care label to confirm the switch reached the screens.
        assertEquals(1, CLHUtils.CURRENT_APP_LANGUAGE);
        // the screens' own labels in Spanish, the global menu's too
        user.tap("navegación global").tap("Atención anterior");
        assertTrue(user.shown(), user.shown().contains("La atención anterior solo está disponible en inglés."));
        assertTrue(user.shown().contains("Usted paga"));
        user.tap("title_home").tap("Preferencias de idioma");
        user.tap("english_button");
        assertTrue(user.calls().stream().anyMatch(c -> c.startsWith("account/set_account_flag") && c.contains("en_US")));
        assertEquals(0, CLHUtils.CURRENT_APP_LANGUAGE);
        user.menu("Past care");
        assertTrue(user.shown(), user.shown().contains("You pay"));
    }

    @Test
    public void logOut() throws Exception {
        ClhUser user = member();
        user.menu("Log out");
        // ok() answers the log-out question, after which the logout call and the login screen
        // follow.
        user.ok();
        assertTrue(called(user.calls(), "account/logout"));
        assertEquals("CLHLoginActivity", user.screen());
    }

    @Test
    public void idleTimeOutLogsOut() throws Exception {
        ClhUser user = member();
        // Ten idle minutes pass on the home screen; the later tap on Past care restarts the count.
        user.host.handle("wait 10");
        // a screen of the app sets the idle time-out again
        user.tap("Past care");
        // Trace: 29 minutes after the restart the time-out has not fired, and the 10 earlier
        // minutes do not count, which the screen check proves.
        user.host.handle("wait 29");
        assertEquals("CLHPastCareMainActivity", user.screen());
        // thirty idle minutes later
        user.host.handle("wait 1");
        // settle lets the paused looper run the queued log-out and screen change before the screen
        // is read.
        user.settle(500);
        assertEquals("CLHLoginActivity", user.screen());
    }

    @Test
    public void idleTimeOutLeavesTheLogOutQuestionBehind() throws Exception {
        ClhUser user = member();
        user.menu("Log out");
        // Thirty idle minutes pass while the log-out question is still open on the home screen.
        user.host.handle("wait 30");
        user.settle(500);
        // the question stays with the home screen that asked it, not over the login screen
        assertEquals("CLHLoginActivity", user.screen());
        assertFalse(user.shown(), user.shown().contains("Do you want to log out?"));
    }
}
