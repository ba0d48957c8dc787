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
 * posts), or one of: shot FILE, open CLASS, tap ID, type ID TEXT, back, quit. What the app sends the page is printed.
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
        // normal permissions are granted at install
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        // the device's system WebView, which Capacitor checks for its minimum version
        android.content.pm.PackageInfo webView = new android.content.pm.PackageInfo();
        webView.packageName = "com.android.webview";
        webView.versionName = "120.0.6099.230";
        org.robolectric.shadows.ShadowWebView.setCurrentWebViewPackage(webView);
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
        if (line.startsWith("{")) return post(line, 10_000);
        String[] w = line.split(" ", 3);
        switch (w[0]) {
            case "shot": shot(w[1]); break;
            case "open": open(w[1]); break;
            case "tap": view(w[1]).performClick(); break;
            case "type": ((TextView) view(w[1])).setText(w.length > 2 ? w[2] : ""); break;
            case "back": current().onBackPressed(); break;
            default: throw new IllegalArgumentException("unknown command " + w[0]);
        }
        return settle(1000);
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

    private void follow() {
        Activity top = current();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
        if (started != null && (started.intent.getComponent() == null
                || !started.intent.getComponent().getPackageName().equals(top.getPackageName()))) {
            PAGE.add("started " + started.intent.toUri(0));
            external = started;
            externalFrom = top;
        } else if (started != null) {
            screens.push(Robolectric.buildActivity(classOf(started.intent.getComponent().getClassName()), started.intent).setup());
            resultTo.put(current(), new Object[] {top, started.requestCode});
        }
        // screens that finished go, as the system's back stack drops them
        for (java.util.Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext() && screens.size() > 1; ) {
            ActivityController<? extends Activity> done = it.next();
            if (!done.get().isFinishing()) continue;
            it.remove();
            Object[] to = resultTo.remove(done.get());
            if (to != null && (Integer) to[1] >= 0) {
                shadowOf((Activity) to[0]).receiveResult(done.get().getIntent() == null ? new Intent() : done.get().getIntent(),
                        shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
            }
            done.pause().stop().destroy();
        }
    }

    /** The last intent the app started for another app (the dialer, a picker, a permission prompt), and from where. */
    public org.robolectric.shadows.ShadowActivity.IntentForResult external;
    public Activity externalFrom;

    /** Answers the other app's screen as its user would. */
    public void answer(int resultCode, Intent data) {
        shadowOf(externalFrom).receiveResult(external.intent, resultCode, data);
        external = null;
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
        screens.push(Robolectric.buildActivity(classOf(cls), new Intent().setClassName(
                org.robolectric.RuntimeEnvironment.getApplication(), cls)).setup());
    }

    public View view(String idName) {
        int id = current().getResources().getIdentifier(idName, "id", current().getPackageName());
        View v = id == 0 ? null : current().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + current().getLocalClassName());
        return v;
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
