/*
 * Bundles several unrelated callback bodies behind one constructor that stores three object
 * references and an integer. Each interface method casts those references to the types it needs,
 * so the caller must pair the kind and references with the branch that will run. The largest
 * method, run(), performs a series of device-environment checks, folds their outcomes into three
 * groups, and returns an r1.o_2 with each group negated. The other methods forward visit-polling,
 * Pexip and review results, persist a Firebase messaging token and broadcast it when it changes,
 * and insert, read and summarize events in a SQLite event store. execute() creates a kind-8
 * instance that apply() later runs to insert an event.
 */
package com.taldavo.sdk.internal.consumer;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.aheaditec.talsec_security.security.Natives;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.entity.wrapper.VideoParticipantWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitCostWrapper;
import com.taldavo.sdk.internal.visit.callback.VisitPoller;
import com.taldavo.sdk.internal.visit.status.VisitStatusPoller;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.PexipClient;
import com.taldavo.sdk.internal.visitconsole.visit.PollStatus;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.StartConferenceCallback;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped$Reason;
import com.google.android.gms.internal.measurement.r1_2;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.s_2;
import com.google.firebase.messaging.t_2;

import d4.q_2;

import q5.b0_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.workingedge.phonegap.plugin.LaunchReview;

/**
 * Shared callback holder; {@code kind} selects which callback body runs.
 */
public final class RuntimeIntegrityCheck implements q7.f_2, q7.a_2, q7.n, d4.h, d4.a_2, p2.b_2, o2.g_2, com.aheaditec.talsec_security.security.runner.b_2, d4.d_2 {
    /**
     * Only accept (0, 1, anything else) and apply (3, 8, 9, anything else) switch on this value.
     * The other interface methods ignore it and always run their single body.
     */
    public final int kind;

    /**
     * What each reference holds depends on the method that runs. In run() they are an r1.i, a
     * Context and a PackageManager. In apply kind 8 they are the store, the event and the
     * transport context.
     */
    public final Object primaryRef;
    public final Object secondaryRef;
    public final Object tertiaryRef;

    /**
     * No checks are made here, so a mismatched kind or reference type only fails later as a
     * ClassCastException in the branch that casts it.
     */
    public RuntimeIntegrityCheck(Object primary, Object secondary, Object tertiary, int kind) {
        this.kind = kind;
        this.primaryRef = primary;
        this.secondaryRef = secondary;
        this.tertiaryRef = tertiary;
    }

    @Override
    public void run_2() {
        // Both strings are handed unchanged to VisitPoller.onPollComplete together with the poller
        // held in primaryRef.
        String first = (String) this.secondaryRef;
        String second = (String) this.tertiaryRef;
        VisitPoller.onPollComplete((VisitPoller) this.primaryRef, first, second);
    }

    @Override
    public r1.o_2 run() {
        // Every check below works through this r1.i. Each hit passes a constant key and the
        // matching detail to thisRef.l, and the flags collected are combined into the three
        // results returned at the end.
        r1.i thisRef = (r1.i) this.primaryRef;
        // Build.TAGS can be null, so the null test comes before contains to avoid a
        // NullPointerException.
        String tags = Build.TAGS;
        boolean tagsFlagged;
        if (tags != null && tags.contains(j3.f_2.a(j3.f_2.c("54AD370926470713EB")))) {
            tagsFlagged = true;
        } else {
            tagsFlagged = false;
        }
        if (tagsFlagged) {
            thisRef.l(j3.f_2.a(j3.f_2.c("41BA21296E5F1621FD5CAA579252D130B82B")), tags);
        }

        // natives.g() may return null. In that case the native scan is skipped and nativeFlagged
        // stays false rather than failing.
        Natives natives = Natives.a;
        String[] packageNames = natives.g();
        Context context = (Context) this.secondaryRef;
        boolean nativeFlagged;
        if (packageNames == null) {
            nativeFlagged = false;
        } else {
            ArrayList sourceDirList = new ArrayList<>();
            // Names for which r1.i.n returns null are dropped, so natives.b sees only resolved
            // source directories. For example, three names with one unresolved give a two-element
            // array.
            for (String packageName : packageNames) {
                ApplicationInfo info = r1.i.n(context, packageName);
                if (info != null) {
                    sourceDirList.add(info.sourceDir);
                }
            }
            String[] sourceDirs = (String[]) sourceDirList.toArray(new String[sourceDirList.size()]);
            nativeFlagged = natives.b(sourceDirs);
            if (nativeFlagged) {
                thisRef.l(j3.f_2.a(j3.f_2.c("41BA213C7B47112BEE44B07E9D51DF39")), j3.f_2.a(j3.f_2.c("4EA930147D49")));
            }
        }

        // The non-short-circuit | means thisRef.q is always called, even when an earlier flag is
        // already true, so any side effects of q always happen.
        boolean firstFlagged = tagsFlagged | nativeFlagged
                | thisRef.q(j3.f_2.a(j3.f_2.c("52A76A0E6E4F1718FD")), j3.f_2.a(j3.f_2.c("10")));

        boolean pathExists = false;
        // The loop stops at the first existing path, so only that path reaches thisRef.l and later
        // entries are not probed.
        for (String path : r1.h.c) {
            if (new File(path).exists()) {
                thisRef.l(j3.f_2.a(j3.f_2.c("41BA213B62400719C857BC61995DC7")), path);
                pathExists = true;
                break;
            }
        }
        firstFlagged |= pathExists;

        boolean pathMatched = false;
        for (String path : r1.h.a) {
            if (thisRef.s(path)) {
                pathMatched = true;
                break;
            }
        }
        firstFlagged |= pathMatched;

        // The environment value is split on a constant separator, and each directory is probed for
        // a fixed file name. The first directory that contains it is reported and ends the loop.
        String[] directories = System.getenv(j3.f_2.a(j3.f_2.c("70891035"))).split(j3.f_2.a(j3.f_2.c("1A")));
        boolean binaryFound = false;
        for (String directory : directories) {
            if (new File(directory, j3.f_2.a(j3.f_2.c("53BD"))).exists()) {
                thisRef.l(j3.f_2.a(j3.f_2.c("49BB17084442320BEC4D")), directory);
                binaryFound = true;
                break;
            }
        }
        firstFlagged |= binaryFound;

        // This check flags the opposite case from the earlier ones: it is set when the constant
        // path does not exist.
        boolean fileMissing = !new File(j3.f_2.a(j3.f_2.c("0FAD301E245F0709ED57B066851CDC28BC2C79F2A0580E162364"))).exists();
        if (fileMissing) {
            thisRef.l(j3.f_2.a(j3.f_2.c("49BB0B096A6F0718EC4CBF7B9F52C73990266FF3BD4547")),
                    j3.f_2.a(j3.f_2.c("0FAD301E245F0709ED57B066851CDC28BC2C79F2A0580E162364")));
        }
        firstFlagged |= fileMissing;

        boolean writable = false;
        // This check uses canWrite rather than exists, so a path that exists but is read-only does
        // not count.
        for (String path : r1.h.e) {
            if (new File(path).canWrite()) {
                thisRef.l(j3.f_2.a(j3.f_2.c("41BA213B6440060FEA568E609547D23EB12A")), path);
                writable = true;
                break;
            }
        }
        firstFlagged |= writable;

        // Running processes whose names contain a listed entry
        String processKey = j3.f_2.a(j3.f_2.c("49BB160865420B04FF76AC428E5CD039AE3C79F3954854053C7D3F8586B2B31A47AD36"));
        ActivityManager activityManager = (ActivityManager) context.getSystemService(j3.f_2.a(j3.f_2.c("41AB30147D451613")));
        boolean processFound = false;
        // A null service or a null process list leaves processFound false. Processes with a null
        // name are skipped rather than matched.
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                    String processName = info.processName;
                    if (processName == null) {
                        continue;
                    }
                    boolean matched = false;
                    for (String entry : r1.h.f) {
                        if (processName.contains(entry)) {
                            matched = true;
                            break;
                        }
                    }
                    // A name matches if it contains any entry of r1.h.f or the extra constant,
                    // which is tested only after the list fails. The first match ends the scan.
                    if (matched || processName.contains(j3.f_2.a(j3.f_2.c("4DA923147847")))) {
                        thisRef.l(processKey, j3.f_2.a(j3.f_2.c("54BA3118")));
                        processFound = true;
                        break;
                    }
                }
            }
        }
        firstFlagged |= processFound;

        // System properties whose values contain a listed entry
        String propertyKey = j3.f_2.a(j3.f_2.c("49BB160865420B04FF76AC428E5CD039AE3C79F38478"));
        // The loop bound of 3 must stay equal to the length of this array.
        String[] propertyNames = new String[]{j3.f_2.a(j3.f_2.c("50BB")), j3.f_2.a(j3.f_2.c("50BB64504A")), j3.f_2.a(j3.f_2.c("50BB64506E"))};
        boolean propertyFound = false;
        for (int index = 0; index < 3; index++) {
            String propertyName = propertyNames[index];
            String propertyValue = null;
            try {
                // Any exception from b0_2.c leaves propertyValue null, so that property is skipped
                // and the next one is read.
                propertyValue = b0_2.c(propertyName);
            } catch (Exception e) {
                // An unreadable property is skipped
            }
            if (propertyValue != null) {
                boolean matched = false;
                for (String entry : r1.h.f) {
                    if (propertyValue.contains(entry)) {
                        matched = true;
                        break;
                    }
                }
                if (matched || propertyValue.contains(j3.f_2.a(j3.f_2.c("4DA923147847")))) {
                    // The property's name is reported, not the value that matched.
                    thisRef.l(propertyKey, propertyName);
                    propertyFound = true;
                    break;
                }
            }
        }
        firstFlagged |= propertyFound;

        String installedKey = j3.f_2.a(j3.f_2.c("48A9372F64431603F64289739F58D23BB83C55EEA75F410026712F"));
        boolean packageInstalled = false;
        // A listed entry counts as installed whenever r1.i.n returns non-null for it. Only the
        // first such entry is reported.
        for (String entry : r1.h.f) {
            if (r1.i.n(context, entry) != null) {
                thisRef.l(installedKey, j3.f_2.a(j3.f_2.c("54BA3118")));
                packageInstalled = true;
                break;
            }
        }
        firstFlagged |= packageInstalled;

        // Recently used packages whose names contain a listed entry
        String usageKey = j3.f_2.a(j3.f_2.c("49BB160865420B04FF76AC428E5CD039AE3C79F3875F411839592A92AAB4B809"));
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(j3.f_2.a(j3.f_2.c("55BB251A6E5F160BEC56")));
        boolean usageFound = false;
        if (usageStatsManager != null) {
            long currentTimeMillis = System.currentTimeMillis();
            // Interval 0 is UsageStatsManager.INTERVAL_DAILY. The window reaches back 100,000,000
            // ms, about 27.8 hours, before now. A null result or a null service leaves usageFound
            // false.
            List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(0, currentTimeMillis - 100000000L,
                    currentTimeMillis);
            if (queryUsageStats != null) {
                for (UsageStats stats : queryUsageStats) {
                    String packageName = stats.getPackageName();
                    if (packageName == null) {
                        continue;
                    }
                    boolean matched = false;
                    for (String entry : r1.h.f) {
                        if (packageName.contains(entry)) {
                            matched = true;
                            break;
                        }
                    }
                    if (matched || packageName.contains(j3.f_2.a(j3.f_2.c("4DA923147847")))) {
                        thisRef.l(usageKey, j3.f_2.a(j3.f_2.c("54BA3118")));
                        usageFound = true;
                        break;
                    }
                }
            }
        }
        firstFlagged |= usageFound;

        // The whole installer lookup runs only when q.a_2.i returns true for these two arguments.
        // The same guard appears again at the two later blocks.
        if (q.a_2.i("42A9371468", j3.f_2.a(j3.f_2.c("42A9371468")))) {
            PackageManager packageManager = (PackageManager) this.tertiaryRef;
            r1.k_2 settings = thisRef.i;
            boolean installerFound;
            lookup:
            {
                // Inside the labeled block, every break lookup sets installerFound to true, and
                // falling out of the block reaches the false assignment. A stored package that
                // r1.i.o rejects is removed from preferences before the activity query runs, so a
                // stale entry is not checked again.
                if (settings != null) {
                    r1.d_2 preferences = settings.a;
                    String storedPackage = preferences.h(j3.f_2.a(j3.f_2.c("52A72B09545C0309F344BE77")));
                    if (storedPackage != null) {
                        if (thisRef.o(packageManager, storedPackage)) {
                            installerFound = true;
                            break lookup;
                        }
                        String storedKey = j3.f_2.a(j3.f_2.c("52A72B09545C0309F344BE77"));
                        SharedPreferences.Editor editor = preferences.a.edit();
                        editor.remove(storedKey);
                        editor.apply();
                    }
                }
                try {
                    // Flag 131072 is PackageManager.MATCH_ALL, so activities are resolved without
                    // filtering to default handlers. The first package accepted by thisRef.o is
                    // saved under the same key, so the next run can try it first.
                    List<ResolveInfo> activities = packageManager.queryIntentActivities(
                            new Intent(j3.f_2.a(j3.f_2.c("41A6200F64450644F14BAD7792479D3DBE3B75EFBA056D2D035A"))),
                            131072);
                    if (activities != null) {
                        for (ResolveInfo info : activities) {
                            ActivityInfo activityInfo = info.activityInfo;
                            if (activityInfo != null) {
                                String packageName = activityInfo.packageName;
                                if (packageName == null || !thisRef.o(packageManager, packageName)) {
                                    continue;
                                }
                                settings.a.f(j3.f_2.a(j3.f_2.c("52A72B09545C0309F344BE77")), packageName);
                                installerFound = true;
                                break lookup;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failed lookup counts as not found
                }
                installerFound = false;
            }
            firstFlagged |= installerFound;
        }

        boolean nativeReported;
        if (natives.j()) {
            thisRef.l(j3.f_2.a(j3.f_2.c("52A72B09454D1603EE40")), j3.f_2.a(j3.f_2.c("54BA3118")));
            nativeReported = true;
        } else {
            nativeReported = false;
        }
        // nativeReported and thisRef.r are always evaluated. The four q calls are joined with ||,
        // so they stop at the first one that returns true.
        boolean secondFlagged = nativeReported | thisRef.r(j3.f_2.a(j3.f_2.c("53BD")))
                | (thisRef.q(j3.f_2.a(j3.f_2.c("49A62D09255F1409B648B8759540D803AD296F")),
                j3.f_2.a(j3.f_2.c("53BC2B0D7B4906")))
                || thisRef.q(j3.f_2.a(j3.f_2.c("49A62D09255F1409B648B8759540D803AD296FE4")),
                j3.f_2.a(j3.f_2.c("53BC2B0D7B4906")))
                || thisRef.q(j3.f_2.a(j3.f_2.c("49A62D09255F1409B648B8759540D803AE2A6EF6BD4845")),
                j3.f_2.a(j3.f_2.c("53BC2B0D7B4906")))
                || thisRef.q(j3.f_2.a(j3.f_2.c("50AD360E625F1644F544BE7B8F589D34B42B79")), j3.f_2.a(j3.f_2.c("11"))));

        boolean thirdFlagged;
        if (q.a_2.i("42A9371468", j3.f_2.a(j3.f_2.c("42A9371468")))) {
            boolean pathFound = thisRef.s(j3.f_2.a(j3.f_2.c("42BD370469431A")));
            String command = j3.f_2.a(j3.f_2.c("42BD370469431A"));
            boolean executed;
            try {
                // The command counts as executed when a process with a non-null input stream comes
                // back. Its output is never read, and the process is destroyed at once. An
                // exception, such as an IOException when the command cannot be started, gives
                // false.
                Process process = Runtime.getRuntime().exec(command);
                if ((process == null ? null : process.getInputStream()) != null) {
                    executed = true;
                } else {
                    executed = false;
                }
                if (process != null) {
                    process.destroy();
                }
            } catch (Exception e) {
                executed = false;
            }
            if (executed) {
                thisRef.l(j3.f_2.a(j3.f_2.c("43A92A387349011FEC409A7D915ED232B9")), command);
            }
            boolean commandFound = pathFound | executed;
            boolean fileFound = thisRef.r(j3.f_2.a(j3.f_2.c("42BD370469431A"))) | commandFound;
            boolean propertySet;
            // b0_2.m returns an Integer, and equals(1) compares it with a boxed 1. Only a value of
            // exactly 1 sets the flag, and any other number or value leaves it false.
            if (b0_2.m(j3.f_2.a(j3.f_2.c("52A76A196E4E170DFF44BB7E99"))).equals(1)) {
                thisRef.l(j3.f_2.a(j3.f_2.c("43A0211E607C1005E840AB668577D63EA8287BE1B64745")),
                        j3.f_2.a(j3.f_2.c("54BA3118")));
                propertySet = true;
            } else {
                propertySet = false;
            }
            thirdFlagged = fileFound | propertySet;
        } else {
            thirdFlagged = false;
        }

        if (q.a_2.i("42A9371468", j3.f_2.a(j3.f_2.c("42A9371468")))) {
            // A non-empty result from natives.i() is stored as an r1.b_2 in thisRef.a_4 and flags
            // the third group. An empty array adds nothing.
            int[] nativeResults = natives.i();
            boolean resultsFound;
            if (nativeResults.length > 0) {
                // q.a_2.h is called with its two literal arguments only when this inner q.a_2.i
                // test also returns true.
                if (q.a_2.i("44AD26086C", j3.f_2.a(j3.f_2.c("52AD28186A5F07")))) {
                    q.a_2.h("69A627146F490C1ED44ABE",
                            "63A09C57D31DF58DCA29FCA3B04AB80572750CFB743A3DC71FDE8F92E577E5A9E6E1BA0B2D5B1825");
                }
                thisRef.a_4.add(new r1.b_2(nativeResults));
                resultsFound = true;
            } else {
                resultsFound = false;
            }
            String propertyName = j3.f_2.a(j3.f_2.c("53AD360B624F0744F941BB3C8E5CDC28"));
            Integer propertyValue = b0_2.m(propertyName);
            // Only a value of 1 flags this check. thisRef.j then receives a constant key and text
            // built from q.a_2.f(propertyName), a constant separator and the value.
            if (propertyValue.equals(1)) {
                thisRef.j(j3.f_2.a(j3.f_2.c("49BB170478580707C857B6629941C725983E69E1B87F4F")),
                        q.a_2.f(propertyName).append(j3.f_2.a(j3.f_2.c("00F264"))).append(propertyValue).toString());
                resultsFound = true;
            }
            thirdFlagged |= resultsFound;
        }

        // Each flag is negated, so a group with no hits gives true. For example, if only the usage
        // check hits and the other two groups are clear, the result is (false, true, true).
        return new r1.o_2(!firstFlagged, !secondFlagged, !thirdFlagged);
    }

    @Override
    public void accept(Object value) {
        // Kinds 0 and 1 forward polling results. Every other kind treats the value as a Throwable
        // for the Pexip failure path, so a kind meant for apply would fail its cast here.
        switch (kind) {
            case 0: {
                VideoParticipantWrapper wrapper = (VideoParticipantWrapper) value;
                VisitManagerImpl.handleVideoParticipantPoll((VisitManagerImpl) this.primaryRef, (Intent) this.secondaryRef,
                        (StartConferenceCallback) this.tertiaryRef, wrapper);
                break;
            }
            case 1: {
                VisitCostWrapper wrapper = (VisitCostWrapper) value;
                VisitManagerImpl.handleVisitCostPoll((VisitManagerImpl) this.primaryRef, (VisitImpl) this.secondaryRef,
                        (SDKCallback) this.tertiaryRef, wrapper);
                break;
            }
            default: {
                Throwable error = (Throwable) value;
                PexipClient.onReleaseTokenFailure((PexipClient) this.primaryRef, (String) this.secondaryRef,
                        (String) this.tertiaryRef, error);
            }
        }
    }

    @Override
    public Object j(d4.i task) {
        // The task argument is not used. The decision rests entirely on the two tasks stored in
        // secondaryRef and tertiaryRef.
        h7.b_2 fetcher = (h7.b_2) this.primaryRef;
        d4.i fetchedTask = (d4.i) this.secondaryRef;
        q_2 result;
        // A completed Boolean.FALSE task is returned when the fetched task fails the i() test or
        // has a null result. It is also returned when the active result's field c equals the
        // fetched one, so no write takes place.
        if (fetchedTask.i() && fetchedTask.g() != null) {
            i7.b_2 fetched = (i7.b_2) fetchedTask.g();
            d4.i activeTask = (d4.i) this.tertiaryRef;
            if (activeTask.i()) {
                i7.b_2 active = (i7.b_2) activeTask.g();
                if (active != null && fetched.c.equals(active.c)) {
                    return h3.a_2.n(Boolean.FALSE);
                }
            }
            i7.a_2 storage = fetcher.d;
            com.google.firebase.messaging.h writeCall = new com.google.firebase.messaging.h(1, storage, fetched);
            ExecutorService executor = storage.a;
            // The write call and its follow-up both run on the storage's executor. The h7.a_2
            // continuation is then chained on fetcher.b, and the resulting task is what callers
            // receive.
            q_2 writeTask = h3.a_2.e(executor, writeCall).j(executor, new com.google.firebase.messaging.i(storage, fetched));
            h7.a_2 continuation = new h7.a_2(fetcher);
            result = writeTask.l(fetcher.b, continuation);
        } else {
            result = h3.a_2.n(Boolean.FALSE);
        }
        return result;
    }

    @Override
    public d4.i e(Object value) {
        FirebaseMessaging messaging = (FirebaseMessaging) this.primaryRef;
        String scope = (String) this.secondaryRef;
        t_2 cachedToken = (t_2) this.tertiaryRef;
        // value must be the token String produced by the preceding task. The scope and the cached
        // token come from the references set at construction.
        String token = (String) value;
        androidx.biometric.a_2 store = FirebaseMessaging.d(messaging.b);
        String subtype = messaging.e();
        String appVersion = messaging.h.b();
        // The read and write of the preferences entry happen under the store's monitor, so
        // concurrent saves for the same key do not interleave.
        synchronized (store) {
            long currentTimeMillis = System.currentTimeMillis();
            int refreshPeriod = t_2.e;
            String encoded;
            try {
                JSONObject object = new JSONObject();
                object.put("token", token);
                object.put("appVersion", appVersion);
                object.put("timestamp", currentTimeMillis);
                encoded = object.toString();
            } catch (JSONException e) {
                e.toString();
                encoded = null;
            }
            if (encoded != null) {
                SharedPreferences.Editor editor = ((SharedPreferences) store.b).edit();
                editor.putString(androidx.biometric.a_2.k(subtype, scope), encoded);
                // commit writes synchronously before the lock is released, unlike the apply call
                // used in run().
                editor.commit();
            }
        }
        // Broadcast only when the token differs from the cached one
        if (cachedToken == null || !token.equals(cachedToken.a)) {
            d5.g_2 app = messaging.a;
            app.a();
            if ("[DEFAULT]".equals(app.b)) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    app.a();
                }
                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", token);
                new com.google.firebase.messaging.j_2(messaging.b).b(intent);
            }
        }
        // The method always returns a completed task holding the token, whether or not a broadcast
        // happened.
        return h3.a_2.n(token);
    }

    @Override
    public Object execute() {
        m2.a_2 scheduler = (m2.a_2) this.primaryRef;
        o2.i store = (o2.i) scheduler.d;
        i2.i transportContext = (i2.i) this.secondaryRef;
        Priority priority = transportContext.c;
        i2.h event = (i2.h) this.tertiaryRef;
        String transportName = event.a;
        if (Log.isLoggable("TRuntime.".concat("SQLiteEventStore"), 3)) {
            new StringBuilder("Storing event with priority=").append(priority);
        }
        // The kind-8 instance carries the store, the event and the context in the order that
        // apply's case 8 expects. store.i receives it for the database work.
        store.i(new RuntimeIntegrityCheck(store, event, transportContext, 8));
        // After the insert has been handed to the store, scheduler.a.a is called with the context,
        // 1 and false.
        scheduler.a.a(transportContext, 1, false);
        return null;
    }

    @Override
    public Object apply(Object value) {
        LogEventDropped$Reason cacheFull = LogEventDropped$Reason.CACHE_FULL;
        Object tertiary = this.tertiaryRef;
        Object secondary = this.secondaryRef;
        Object primary = this.primaryRef;
        switch (kind) {
            // Kind 3 forwards the status and mapper together with the value to
            // VisitStatusPoller.applyStatusMapping.
            case 3: {
                PollStatus status = (PollStatus) secondary;
                q7.n mapper = (q7.n) tertiary;
                return VisitStatusPoller.applyStatusMapping((VisitStatusPoller) primary, status, mapper, value);
            }
            case 8: {
                SQLiteDatabase database = (SQLiteDatabase) value;
                o2.i store = (o2.i) primary;
                long pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
                // The database size is page_size times page_count. For example, 4,096-byte pages
                // times 2,560 pages give 10,485,760 bytes, which is compared with config.a.
                long databaseSize = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                o2.a_2 config = store.d;
                long maxSize = config.a;
                i2.h event = (i2.h) secondary;
                Long result;
                // At or above the limit, nothing is inserted. store.o receives count 1, CACHE_FULL
                // and the transport name, and -1 is returned in place of an event id.
                if (databaseSize >= maxSize) {
                    store.o(1L, cacheFull, event.a);
                    result = -1L;
                } else {
                    i2.i transportContext = (i2.i) tertiary;
                    Long existingId = o2.i.e(database, transportContext);
                    long contextId;
                    // An existing transport_contexts row is reused. Otherwise a new row starts
                    // with next_request_ms 0 and stores extras as Base64 with flag 0, which is
                    // Base64.DEFAULT. The extras column is written only when extras are present.
                    if (existingId != null) {
                        contextId = existingId;
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("backend_name", transportContext.a);
                        values.put("priority", Integer.valueOf(r2.a_2.a(transportContext.c)));
                        values.put("next_request_ms", Integer.valueOf(0));
                        byte[] extras = transportContext.b;
                        if (extras != null) {
                            values.put("extras", Base64.encodeToString(extras, 0));
                        }
                        contextId = database.insert("transport_contexts", null, values);
                    }
                    byte[] payload = event.c.b;
                    int length = payload.length;
                    int maxBlobSize = config.e;
                    boolean inline;
                    // A payload of exactly config.e bytes still counts as inline. Only larger
                    // payloads are split into chunks.
                    if (length <= maxBlobSize) {
                        inline = true;
                    } else {
                        inline = false;
                    }
                    ContentValues values = new ContentValues();
                    values.put("context_id", Long.valueOf(contextId));
                    values.put("transport_name", event.a);
                    values.put("timestamp_ms", Long.valueOf(event.d));
                    values.put("uptime_ms", Long.valueOf(event.e));
                    values.put("payload_encoding", event.c.a.a);
                    values.put("code", event.b);
                    values.put("num_attempts", Integer.valueOf(0));
                    values.put("inline", Boolean.valueOf(inline));
                    // A non-inline event row keeps an empty payload. Its bytes live only in
                    // event_payloads, keyed by the new event id.
                    values.put("payload", inline ? payload : new byte[0]);
                    long eventId = database.insert("events", null, values);
                    if (!inline) {
                        // Large payloads are stored in chunks of at most maxBlobSize bytes
                        int chunkCount = (int) Math.ceil((double) payload.length / maxBlobSize);
                        for (int sequence = 1; sequence <= chunkCount; sequence++) {
                            byte[] chunk = Arrays.copyOfRange(payload, (sequence - 1) * maxBlobSize,
                                    Math.min(sequence * maxBlobSize, payload.length));
                            ContentValues chunkValues = new ContentValues();
                            chunkValues.put("event_id", Long.valueOf(eventId));
                            chunkValues.put("sequence_num", Integer.valueOf(sequence));
                            chunkValues.put("bytes", chunk);
                            database.insert("event_payloads", null, chunkValues);
                        }
                    }
                    // One event_metadata row is written for each map entry. An empty map writes
                    // none.
                    for (Iterator iterator = Collections.unmodifiableMap(event.f).entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        ContentValues metadataValues = new ContentValues();
                        metadataValues.put("event_id", Long.valueOf(eventId));
                        metadataValues.put("name", (String) entry.getKey());
                        metadataValues.put("value", (String) entry.getValue());
                        database.insert("event_metadata", null, metadataValues);
                    }
                    result = eventId;
                }
                return result;
            }
            case 9: {
                Cursor cursor = (Cursor) value;
                o2.i store = (o2.i) primary;
                // The cursor columns are read by position: 0 is the id, 1 the transport name, 2
                // and 3 the two times, 4 the encoding, 5 the inline payload, 6 the code and 7 the
                // inline flag. The query that produced the cursor must keep this order.
                while (cursor.moveToNext()) {
                    long eventId = cursor.getLong(0);
                    boolean inline;
                    if (cursor.getInt(7) != 0) {
                        inline = true;
                    } else {
                        inline = false;
                    }
                    a2.c_2 builder = new a2.c_2();
                    builder.f = new HashMap<>();
                    String transportName = cursor.getString(1);
                    // A row with a null transport name aborts the whole read with a
                    // NullPointerException, and rows after it are not added.
                    if (transportName == null) {
                        throw new NullPointerException("Null transportName");
                    }
                    builder.a = transportName;
                    builder.d = cursor.getLong(2);
                    builder.e = cursor.getLong(3);
                    if (inline) {
                        String encodingName = cursor.getString(4);
                        // A null encoding name falls back to the store's default o2.i.f.
                        f2.b_2 encoding = encodingName == null ? o2.i.f : new f2.b_2(encodingName);
                        byte[] blob = cursor.getBlob(5);
                        builder.c = new i2.l_2(encoding, blob);
                    } else {
                        String encodingName = cursor.getString(4);
                        f2.b_2 encoding = encodingName == null ? o2.i.f : new f2.b_2(encodingName);
                        // Chunks are read in sequence_num order and concatenated. For example,
                        // chunks of 100, 100 and 50 bytes are copied at offsets 0, 100 and 200
                        // into a 250-byte array. The cursor is closed in finally, even if reading
                        // fails.
                        Cursor chunkCursor = store.a()
                                .query("event_payloads", new String[]{"bytes"}, "event_id = ?",
                                        new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
                        byte[] payload;
                        try {
                            ArrayList chunks = new ArrayList<>();
                            int totalLength = 0;
                            while (chunkCursor.moveToNext()) {
                                byte[] blob = chunkCursor.getBlob(0);
                                chunks.add(blob);
                                totalLength += blob.length;
                            }
                            payload = new byte[totalLength];
                            int offset = 0;
                            for (int index = 0; index < chunks.size(); index++) {
                                byte[] chunk = (byte[]) chunks.get(index);
                                System.arraycopy(chunk, 0, payload, offset, chunk.length);
                                offset += chunk.length;
                            }
                        } finally {
                            chunkCursor.close();
                        }
                        builder.c = new i2.l_2(encoding, payload);
                    }
                    // The code is set only when column 6 is not NULL, so events stored without a
                    // code keep the builder's default.
                    if (!cursor.isNull(6)) {
                        builder.b = cursor.getInt(6);
                    }
                    i2.h event = builder.d();
                    i2.i transportContext = (i2.i) tertiary;
                    o2.b_2 persistedEvent = new o2.b_2(eventId, transportContext, event);
                    ((List) secondary).add(persistedEvent);
                }
                return null;
            }
            default: {
                Cursor cursor = (Cursor) value;
                o2.i store = (o2.i) primary;
                Map droppedBySource;
                while (true) {
                    boolean moveToNext = cursor.moveToNext();
                    droppedBySource = (Map) secondary;
                    if (!moveToNext) {
                        break;
                    }
                    String source = cursor.getString(0);
                    int reasonCode = cursor.getInt(1);
                    LogEventDropped$Reason droppedReason = LogEventDropped$Reason.REASON_UNKNOWN;
                    // Codes 1 to 6 map to specific reasons, and 0 stays REASON_UNKNOWN. Any other
                    // code is logged and also treated as REASON_UNKNOWN rather than rejected.
                    if (reasonCode != 0) {
                        if (reasonCode == 1) {
                            droppedReason = LogEventDropped$Reason.MESSAGE_TOO_OLD;
                        } else if (reasonCode == 2) {
                            droppedReason = cacheFull;
                            cacheFull = droppedReason;
                        } else if (reasonCode == 3) {
                            droppedReason = LogEventDropped$Reason.PAYLOAD_TOO_BIG;
                        } else if (reasonCode == 4) {
                            droppedReason = LogEventDropped$Reason.MAX_RETRIES_REACHED;
                        } else if (reasonCode == 5) {
                            droppedReason = LogEventDropped$Reason.INVALID_PAYLOD;
                        } else if (reasonCode == 6) {
                            droppedReason = LogEventDropped$Reason.SERVER_ERROR;
                        } else {
                            h3.a_2.k("SQLiteEventStore",
                                    "%d is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                    reasonCode);
                        }
                    }
                    long droppedCount = cursor.getLong(2);
                    // Rows are grouped by source. For example, two rows for the same source with
                    // counts 3 and 5 end up as two entries in one list.
                    if (!droppedBySource.containsKey(source)) {
                        droppedBySource.put(source, new ArrayList<>());
                    }
                    ((List) droppedBySource.get(source)).add(new k2.c_2(droppedCount, droppedReason));
                }
                Iterator iterator = droppedBySource.entrySet().iterator();
                s_2 metricsBuilder;
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    metricsBuilder = (s_2) tertiary;
                    if (!hasNext) {
                        break;
                    }
                    Map.Entry entry = (Map.Entry) iterator.next();
                    int sourceMetricsField = k2.d_2.c;
                    new ArrayList<>();
                    String source = (String) entry.getKey();
                    List droppedEvents = Collections.unmodifiableList((List) entry.getValue());
                    // Each source's list is wrapped as unmodifiable before it becomes a k2.d_2 in
                    // the metrics builder held in tertiaryRef.
                    k2.d_2 sourceMetrics = new k2.d_2(source, droppedEvents);
                    ((ArrayList) metricsBuilder.d).add(sourceMetrics);
                }
                long now = store.b.a();
                SQLiteDatabase database = store.a();
                // The last upload time is read inside a transaction, and o2.f_2 receives the
                // current time from store.b.
                database.beginTransaction();
                k2.f_2 timeWindow;
                try {
                    timeWindow = (k2.f_2) o2.i.G(database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                            new String[0]), new o2.f_2(now));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                metricsBuilder.c = timeWindow;
                long pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long databaseSize = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                // The storage limit used here is the default config's o2.a_2.f.a, not the store's
                // own config used in case 8.
                long maxSize = o2.a_2.f.a;
                k2.e_2 storageMetrics = new k2.e_2(databaseSize, maxSize);
                metricsBuilder.e = new k2.b_2(storageMetrics);
                metricsBuilder.b = (String) store.e.get();
                // The final k2.a_2 is assembled from the builder's time window, its source list
                // wrapped as unmodifiable, the storage metrics and the string from store.e.
                return new k2.a_2((k2.f_2) metricsBuilder.c, Collections.unmodifiableList((ArrayList) metricsBuilder.d),
                        (k2.b_2) metricsBuilder.e, (String) metricsBuilder.b);
            }
        }
    }

    @Override
    public void c(d4.i task) {
        // The completed task is forwarded to LaunchReview.d together with the plugin instance and
        // the CallbackContext held in the references.
        LaunchReview.d((LaunchReview) this.primaryRef, (r1_2) (a5.c_2) this.secondaryRef, (CallbackContext) this.tertiaryRef, task);
    }
}
