/*
 * Drives shell plugins through the bridge under Robolectric. Each test builds a Page for one
 * plugin class, sends a plugin name, method and JSON arguments with call, and checks the JSON
 * answer. When a call opens another screen or app, no answer comes within the wait, so call gives
 * null where the test asserts it. The test then plays the user's move with step and reads the
 * answer with lastAnswer. Outgoing intents are checked on page.host.external, and the Documents
 * provider serves the files the chooser picks. The main looper is paused, so posted work runs only
 * when something idles it.
 */
package com.obleto.clh.view.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.widget.VideoView;

import com.obleto.clh.host.HostWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plugins that need no outside SDK, through the bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = HostWebView.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShellPluginsTest {

    @Test
    public void callNumberOpensTheDialer() throws Exception {
        Page page = new Page(CallNumber.class);
        assertTrue(page.call("CallNumber", "call", "{\"number\":\"555 0100\"}").getBoolean("success"));
        assertEquals(Intent.ACTION_DIAL, page.host.external.intent.getAction());
        // The space in "555 0100" is percent-encoded in the tel: URI, and ACTION_DIAL only opens
        // the dialer with the number filled in; it does not place the call.
        assertEquals("tel:555%200100", page.host.external.intent.getDataString());
        // A number that is only whitespace counts as missing, so the plugin answers with an error
        // instead of opening anything.
        assertEquals("Missing number", page.call("CallNumber", "call", "{\"number\":\" \"}").getJSONObject("error").getString("message"));
    }

    @Test
    public void videoPlayerReportsCompletionOrCancel() throws Exception {
        Page page = new Page(CapacitorVideoPlayer.class);
        String play = "{\"url\":\"https://localhost/assets/intro.mp4\"}";
        // play opens a player screen and answers only when that screen ends, so nothing arrives
        // within the wait of 500 and call gives null.
        JSONObject answer = page.call("CapacitorVideoPlayer", "play", play, 500);
        assertEquals(null, answer);
        Activity player = page.host.current();
        assertTrue(player instanceof VideoPlayerActivity);
        VideoView video = (VideoView) page.host.view("videoViewId");
        assertEquals("https://localhost/assets/intro.mp4", shadowOf(video).getVideoURIString());
        // Playing to the end makes the plugin answer with completed; leaving with back (below)
        // answers with cancelled instead.
        page.step("answer end");
        JSONObject done = lastAnswer(page);
        assertTrue(done.getJSONObject("data").getBoolean("completed"));

        page.call("CapacitorVideoPlayer", "play", play, 500);
        page.step("back");
        assertTrue(lastAnswer(page).getJSONObject("data").getBoolean("cancelled"));
        // Without a url the error comes at once and no player is opened.
        assertEquals("Missing url", page.call("CapacitorVideoPlayer", "play", "{}").getJSONObject("error").getString("message"));
    }

    /**
     * Calls page.events with a wait of 300, then returns the newest received answer; if nothing
     * has been received, get(-1) throws instead.
     */
    private static JSONObject lastAnswer(Page page) throws Exception {
        page.events("", 300);
        return page.received.get(page.received.size() - 1);
    }

    @Test
    public void locationDiagnostics() throws Exception {
        Page page = new Page(CCDiagnostic.class);
        // asked without the permission: the user refuses, and the answer is "not enabled"
        assertEquals(null, page.call("CCDiagnostic", "isLocationEnabled", "{}", 300));
        page.step("answer deny");
        assertFalse(lastAnswer(page).getJSONObject("data").getBoolean("status"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // LOCATION_MODE 2 is the battery-saving mode, which counts as enabled; 0 below is off, and
        // that turns both answers around.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE, 2);
        // Once the permissions are granted, the answer comes straight back without a prompt.
        assertTrue(page.call("CCDiagnostic", "isLocationEnabled", "{}").getJSONObject("data").getBoolean("status"));
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE, 0);
        assertFalse(page.call("CCDiagnostic", "isLocationEnabled", "{}").getJSONObject("data").getBoolean("status"));
        assertTrue(page.call("CCDiagnostic", "isLocationTurnedOffInSettings", "{}").getJSONObject("data").getBoolean("status"));
        assertFalse(page.call("CCDiagnostic", "isLocationAuthorized", "{}").getBoolean("success"));
    }

    /** The documents app the picker returns from. */
    public static class Documents extends ContentProvider {
        /**
         * Length in bytes of the PDF this provider serves, read by both query and openFile; it is
         * static, so each test sets it before a pick.
         */
        static long size;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "application/pdf"; }
        /**
         * Answers every query with one row, whatever the projection or selection: the last path
         * segment as the display name and size as the size.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[] {uri.getLastPathSegment(), size});
            return cursor;
        }
        /**
         * Each call writes size zero bytes to a new temp file and opens it read-only, so a full
         * copy has exactly size bytes.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                File file = File.createTempFile("doc", ".pdf");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(new byte[(int) size]);
                }
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                // openFile here declares no checked exception, so I/O failures are rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void fileChooserCopiesIntoTheCacheUpToTheLimit() throws Exception {
        Robolectric.setupContentProvider(Documents.class, "docs");
        Page page = new Page(FileChooser.class);
        Documents.size = 2048;
        page.call("FileChooser", "open", "{}", 300);
        assertEquals(Intent.ACTION_CHOOSER, page.host.external.intent.getAction());
        // The picked URI yields the filename report.pdf from its last segment and the mime type
        // application/pdf from getType.
        page.step("answer pick content://docs/report.pdf");
        JSONObject picked = lastAnswer(page).getJSONObject("data");
        assertEquals("report.pdf", picked.getString("filename"));
        assertEquals("application/pdf", picked.getString("mime"));
        // The copy lands in the cache directory under the picked display name, with all 2048
        // bytes.
        File copy = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.pdf");
        assertEquals(2048, copy.length());
        // the user closes the picker without a file: the page is told
        page.call("FileChooser", "open", "{}", 300);
        page.step("answer cancel");
        assertEquals("FileChooser canceled", lastAnswer(page).getJSONObject("error").getString("message"));

        // 15 * 1024 * 1024 + 1 = 15,728,641 bytes, one byte over 15 MiB. The answer still reports
        // that size, but no copy is written to the cache.
        Documents.size = 15 * 1024 * 1024 + 1;
        page.call("FileChooser", "open", "{}", 300);
        page.step("answer pick content://docs/big.pdf");
        assertEquals(Documents.size, lastAnswer(page).getJSONObject("data").getLong("size"));
        assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.pdf").exists());

        Documents.size = 10;
        page.call("FileChooser", "open", "{}", 300);
        // getLastPathSegment decodes %2F, so the display name becomes "../../escape.pdf", a path
        // outside the cache directory. The plugin answers with an error instead of copying.
        page.step("answer pick content://docs/..%2F..%2Fescape.pdf");
        JSONObject escaped = lastAnswer(page);
        assertTrue(escaped.toString(), escaped.getJSONObject("error").getString("message").startsWith("FileChooser error"));
    }

    @Test
    public void backgroundTaskAndSplashScreen() throws Exception {
        // BackgroundTask and SplashScreen are called on a page built for CallNumber, and they
        // still answer.
        Page page = new Page(CallNumber.class);
        JSONObject task = page.call("BackgroundTask", "beforeExit", "{}");
        // beforeExit uses the call's own callbackId as the taskId, and finish is given that same
        // id back.
        assertEquals(task.getString("callbackId"), task.getJSONObject("data").getString("taskId"));
        assertTrue(page.call("BackgroundTask", "finish", "{\"taskId\":\"" + task.getString("callbackId") + "\"}").getBoolean("success"));

        // With autoHide false and zero fade durations, show and hide each answer success at once.
        assertTrue(page.call("SplashScreen", "show", "{\"showDuration\":300,\"autoHide\":false,\"fadeInDuration\":0}").getBoolean("success"));
        assertTrue(page.call("SplashScreen", "hide", "{\"fadeOutDuration\":0}").getBoolean("success"));
    }
}
