package com.obleto.clh.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.MessageHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app under Robolectric (its host here) and does the part of the web layer that is not
 * in the tree. Each line on standard input is a bridge message (the JSON a page's Capacitor.Plugins.X.method(options)
 * posts), or a step of the user, the device or the provider (see handle): open, read, tap, type, swipe, back, home, wait,
 * answer, provider, shot, quit. What the app sends the page is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {HostWebView.class, HostGeocoder.class})
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private static final ConcurrentLinkedQueue<String> PAGE = new ConcurrentLinkedQueue<>();
    private static final String FROM_NATIVE = "window.Capacitor.fromNative(";

    /** Screens on top of each other, the launcher's first. */
    public final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("ready");
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.trim().isEmpty()) continue;
            try {
                for (String out : handle(line.trim())) System.out.println(out);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
    }

    static void fromApp(String script) {
        PAGE.add(script.startsWith(FROM_NATIVE) ? script.substring(FROM_NATIVE.length(), script.length() - 1) : script);
    }

    /** Starts the stand-in servers and the launcher activity, and resumes it. */
    public void start() {
        Stubs.start(org.robolectric.RuntimeEnvironment.getApplication());
        // as on a device: a device's build, and Retrofit's platform for a device's VM, which hands the app's network
        // callbacks to the main thread
        org.robolectric.shadows.ShadowBuild.setFingerprint("google/oriole/oriole:15/AP4A.250105.002/12701944:user/release-keys");
        String vm = System.setProperty("java.vm.name", "Dalvik");
        new retrofit2.Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        Robolectric.setupContentProvider(Documents.class, Documents.AUTHORITY);
        // normal permissions are granted at install
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        // the device's system WebView, which Capacitor checks for its minimum version
        android.content.pm.PackageInfo webView = new android.content.pm.PackageInfo();
        webView.packageName = "com.android.webview";
        webView.versionName = "120.0.6099.230";
        org.robolectric.shadows.ShadowWebView.setCurrentWebViewPackage(webView);
        // the device's front camera
        android.hardware.camera2.CameraCharacteristics front = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
        org.robolectric.shadow.api.Shadow.<org.robolectric.shadows.ShadowCameraCharacteristics>extract(front)
                .set(android.hardware.camera2.CameraCharacteristics.LENS_FACING, android.hardware.camera2.CameraCharacteristics.LENS_FACING_FRONT);
        android.hardware.camera2.CameraManager cameras = (android.hardware.camera2.CameraManager)
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CAMERA_SERVICE);
        try {
            if (cameras.getCameraIdList().length == 0) shadowOf(cameras).addCamera("0", front);
        } catch (android.hardware.camera2.CameraAccessException e) {
            throw new IllegalStateException(e);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
        String name = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name;
        open(name);
        if (current() instanceof BridgeActivity) System.out.println("loaded " + load(shadowOf(((BridgeActivity) current()).getBridge().getWebView()).getLastLoadedUrl()));
    }

    /** Does the WebView's part of loading a page of the web layer: asks Capacitor's local server for it. */
    public String load(String url) {
        android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
            // as a browser does, an empty path is "/"
            public android.net.Uri getUrl() { return android.net.Uri.parse(url).buildUpon().path("/" + android.net.Uri.parse(url).getPath().replaceFirst("^/", "")).build(); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        android.webkit.WebResourceResponse page = ((BridgeActivity) screens.getLast().get()).getBridge().getLocalServer().shouldInterceptRequest(request);
        try {
            return url + " " + page.getMimeType() + " " + new String(page.getData().readAllBytes(), "UTF-8").length() + " chars";
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        return screens.peek().get();
    }

    /** Runs one input line and returns what the app answered. */
    public List<String> handle(String line) throws Exception {
        // after the home button, the next line brings the app back
        if (inBackground) {
            inBackground = false;
            screens.peek().restart().resume();
        }
        if (line.startsWith("{")) return post(line, 10_000);
        String[] w = line.split(" ", 2);
        String rest = w.length > 1 ? w[1].trim() : "";
        List<String> out = new ArrayList<>();
        switch (w[0]) {
            case "shot": shot(rest); break;
            case "open": open(rest); break;
            case "read": return read();
            case "tap": out.add(tap(rest)); break;
            case "type": out.add(type(rest)); break;
            case "back": back(); break;
            case "swipe": swipe(rest); break;
            case "home":
                screens.peek().pause().stop();
                inBackground = true;
                out.add("home: the app is in the background");
                break;
            case "wait": out.addAll(waitMinutes(Double.parseDouble(rest))); break;
            case "answer": out.add(answer(rest)); break;
            case "provider": out.add(provider(rest)); break;
            default: throw new IllegalArgumentException("unknown command " + w[0]);
        }
        out.removeIf(java.util.Objects::isNull);
        out.addAll(settle(1000));
        return out;
    }

    private boolean inBackground;

    /** The texts the screen shows, and an open dialog over it, in order; pages in WebViews; the screens and their FLAG_SECURE. */
    public List<String> read() {
        List<String> out = new ArrayList<>();
        for (ActivityController<? extends Activity> c : screens) {
            boolean secure = (c.get().getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SECURE) != 0;
            out.add((c == screens.peek() ? "screen " : "under ") + c.get().getClass().getSimpleName() + (secure ? " FLAG_SECURE" : ""));
        }
        for (View root : roots()) {
            if (root != current().getWindow().getDecorView()) out.add(root.getClass().getSimpleName().equals("PopupDecorView") ? "popup" : "dialog");
            for (View v : all(root)) {
                if (!v.isShown()) continue;
                if (v instanceof WebView && HostWebView.of((WebView) v).page != null) out.addAll(HostWebView.of((WebView) v).read());
                boolean words = v instanceof TextView && (((TextView) v).getText().length() > 0 || v instanceof android.widget.EditText);
                if (!words && !(v instanceof android.widget.CompoundButton) && v.isClickable() && named(v) != null) out.add("  [" + named(v) + "]");
                if (!words && !(v instanceof android.widget.CompoundButton)) continue;
                TextView t = (TextView) v;
                String text = t instanceof android.widget.EditText ? "[" + (t.getHint() == null ? "" : t.getHint()) + ": "
                        + (t.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod ? t.getText().toString().replaceAll(".", "*") : t.getText()) + "]"
                        : t instanceof android.widget.CompoundButton ? (((android.widget.CompoundButton) t).isChecked() ? "[x] " : "[ ] ")
                                + (words ? t.getText() : java.util.Objects.toString(named(t), ""))
                        : t instanceof android.widget.Button ? "[" + t.getText() + "]" : t.getText().toString();
                out.add("  " + text + (t.isEnabled() ? "" : " (disabled)"));
            }
        }
        if (spinner != null) {
            out.add("spinner open:");
            for (int i = 0; i < spinner.getCount(); i++) out.add("  " + item(spinner, i));
        }
        if (external != null) out.add("open from another app: " + external.intent.toUri(0));
        if (org.robolectric.shadows.ShadowBiometricPrompt.getCurrentPrompt() != null) out.add("open: the biometric prompt");
        return out;
    }

    /** A popup (a field's suggestions) and the dialog showing over the current screen, if any, then the screen. */
    private List<View> roots() {
        List<View> out = new ArrayList<>();
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && ownerOf(popup.getContentView().getContext()) == current()) out.add(popup.getContentView().getRootView());
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // a dialog of this screen, whose screen its context holds (one of a screen below stays behind this one)
            Object owner = dialogs.get(i).getOwnerActivity() != null ? dialogs.get(i).getOwnerActivity() : ownerOf(dialogs.get(i).getContext());
            if (dialogs.get(i).isShowing() && (!(owner instanceof Activity) || owner == current())) {
                out.add(dialogs.get(i).getWindow().getDecorView());
                break;
            }
        }
        out.add(current().getWindow().getDecorView());
        return out;
    }

    private static android.content.Context ownerOf(android.content.Context c) {
        return c instanceof Activity || !(c instanceof android.content.ContextWrapper) ? c : ownerOf(((android.content.ContextWrapper) c).getBaseContext());
    }

    /**
     * What names a view beside its text and hint: its content description, else, for a control that shows no words, the
     * text beside a check box, or a tappable image's id name, else its drawable's (its background where it has no image).
     */
    static String named(View v) {
        if (v.getContentDescription() != null) return v.getContentDescription().toString();
        if (v instanceof TextView && (((TextView) v).getText().length() > 0 || v instanceof android.widget.EditText)) return null;
        if (v instanceof android.widget.CompoundButton) {
            android.view.ViewGroup row = (android.view.ViewGroup) v.getParent();
            View beside = row.getChildAt(row.indexOfChild(v) + 1);
            return beside instanceof TextView ? ((TextView) beside).getText().toString()
                    : beside instanceof WebView && HostWebView.of((WebView) beside).page != null ? HostWebView.of((WebView) beside).page.body().text() : null;
        }
        if (v instanceof android.view.ViewGroup || !v.isClickable()) return null;
        if (v.getId() >>> 24 != 0) return v.getResources().getResourceEntryName(v.getId());
        android.graphics.drawable.Drawable image = v instanceof android.widget.ImageView ? ((android.widget.ImageView) v).getDrawable() : null;
        if (image == null) image = v.getBackground();
        int res = image == null ? 0 : shadowOf(image).getCreatedFromResId();
        return res > 0 ? v.getResources().getResourceEntryName(res) : null;
    }

    /**
     * The control a user means by x: on the open dialog, then the screen, the view with that id name, else the one whose
     * text, hint or name (see named) is x (ignoring case), else holds it; a button first, then another clickable
     * view. Only text fields when editable.
     */
    public View find(String x, boolean editable) {
        return find(x, editable, roots());
    }

    private View find(String x, boolean editable, List<View> roots) {
        for (View root : roots) {
            int id = current().getResources().getIdentifier(x, "id", current().getPackageName());
            View v = id == 0 ? null : root.findViewById(id);
            if (v != null) return v;
        }
        String lower = x.toLowerCase();
        for (int whole = 1; whole >= 0; whole--) {
            View found = null;
            int rank = -1;
            for (View root : roots) {
                for (View v : all(root)) {
                    if (!v.isShown() || (editable && !(v instanceof android.widget.EditText))) continue;
                    for (CharSequence said : new CharSequence[] {v instanceof TextView ? ((TextView) v).getText() : null,
                            v instanceof TextView ? ((TextView) v).getHint() : null, named(v)}) {
                        String s = said == null ? "" : said.toString().trim().toLowerCase();
                        if (s.isEmpty() || (whole == 1 ? !s.equals(lower) : !s.contains(lower))) continue;
                        // a button first, then another control that takes a tap
                        int r = v instanceof android.widget.Button ? 2 : v.isClickable() ? 1 : 0;
                        if (r > rank) {
                            found = v;
                            rank = r;
                        }
                    }
                }
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Taps what x names: a spinner's item while it is open, a control, a link in a text, else a page's button or link
     * (in a WebView, the page's first). "TEXT" CONTROL names the control within the row or section that holds TEXT.
     */
    public String tap(String x) throws Exception {
        if (spinner != null) {
            android.widget.Spinner open = spinner;
            spinner = null;
            for (int whole = 1; whole >= 0; whole--) {
                for (int i = 0; i < open.getCount(); i++) {
                    String s = item(open, i).toLowerCase();
                    if (whole == 1 ? s.equals(x.toLowerCase()) : s.contains(x.toLowerCase())) {
                        open.setSelection(i);
                        return null;
                    }
                }
            }
        }
        int quote = x.startsWith("\"") ? x.indexOf('"', 1) : -1;
        if (quote > 0 && quote < x.length() - 1) {
            String control = x.substring(quote + 1).trim();
            for (View at = find(x.substring(1, quote), false); at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
                View v = find(control, false, List.of(at));
                if (v != null) return tap(v);
            }
            throw new IllegalArgumentException("no " + x + " on " + current().getLocalClassName());
        }
        View v = find(x, false);
        // a page's link comes before a control that the page names (a check box named by the text beside it)
        if (v == null || v instanceof WebView || v instanceof android.widget.CompoundButton && ((TextView) v).getText().length() == 0) {
            for (View w : all(current().getWindow().getDecorView())) {
                if (w instanceof WebView && w.isShown() && HostWebView.of((WebView) w).tap(x)) return null;
            }
            if (v == null) throw new IllegalArgumentException("no \"" + x + "\" on " + current().getLocalClassName());
        }
        if (v instanceof TextView && ((TextView) v).getText() instanceof android.text.Spanned) {
            android.text.Spanned t = (android.text.Spanned) ((TextView) v).getText();
            int at = t.toString().toLowerCase().indexOf(x.toLowerCase());
            android.text.style.ClickableSpan[] links = at < 0 ? new android.text.style.ClickableSpan[0]
                    : t.getSpans(at, at + x.length(), android.text.style.ClickableSpan.class);
            if (links.length > 0) {
                links[0].onClick(v);
                return null;
            }
        }
        return tap(v);
    }

    /** A user's tap on a view: the nearest clickable one holding it, or the list row holding it; a disabled one takes none. */
    public String tap(View v) {
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (!at.isEnabled()) return "not enabled: " + describe(at);
            if (at instanceof android.widget.Spinner) {
                spinner = (android.widget.Spinner) at;
                return null;
            }
            if (at.getParent() instanceof android.widget.AdapterView && !(at.getParent() instanceof android.widget.Spinner) && !at.hasOnClickListeners()) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return null;
            }
            if (at.hasOnClickListeners() || at.isClickable()) {
                at.performClick();
                return null;
            }
        }
        return "nothing to tap at " + describe(v);
    }

    /** The spinner whose list is open: the next tap chooses its item by text. */
    private android.widget.Spinner spinner;

    private static String item(android.widget.Spinner s, int i) {
        View row = s.getAdapter().getDropDownView(i, null, s);
        return row instanceof TextView ? ((TextView) row).getText().toString() : String.valueOf(s.getItemAtPosition(i));
    }

    private static String describe(View v) {
        return v instanceof TextView ? "\"" + ((TextView) v).getText() + "\"" : v.getClass().getSimpleName();
    }

    /** type X TEXT: X (one word, or in double quotes) names a text field on the dialog or screen, else a page's input. */
    public String type(String rest) {
        boolean quoted = rest.startsWith("\"");
        int end = quoted ? rest.indexOf('"', 1) : rest.indexOf(' ');
        String x = end < 0 ? rest.substring(quoted ? 1 : 0) : rest.substring(quoted ? 1 : 0, end);
        String text = end < 0 ? "" : rest.substring(end + 1).trim();
        View v = find(x, true);
        if (v instanceof android.widget.EditText) {
            type(v, text);
            return null;
        }
        for (View w : all(current().getWindow().getDecorView())) {
            if (w instanceof WebView && w.isShown() && HostWebView.of((WebView) w).type(x, text)) return null;
        }
        throw new IllegalArgumentException("no field \"" + x + "\" on " + current().getLocalClassName());
    }

    /** The user focuses the field, selects what it holds and types the text over it, key by key as a keyboard enters it. */
    public void type(View field, String text) {
        field.requestFocus();
        android.view.inputmethod.InputConnection keys = field.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        keys.setSelection(0, ((TextView) field).getText().length());
        keys.commitText("", 1);
        text.codePoints().forEach(c -> keys.commitText(new String(Character.toChars(c)), 1));
    }

    /** The back button: an open dialog takes it first, else the current screen. */
    public void back() {
        List<View> roots = roots();
        if (external != null) {
            answer(Activity.RESULT_CANCELED, null);
        } else if (roots.size() > 1) {
            for (int action : new int[] {android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
                roots.get(0).dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK));
            }
        } else {
            current().onBackPressed();
        }
    }

    /** A finger's stroke down or up the screen in a tenth of a second, drifting a little sideways as a thumb's does. */
    public void swipe(String way) {
        if (!way.equals("down") && !way.equals("up")) throw new IllegalArgumentException("swipe down or up");
        View root = roots().get(0);
        long at = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            float y = root.getHeight() * (way.equals("down") ? 0.25f + i * 0.05f : 0.75f - i * 0.05f);
            android.view.MotionEvent e = android.view.MotionEvent.obtain(at, at + i * 10, i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE, root.getWidth() * (0.5f + i * 0.01f), y, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The device's clock goes on by that many minutes; the main looper runs what comes due, and so do the alarms. */
    public List<String> waitMinutes(double minutes) throws InterruptedException {
        long ms = (long) (minutes * 60_000);
        // the first seconds in step with the app's own threads (a splash's sleep), the rest at once
        List<String> out = settle(Math.min(ms, 5000));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms - Math.min(ms, 5000)));
        // the app reads this machine's wall clock, which the host can't move: a wall-clock alarm comes due by it and
        // the time waited since the alarm was set
        org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager)
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ALARM_SERVICE));
        List<org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm> scheduled = new ArrayList<>(alarms.getScheduledAlarms());
        waitedWhenSet.keySet().retainAll(scheduled);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : scheduled) waitedWhenSet.putIfAbsent(alarm, waited);
        waited += ms;
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            boolean wall = alarm.getType() == android.app.AlarmManager.RTC || alarm.getType() == android.app.AlarmManager.RTC_WAKEUP;
            if (alarm.getTriggerAtMs() <= (wall ? System.currentTimeMillis() + waited - waitedWhenSet.get(alarm) : android.os.SystemClock.elapsedRealtime())) alarms.fireAlarm(alarm);
        }
        return out;
    }

    /** The minutes waited in the run (in ms), and as they stood when each alarm was first seen set. */
    private long waited;
    private final java.util.Map<org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm, Long> waitedWhenSet = new java.util.IdentityHashMap<>();

    /** What a permission prompt's answer carries back. */
    private static final String PERMISSIONS = "android.content.pm.extra.REQUEST_PERMISSIONS_";

    /**
     * Answers what another app or the system shows, as its user would: allow or deny a permission prompt, pick PATH in
     * a picker (a file's path, or a content Uri), ok, fail or cancel the biometric prompt or another app's screen, end
     * the playing video.
     */
    public String answer(String what) {
        String[] w = what.split(" ", 2);
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        if (w[0].equals("end")) {
            for (View v : all(current().getWindow().getDecorView())) {
                if (v instanceof android.widget.VideoView) shadowOf((android.widget.VideoView) v).getOnCompletionListener().onCompletion(null);
            }
            return null;
        }
        if (org.robolectric.shadows.ShadowBiometricPrompt.getCurrentPrompt() != null && external == null) {
            switch (w[0]) {
                case "ok": org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully(); return null;
                case "fail": org.robolectric.shadows.ShadowBiometricPrompt.failCurrentSessionOnce(); return null;
                case "cancel": org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionWithError(
                        android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Authentication canceled by user"); return null;
                default: throw new IllegalArgumentException("the biometric prompt takes ok, fail or cancel");
            }
        }
        if (external == null) throw new IllegalArgumentException("nothing open from another app");
        String[] names = external.intent.getStringArrayExtra(PERMISSIONS + "NAMES");
        switch (w[0]) {
            case "allow":
            case "deny":
                if (names == null) throw new IllegalArgumentException("no permission prompt open");
                int[] results = new int[names.length];
                java.util.Arrays.fill(results, w[0].equals("allow") ? 0 : -1);
                if (w[0].equals("allow")) shadowOf((android.app.Application) app).grantPermissions(names);
                else shadowOf((android.app.Application) app).denyPermissions(names);
                answer(Activity.RESULT_OK, new Intent().putExtra(PERMISSIONS + "NAMES", names).putExtra(PERMISSIONS + "RESULTS", results));
                break;
            case "pick":
                answer(Activity.RESULT_OK, new Intent().setData(w[1].contains("://") ? android.net.Uri.parse(w[1])
                        : new android.net.Uri.Builder().scheme("content").authority(Documents.AUTHORITY).path(new java.io.File(w[1]).getAbsolutePath()).build()));
                break;
            case "ok": answer(Activity.RESULT_OK, null); break;
            case "cancel": answer(Activity.RESULT_CANCELED, null); break;
            default: throw new IllegalArgumentException("answer allow, deny, pick PATH, ok, fail, cancel or end");
        }
        return null;
    }

    /** The device's documents app, which a picker returns from: serves the files of this machine by their path. */
    public static class Documents extends android.content.ContentProvider {
        static final String AUTHORITY = "com.android.externalstorage.documents";

        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri uri) { return java.net.URLConnection.guessContentTypeFromName(uri.getPath()); }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            java.io.File file = new java.io.File(uri.getPath());
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] {
                android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE});
            if (file.isFile()) cursor.addRow(new Object[] {file.getName(), file.length()});
            return cursor;
        }
        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new java.io.File(uri.getPath()), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The provider's side of a visit, on the SDK backend stand-in: enters VISITID, says VISITID TEXT, transfers VISITID
     * TOPROVIDERID, ends VISITID, writes PROVIDERID MEMBERID SUBJECT|BODY.
     */
    public String provider(String what) throws java.io.IOException {
        String[] w = what.split(" ", 3);
        switch (w[0]) {
            case "enters": Stubs.sdk.providerEnters(w[1]); break;
            case "says": Stubs.sdk.providerSays(w[1], w[2]); break;
            case "transfers": Stubs.sdk.providerDeclinesAndTransfers(w[1], w[2]); break;
            case "ends": Stubs.sdk.providerEnds(w[1]); break;
            case "writes":
                String[] m = w[2].split(" ", 2);
                String[] text = m[1].split("\\|", 2);
                Stubs.sdk.providerWrites(w[1], m[0], text[0], text.length > 1 ? text[1] : "");
                break;
            default: throw new IllegalArgumentException("provider enters, says, transfers, ends or writes");
        }
        return "provider " + what;
    }

    /** Hands a bridge message to Capacitor's message handler and waits up to timeoutMs for the answer to it. */
    public List<String> post(String json, long timeoutMs) throws Exception {
        WebView webView = ((BridgeActivity) screens.getLast().get()).getBridge().getWebView();
        ((MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge")).postMessage(json);
        String callbackId = new JSONObject(json).optString("callbackId");
        List<String> out = new ArrayList<>();
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            List<String> got = settle(50);
            out.addAll(got);
            if (got.stream().anyMatch(s -> s.contains("\"callbackId\":\"" + callbackId + "\""))) break;
        }
        out.addAll(settle(100));
        return out;
    }

    /** Lets the main looper and the app's threads run for a while; follows screens the app starts and finishes. */
    public List<String> settle(long ms) throws InterruptedException {
        // the main looper's clock goes on by ms, so delayed work (timeouts, animations) runs too; the app's own threads
        // get at least as long in real time
        for (long step = 0; step < Math.max(1, ms / 10); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            follow();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (String s; (s = PAGE.poll()) != null; ) out.add(s);
        return out;
    }

    private void follow() throws InterruptedException {
        Activity top = current();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
        if (started != null && (started.intent.getComponent() == null
                || !started.intent.getComponent().getPackageName().equals(top.getPackageName()))) {
            PAGE.add("started " + started.intent.toUri(0));
            // another app's screen, or a system prompt, comes over the current screen
            if (external == null && !top.isFinishing()) screens.peek().pause();
            external = started;
            externalFrom = top;
        } else if (started != null) {
            // as on a device, the new screen comes after the system's transition, while the app's threads go on
            Thread.sleep(300);
            ActivityController<? extends Activity> below = cover();
            screens.push(Robolectric.buildActivity(classOf(started.intent.getComponent().getClassName()), started.intent).setup());
            if (below != null) below.stop();
            resultTo.put(current(), new Object[] {top, started.requestCode});
        }
        // screens that finished go, as the system's back stack drops them; the one below the top comes back
        boolean topGone = false, first = true;
        for (java.util.Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext() && screens.size() > 1; first = false) {
            ActivityController<? extends Activity> done = it.next();
            if (!done.get().isFinishing()) continue;
            topGone |= first;
            it.remove();
            Object[] to = resultTo.remove(done.get());
            if (to != null && (Integer) to[1] >= 0) {
                shadowOf((Activity) to[0]).receiveResult(done.get().getIntent() == null ? new Intent() : done.get().getIntent(),
                        shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
            }
            if (!stopped.remove(done.get())) done.pause().stop();
            done.destroy();
        }
        if (topGone && stopped.remove(current())) screens.peek().restart().resume();
    }

    /** Screens covered by another one: paused and stopped, as on a device. */
    private final java.util.Set<Activity> stopped = new java.util.HashSet<>();

    /** The current screen pauses as another screen of the app comes over it, and stops once that one shows. */
    private ActivityController<? extends Activity> cover() {
        return !screens.isEmpty() && !current().isFinishing() && stopped.add(current()) ? screens.peek().pause() : null;
    }

    /** The last intent the app started for another app (the dialer, a picker, a permission prompt), and from where. */
    public org.robolectric.shadows.ShadowActivity.IntentForResult external;
    public Activity externalFrom;

    /** The other app's screen closes with this result, and the screen below it comes back. */
    private void answer(int resultCode, Intent data) {
        if (external.requestCode >= 0) shadowOf(externalFrom).receiveResult(external.intent, resultCode, data);
        external = null;
        if (externalFrom == current()) screens.peek().resume();
    }

    private final java.util.Map<Activity, Object[]> resultTo = new java.util.HashMap<>();

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no activity " + name);
        }
    }

    /** Opens an activity of the app, as an explicit intent would. */
    public void open(String name) {
        String cls = name.startsWith(".") ? org.robolectric.RuntimeEnvironment.getApplication().getPackageName() + name : name;
        ActivityController<? extends Activity> below = cover();
        screens.push(Robolectric.buildActivity(classOf(cls), new Intent().setClassName(
                org.robolectric.RuntimeEnvironment.getApplication(), cls)).setup());
        if (below != null) below.stop();
    }

    public View view(String idName) {
        int id = current().getResources().getIdentifier(idName, "id", current().getPackageName());
        View v = id == 0 ? null : current().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + current().getLocalClassName());
        return v;
    }

    /** A view and all views inside it, in order. */
    public static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) out.addAll(all(((android.view.ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** Writes a PNG of the current screen. */
    public void shot(String file) throws Exception {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
