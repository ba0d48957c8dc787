package com.obleto.clh.host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.FormElement;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The host's WebView, which does the browser's part that Robolectric's leaves out: what the app evaluates in the page
 * goes to the host, which stands for the web layer; a page the app loads by http(s) comes from its server (the
 * stand-ins on this machine), and one it loads as data is kept, with the app's WebViewClient told as a browser tells
 * it; a page's form is filled and sent, and its links and redirects go to shouldOverrideUrlLoading first.
 */
@Implements(WebView.class)
public class HostWebView extends ShadowWebView {
    @RealObject
    private WebView view;

    /** The page shown, and its address. */
    Document page;
    String url;

    static HostWebView of(WebView view) {
        return Shadow.extract(view);
    }

    @Override
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        AppHost.fromApp(script);
    }

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        // Capacitor's own page comes from its local server (AppHost.load)
        if (!(getWebViewClient() instanceof com.getcapacitor.BridgeWebViewClient)) later(() -> open(url, "GET", null));
    }

    @Override
    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        String at = baseUrl == null ? "about:blank" : baseUrl;
        later(() -> show(at, Jsoup.parse(data, at)));
    }

    /** As a browser, after the app's call returns. */
    private static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private WebViewClient client() {
        return getWebViewClient() == null ? new WebViewClient() : getWebViewClient();
    }

    private void show(String at, Document document) {
        client().onPageStarted(view, at, null);
        page = document;
        url = at;
        client().onPageFinished(view, at);
    }

    /** A link or a redirect: the app's client may take it; else the page at that address is loaded. */
    private void follow(String to, boolean redirect) {
        WebResourceRequest request = new WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(to); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return redirect; }
            public boolean hasGesture() { return !redirect; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        if (!client().shouldOverrideUrlLoading(view, request)) open(to, "GET", null);
    }

    /** Loads a page over HTTP, as a browser does; a redirect is followed as a link is. */
    private void open(String to, String method, String form) {
        android.net.Uri uri = android.net.Uri.parse(to);
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            AppHost.fromApp("page " + to + ": no browser here opens this address");
            return;
        }
        if (!"127.0.0.1".equals(uri.getHost()) && !"localhost".equals(uri.getHost())) {
            AppHost.fromApp("page " + to + ": outside this machine, not reachable from the host");
            return;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(to).openConnection();
            c.setInstanceFollowRedirects(false);
            c.setRequestMethod(method);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            String location = c.getHeaderField("Location");
            if (status / 100 == 3 && location != null) {
                c.disconnect();
                // an address of its own scheme (clh://...) goes to the app as it is
                follow(location.matches("[a-zA-Z][a-zA-Z0-9+.-]*:.*") ? location : new URL(new URL(to), location).toString(), true);
                return;
            }
            byte[] body;
            try (java.io.InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                body = in == null ? new byte[0] : in.readAllBytes();
            } finally {
                c.disconnect();
            }
            show(to, Jsoup.parse(new String(body, StandardCharsets.UTF_8), to));
        } catch (java.io.IOException e) {
            client().onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), to);
        }
    }

    /** The page's text, a line for each element holding some, with its fields, buttons and links marked. */
    List<String> read() {
        List<String> out = new ArrayList<>();
        out.add("page " + url);
        for (Element e : page.body().getAllElements()) {
            String text = e.ownText().trim();
            if (e.is("input[type=submit], input[type=button], button")) out.add("  [" + (e.is("button") ? e.text() : e.val()) + "]");
            else if (e.is("input:not([type=hidden]), textarea")) out.add("  [" + e.attr("name") + ": " + (e.is("[type=password]") ? e.val().replaceAll(".", "*") : e.val()) + "]");
            else if (e.is("a[href]")) out.add("  [" + e.text() + "]");
            else if (!text.isEmpty() && !e.parents().is("a, button")) out.add("  " + text);
        }
        return out;
    }

    /** Fills the input with that name (or id, label, placeholder). */
    boolean type(String name, String text) {
        if (page == null) return false;
        for (Element e : page.select("input, textarea")) {
            Element label = e.id().isEmpty() ? null : page.getElementsByAttributeValue("for", e.id()).first();
            if (name.equalsIgnoreCase(e.attr("name")) || name.equalsIgnoreCase(e.id()) || name.equalsIgnoreCase(e.attr("placeholder"))
                    || (label != null && label.text().trim().equalsIgnoreCase(name))) {
                e.val(text);
                return true;
            }
        }
        return false;
    }

    /** Presses the button or link with that text: a form is sent as its method says, a link followed. */
    boolean tap(String text) {
        if (page == null) return false;
        for (Element e : page.select("a[href], button, input[type=submit], input[type=button]")) {
            if (!text.equalsIgnoreCase(e.is("input") ? e.val() : e.text().trim())) continue;
            if (e.is("a")) {
                follow(e.absUrl("href").isEmpty() ? e.attr("href") : e.absUrl("href"), false);
                return true;
            }
            FormElement form = (FormElement) e.parents().select("form").first();
            if (form == null) return true;
            StringBuilder data = new StringBuilder();
            for (org.jsoup.Connection.KeyVal kv : form.formData()) append(data, kv.key(), kv.value());
            if (!e.attr("name").isEmpty()) append(data, e.attr("name"), e.val());
            String action = form.absUrl("action").isEmpty() ? url : form.absUrl("action");
            if (form.attr("method").equalsIgnoreCase("post")) open(action, "POST", data.toString());
            else open(action.replaceFirst("\\?.*", "") + "?" + data, "GET", null);
            return true;
        }
        return false;
    }

    private static void append(StringBuilder data, String key, String value) {
        if (data.length() > 0) data.append('&');
        data.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }
}
