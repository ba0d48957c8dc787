package com.obleto.clh.view;

import android.view.View;

import com.obleto.clh.host.AppHost;
import com.obleto.clh.host.Stubs;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The user's side of the CLH screen tests: opens the old launcher, finds views by what they show, taps, types, goes back. */
final class ClhUser {
    final AppHost host = new AppHost();
    private int seen;

    /** Starts the stand-in servers and the login screen, and waits out the splash. */
    ClhUser() throws Exception {
        this(3500);
    }

    ClhUser(long splashMs) throws Exception {
        Stubs.start(RuntimeEnvironment.getApplication());
        seen = Stubs.clh.getCalls().size();
        // a fresh process: the app has not been launched yet
        com.obleto.clh.utils.CLHUtils.isAppLaunchComplete = false;
        host.open(".CLHLoginActivity");
        host.settle(splashMs);
    }

    /** Taps the link with this text inside a text (a ClickableSpan). */
    ClhUser tapLink(String text) throws Exception {
        return tap(text);
    }

    /** Opens the global menu and picks an entry. */
    ClhUser menu(String entry) throws Exception {
        tap("Global navigation");
        return tap(entry);
    }

    /** Searches from the home screen's search box. */
    ClhUser search(String query) throws Exception {
        type("Search for a doctor", query);
        settle(300);
        return tap("Search button");
    }

    ClhUser home() throws Exception {
        for (int i = 0; i < 10 && !screen().equals("CLHHomeActivity"); i++) back();
        return this;
    }

    /** Logs in on the login screen and waits for what follows. */
    ClhUser logIn(String email, String password) throws Exception {
        type("mail", email);
        type("password", password);
        tap("Log in");
        // as a user waits for the screen that follows to load: a screen left while loading holds the later loads
        return settle(5000);
    }

    ClhUser settle(long ms) throws Exception {
        host.settle(ms);
        return this;
    }

    View current() {
        return host.current().getWindow().getDecorView();
    }

    String screen() {
        return host.current().getClass().getSimpleName();
    }

    /** Types into the field that the words name (the host's type line). */
    ClhUser type(String field, String text) throws Exception {
        host.handle("type \"" + field + "\" " + text);
        return this;
    }

    /** Answers the dialog on top with its positive button. */
    ClhUser ok() throws Exception {
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    ClhUser tap(String text) throws Exception {
        host.handle("tap " + text);
        return settle(500);
    }

    ClhUser back() throws Exception {
        host.handle("back");
        return settle(1000);
    }

    /** All texts the screen and an open dialog show (the host's read). */
    String shown() {
        return String.join("\n", host.read());
    }

    /** The server calls made since the last look ("service/action body"). */
    List<String> calls() {
        List<String> all = Stubs.clh.getCalls();
        List<String> out = new ArrayList<>(all.subList(Math.min(seen, all.size()), all.size()));
        seen = all.size();
        return out;
    }

    static boolean called(List<String> calls, String path) {
        return calls.stream().anyMatch(c -> c.startsWith(path + " "));
    }

    static List<View> all(View root) {
        return AppHost.all(root);
    }
}
