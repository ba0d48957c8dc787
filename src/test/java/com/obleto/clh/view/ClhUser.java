package com.obleto.clh.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        for (View v : all(current())) {
            if (!(v instanceof TextView) || !v.isShown() || !(((TextView) v).getText() instanceof android.text.Spanned)) continue;
            android.text.Spanned t = (android.text.Spanned) ((TextView) v).getText();
            int at = t.toString().indexOf(text);
            if (at < 0) continue;
            android.text.style.ClickableSpan[] links = t.getSpans(at, at + text.length(), android.text.style.ClickableSpan.class);
            if (links.length > 0) {
                links[0].onClick(v);
                return settle(1500);
            }
        }
        throw new AssertionError("no link \"" + text + "\" on " + screen());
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
        return settle(3000);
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
        ((TextView) field).setText(text);
    }

    /** Taps a view: the nearest clickable one holding it, or the list row holding it. */
    ClhUser tap(View v) throws Exception {
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.getParent() instanceof android.widget.AdapterView && !at.hasOnClickListeners()) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                break;
            }
            if (at.hasOnClickListeners()) {
                at.performClick();
                break;
            }
        }
        return settle(1500);
    }

    /** Answers the dialog on top with its positive button. */
    ClhUser ok() throws Exception {
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        return settle(1500);
    }

    /** The first view described (for accessibility) with this text. */
    View described(String text) {
        for (View v : all(current())) {
            if (v.isShown() && v.getContentDescription() != null && v.getContentDescription().toString().toLowerCase().contains(text.toLowerCase())) return v;
        }
        throw new AssertionError("nothing described \"" + text + "\" on " + screen() + ":\n" + shown());
    }

    /** The n-th shown text field. */
    android.widget.EditText field(int n) {
        for (View v : all(current())) {
            if (v instanceof android.widget.EditText && v.isShown() && n-- == 0) return (android.widget.EditText) v;
        }
        throw new AssertionError("no field " + n + " on " + screen());
    }

    ClhUser tap(String text) throws Exception {
        return tap(text(text));
    }

    ClhUser back() throws Exception {
        host.handle("back");
        return settle(1000);
    }

    /** All texts the screen shows. */
    String shown() {
        StringBuilder b = new StringBuilder();
        for (View v : all(current())) {
            if (v instanceof TextView && v.isShown()) b.append(((TextView) v).getText()).append('\n');
        }
        return b.toString();
    }

    /** The first shown view whose text is this (ignoring case), else whose text contains it. */
    View text(String text) {
        View part = null;
        for (View v : all(current())) {
            if (!(v instanceof TextView) || !v.isShown()) continue;
            String t = ((TextView) v).getText().toString().trim();
            if (t.equalsIgnoreCase(text)) return v;
            if (part == null && t.toLowerCase().contains(text.toLowerCase())) part = v;
        }
        if (part == null) throw new AssertionError("no \"" + text + "\" on " + screen() + ":\n" + shown());
        return part;
    }

    View hinted(String hint) {
        for (View v : all(current())) {
            if (v instanceof TextView && ((TextView) v).getHint() != null
                    && ((TextView) v).getHint().toString().toLowerCase().contains(hint.toLowerCase())) return v;
        }
        throw new AssertionError("no field for " + hint + " on " + screen());
    }

    View button(String text) {
        for (View v : all(current())) {
            if (v instanceof android.widget.Button && v.isShown() && ((TextView) v).getText().toString().toLowerCase().contains(text.toLowerCase())) return v;
        }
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
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }
}
