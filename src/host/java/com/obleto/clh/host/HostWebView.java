package com.obleto.clh.host;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The host's WebView: what the app evaluates in the page goes to the host, which stands for the web layer. */
@Implements(WebView.class)
public class HostWebView extends ShadowWebView {

    @Override
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        AppHost.fromApp(script);
    }
}
