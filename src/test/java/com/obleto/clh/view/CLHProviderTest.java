/*
 * Robolectric screen tests for a provider's profile and the cost education screens, driven through
 * ClhUser against the stub backend. Most tests reach a profile through profileOf: a signed-in
 * member searches for an office visit and taps a provider in the results. They then tap the
 * profile's tabs and check the visible text, the activity names and the requests sent. The review
 * test chains the Cost and Quality tabs, the review form and the guidelines, and it reopens the
 * profile to read the new averages.
 */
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

/** Provider profile, submit a review, cost education (RBB, COE), rewards. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = HostWebView.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CLHProviderTest {

    /**
     * Logs in, searches "office visit" (which lands on the comparison list), taps the named
     * provider and checks each screen on the way.
     */
    private static ClhUser profileOf(String provider) throws Exception {
        ClhUser user = new ClhUser().logIn("pat.tester@healthapp.example", "Clh-Test-2024");
        user.search("office visit");
        assertEquals("CLHCompareDoctorActivity", user.screen());
        user.tap(provider);
        assertEquals("CLHProviderProfileActivity", user.screen());
        return user;
    }

    @Test
    public void profileCostQualityAndMap() throws Exception {
        ClhUser user = profileOf("Dr. Alice Moreno");
        // Opening a profile requests the provider's reviews.
        assertTrue(called(user.calls(), "reviews/getreviewswithdetails"));
        assertTrue(user.shown().contains("217-555-0101"));
        assertTrue(user.shown().contains("Central State School of Medicine"));
        // Tapping the address opens the map screen with the full address as an intent extra.
        user.tap("210 Oak St");
        assertEquals("CustomMapActivity", user.screen());
        assertEquals("210 Oak St, Suite 4, Springfield, IL 62701", user.host.current().getIntent().getStringExtra("address"));
        user.back();
        user.tap("Cost");
        // The Cost tab's providerdetails request must carry the quoted value the assertion looks
        // for.
        assertTrue(user.calls().stream().anyMatch(c -> c.startsWith("search/providerdetails") && c.contains("\"304\"")));
        assertTrue(user.shown().contains("Office visit, new patient"));
        user.tap("Quality");
        assertTrue(user.shown().contains("Listens and explains clearly."));
        assertTrue(user.shown().contains("4.5 out of 5"));
    }

    @Test
    public void submitAReview() throws Exception {
        ClhUser user = profileOf("Dr. Erin Walsh");
        // the Cost tab loads the review status, whose survey questions the form asks
        user.tap("Cost");
        user.tap("Quality");
        // the Quality tab's summary stars come first under the same ids
        user.tap("\"Member reviews:\" rating_four");
        assertEquals("CLHSubmitReviewActivity", user.screen());
        assertTrue(user.shown(), user.shown().contains("Your review of Dr. Erin Walsh"));
        user.tapLink("review guidelines");
        assertEquals("CLHReviewGuidelinesActivity", user.screen());
        assertTrue(user.shown(), user.shown().contains("Write about your own visit."));
        user.back();
        // The field is found by the words it shows, here the review box's hint.
        user.type("Write your review", "Quick visit and clear advice.");
        user.tap("\"How well did the provider explain things?\" rating_five");
        user.tap("\"How courteous was the staff?\" rating_three");
        user.tap("Submit review");
        List<String> calls = user.calls();
        // Passing calls.toString() as the message lists every request if the match fails.
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("reviews/createreview") && c.contains("Quick visit and clear advice.")
                && c.contains("108")));
        // the form closes only when the server took the review
        assertEquals("CLHProviderProfileActivity", user.screen());
        // the profile, opened again, reads each rated question's average
        user.ok().back().tap("Dr. Erin Walsh").tap("Quality");
        assertTrue(user.shown(), user.shown().contains("How well did the provider explain things?\n  5 out of 5"));
    }

    @Test
    public void referenceBasedBenefitsAndCentersOfExcellence() throws Exception {
        // logIn returns the user, so the chain continues on the home screen.
        ClhUser user = new ClhUser().logIn("pat.tester@healthapp.example", "Clh-Test-2024");
        // This query names a category, not a provider, and opens the education page instead of
        // results.
        user.search("Outpatient procedures");
        assertEquals("CLHRBBEducationActivity", user.screen());
        assertTrue(called(user.calls(), "pricing/rbb_education_page"));
        assertTrue(user.shown().contains("How SmartPrice works"));
        user.tap("Imaging");
        user.tap("See imaging prices");
        assertTrue(called(user.calls(), "pricing/get_rbb_prices"));
        assertEquals("CLHRBBEducationPricingActivty", user.screen());
        assertTrue(user.shown(), user.shown().contains("MRI of the knee"));
        // home backs out at most ten times until the home screen is showing.
        user.home();
        user.search("Knee replacement");
        // A search for this procedure opens the Centers of Excellence page instead.
        assertEquals("CLHCOEEducationActivity", user.screen());
        assertTrue(called(user.calls(), "coe/get_coe_content"));
        assertTrue(user.shown().contains("What are Centers of Excellence ?"));
    }

    @Test
    public void rewardsCenter() throws Exception {
        ClhUser user = profileOf("Dr. Alice Moreno");
        user.tap("Cost");
        // The Rewards Center link sits on the Cost tab, which must be opened first.
        user.tap("Rewards Center");
        assertEquals("CLHRewardsCenterActivity", user.screen());
        assertTrue(user.shown(), user.shown().contains("Smart Shopper"));
    }
}
