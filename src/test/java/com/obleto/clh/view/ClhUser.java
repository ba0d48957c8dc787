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
        tap(described("Global navigation"));
        return tap(entry);
    }

    /** Searches from the home screen's search box. */
    ClhUser search(String query) throws Exception {
        type(field(0), query);
        settle(300);
        return tap(described("Search button"));
    }

    ClhUser home() throws Exception {
        for (int i = 0; i < 10 && !screen().equals("CLHHomeActivity"); i++) back();
        return this;
    }

    /** Logs in on the login screen and waits for what follows. */
    ClhUser logIn(String email, String password) throws Exception {
        type(hinted("mail"), email);
        type(hinted("password"), password);
        tap(button("log in"));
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

    void type(View field, String text) throws Exception {
        host.type(field, text);
    }

    /** Taps a view: the nearest clickable one holding it, or the list row holding it. */
    ClhUser tap(View v) throws Exception {
        host.tap(v);
        return settle(1500);
    }

    /** Answers the dialog on top with its positive button. */
    ClhUser ok() throws Exception {
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    /** The control described (for accessibility) with this text, as the host's lines find it. */
    View described(String text) {
        return text(text);
    }

    /** The n-th shown text field. */
    android.widget.EditText field(int n) {
        for (View v : all(current())) {
            if (v instanceof android.widget.EditText && v.isShown() && n-- == 0) return (android.widget.EditText) v;
        }
        throw new AssertionError("no field " + n + " on " + screen());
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

    /** The control that shows this text (ignoring case), else holds it, as the host's lines find it. */
    View text(String text) {
        View v = host.find(text, false);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + screen() + ":\n" + host.read());
        return v;
    }

    View hinted(String hint) {
        View v = host.find(hint, true);
        if (v == null) throw new AssertionError("no field for " + hint + " on " + screen());
        return v;
    }

    View button(String text) {
        return text(text);
    }

    View id(String idName) {
        return host.view(idName);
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
