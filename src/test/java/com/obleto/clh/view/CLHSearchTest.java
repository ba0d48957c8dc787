/*
 * Robolectric screen tests for the home screen, the global menu and search, driven through
 * ClhUser. Each test starts from member(), which signs in and then drains the recorded calls, so
 * the checks that follow only see requests the test itself caused. Tests type into fields named by
 * their hint text, settle the paused looper, and check the activity name, the visible text and the
 * request bodies. The paths covered are suggestions, the find-care form with disambiguation and
 * filters, an empty result, a doctor searched by name with bookmarks, browsing care, and procedure
 * guidance.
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

/** Home, menu, spotlight, search and suggest; search for care; doctor by name and bookmarks; browse care; procedure guidance. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = HostWebView.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CLHSearchTest {

    /**
     * Signs in, checks the home screen, then calls calls() once, which moves seen past the login
     * batch.
     */
    private static ClhUser member() throws Exception {
        ClhUser user = new ClhUser().logIn("pat.tester@healthapp.example", "Clh-Test-2024");
        assertEquals("CLHHomeActivity", user.screen());
        user.calls();
        return user;
    }

    @Test
    public void homeMenuSpotlightAndSuggestions() throws Exception {
        ClhUser user = member();
        // The first tap opens the menu and the second, after the check, closes it again.
        user.tap("Global navigation");
        for (String entry : new String[] {"Search for care", "Browse medical care", "Bookmarks", "Insurance eCard", "Your plan", "Past care",
                "Language preferences", "Log out"}) {
            assertTrue(entry, user.shown().contains(entry));
        }
        user.tap("Global navigation");
        user.tap("Flu shots are free");
        assertEquals("CLHSpotlightActivity", user.screen());
        assertTrue(user.shown().contains("Flu season"));
        user.back();
        // Settling 1500 ms gives the suggest request time to go out and its answer time to fill
        // the popup.
        user.type("Search for a doctor", "knee").settle(1500);
        assertTrue(user.calls().stream().anyMatch(c -> c.startsWith("search/suggest") && c.contains("\"knee\"")));
        // The popup text shows a group heading followed by its entry.
        assertTrue(user.shown(), user.shown().contains("popup\n  Imaging\n  MRI of the knee"));
        user.tap("Knee replacement");
        assertEquals("CLHCOEEducationActivity", user.screen());
    }

    @Test
    public void searchForCareWithDisambiguationResultsAndFilter() throws Exception {
        ClhUser user = member();
        user.menu("Search for care");
        assertEquals("CLHFindDoctorActivity", user.screen());
        // "doctor" is the words that name the find-care form's query field.
        user.type("doctor", "knee");
        user.tap("Search");
        assertEquals("CLHDisambiguationActivity", user.screen());
        assertTrue(user.shown().contains("Knee replacement"));
        user.tap("MRI of the knee");
        assertEquals("CLHCompareDoctorActivity", user.screen());
        assertTrue(user.shown().contains("Prairie Imaging Center"));
        // Draining calls here leaves only the filter's request for the check after Apply.
        user.calls();
        user.tap("Filter");
        assertEquals("CLHFilterActivity", user.screen());
        user.tap("Distance");
        user.tap("Apply");
        assertEquals("CLHCompareDoctorActivity", user.screen());
        List<String> calls = user.calls();
        // Either search endpoint counts, as long as its body carries the quoted "ord" key.
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> (c.startsWith("search/search") || c.startsWith("search/compare")) && c.contains("\"ord\"")));
    }

    @Test
    public void emptyResult() throws Exception {
        ClhUser user = member();
        user.search("xyzzy");
        assertEquals("CLHEmptyResultActivity", user.screen());
        // The empty-result screen repeats the query it found nothing for.
        assertTrue(user.shown().contains("xyzzy"));
        assertTrue(called(user.calls(), "search/search"));
        // the global search box's search icon runs what is typed
        user.type("Search for a doctor", "Lipitor").tap("home_icon_autosearch");
        assertEquals("CLHFindMedicinesActivity", user.screen());
    }

    @Test
    public void doctorByNameAndBookmarks() throws Exception {
        ClhUser user = member();
        user.menu("Search for care");
        user.type("doctor", "Erin Walsh");
        user.tap("Search");
        // The screen name serves as the failure message, showing where the search landed.
        assertTrue(user.screen(), user.shown().contains("Dr. Erin Walsh"));
        user.tap("Dr. Erin Walsh");
        assertEquals("CLHProviderProfileActivity", user.screen());
        user.tap("Bookmark provider");
        // Bookmarking sends a create request carrying the value the assertion looks for.
        assertTrue(user.calls().stream().anyMatch(c -> c.startsWith("bookmark/create") && c.contains("108")));
        // a removal the user cancels is not sent with the next request
        user.tap("Bookmark provider").tap("Cancel");
        // A later request is sent here so that any held-back removal would show up in the bookmark
        // list.
        user.tap("title_search").type("Search for a doctor", "office visit").tap("home_icon_autosearch");
        assertTrue(called(user.calls(), "search/search"));
        user.home();
        user.tap("Bookmarks");
        assertEquals("CLHSelectDoctors", user.screen());
        // The bookmarked provider is still listed, so the cancelled removal was never sent.
        assertTrue(user.shown().contains("Dr. Erin Walsh"));
        assertTrue(user.shown().contains("Dr. Alice Moreno"));
        // the global search, closed and opened again, still suggests
        user.tap("Global search button").type("Search for a doctor", "knee").settle(1500);
        // The second query differs from the first, so the popup can only come from a suggest
        // request made after reopening.
        user.tap("Close button").tap("Global search button").type("Search for a doctor", "mri").settle(1500);
        assertTrue(user.shown(), user.shown().contains("popup\n  Imaging\n  MRI of the knee"));
    }

    @Test
    public void browseCare() throws Exception {
        ClhUser user = member();
        user.tap("Browse medical care");
        assertEquals("CLHBrowseCareActivity", user.screen());
        assertTrue(called(user.calls(), "search/get_browse_care_hierarchy"));
        user.tap("Imaging");
        // Compared in lower case, since the tapped entry's own case is not pinned.
        assertTrue(user.shown(), user.shown().toLowerCase().contains("mri of the knee"));
        user.tap("MRI of the knee");
        // The failure message joins the screen, the calls and the text to show where browsing
        // ended.
        assertTrue(user.screen() + user.calls() + user.shown(), user.shown().contains("Prairie Imaging Center"));
    }

    @Test
    public void procedureGuidance() throws Exception {
        ClhUser user = member();
        user.search("Having a baby");
        // The activity name is spelled as the class is named.
        assertEquals("CLHGuidenceActivity", user.screen());
        assertTrue(user.shown().contains("Vaginal delivery"));
        assertTrue(user.shown().contains("$10,000"));
        // Drained so the search check below only sees the request the specialty tap causes.
        user.calls();
        user.tap("Family Medicine");
        assertTrue(called(user.calls(), "search/search"));
        assertTrue(user.screen(), user.shown().contains("Dr. Alice Moreno"));
    }
}
