/*
 * Bundles many unrelated callbacks into one class: each interface method picks its behaviour from
 * the constructor's kind, then casts target and argument to the types that branch expects. Data
 * reaches each branch only through these three final fields and the callback's own parameter, so
 * the branches share no other state. The branches cover several jobs: loading stored events with
 * their metadata, deleting events and counting dropped ones, saving config-fetch status, building
 * components inside a trace section, forwarding progress and completion, and a family of device
 * integrity checks. Each check returns a CheckResult of three flags and reports findings through
 * its check object. A caller must pair each kind with matching target and argument types, or the
 * casts throw ClassCastException.
 */
package com.taldavo.sdk.internal.consumer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Debug;
import android.os.Trace;
import android.provider.Settings;
import android.util.Pair;

import androidx.appcompat.widget.z2_2;

import callback.ResultCallback;

import checks.NullChecks;

import collection.SimpleMap;

import com.aheaditec.talsec.security.s2$a;
import com.aheaditec.talsec_security.security.Natives;
import com.taldavo.sdk.internal.util.DnsLookup;
import com.taldavo.sdk.internal.visit.callback.VideoParticipantPoller;
import com.taldavo.sdk.internal.visit.viewmodel.ConnectingViewModel;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.PexipAPI;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.PexipClient;
import com.taldavo.sdk.manager.StartConferenceCallback;
import com.capacitorjs.plugins.filesystem.FilesystemPlugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.plugin.util.HttpRequestHandler;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.firebase.crashlytics.internal.common.i0_2;

import components.ComponentDefinition;
import components.ComponentFactory;

import dalvik.system.DexClassLoader;

import errors.FetchThrottledException;

import fetch.ConfigFetcher;
import fetch.FetchMetadata;

import functions.SimpleAction;
import functions.ValueConsumer;
import functions.ValueMapper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import persistence.EventStore;
import persistence.EventStoreSettings;
import persistence.MetadataEntry;
import persistence.StoreFunction;
import persistence.StoredEvent;

import platform.VersionEntry;

import records.EventRecordBuilder;

import scheduling.EventUploader;

import security.CheckConfig;
import security.CheckResult;
import app.security.DebugCheckTask;
import security.DebuggerCheck;
import security.DeveloperSettingsCheck;
import app.security.FeatureFlagCheck;
import security.HookCheck;
import app.security.KeystoreFailureException;
import app.security.SignatureVerifier;
import security.SourceCheck;

import status.CheckCallbacks;

import strings.EncodedStrings;

import sync.GuardedAction;

import tasks.CompletionListener;
import tasks.ResultTask;
import tasks.TaskContinuation;

import transport.TransportTarget;

public final class ActionRunner implements ValueConsumer, ValueMapper, SimpleAction, HttpRequestHandler.ProgressEmitter, CompletionListener, TaskContinuation, ComponentFactory, GuardedAction, StoreFunction, com.aheaditec.talsec_security.security.runner.b_2  {
    /**
     * Chooses the branch in every method that switches on it; any value not listed in a switch
     * falls to that switch's default branch, so for example perform() treats every kind other than
     * 2 as the connecting-view-model case.
     */
    public final int kind;
    /**
     * The receiver of most branches; its runtime type depends on kind and is only checked by the
     * cast in each branch.
     */
    public final Object target;
    /**
     * Second captured value; like target, it is cast per branch, and its meaning (a string, a
     * callback, a map, a context) depends on kind.
     */
    public final Object argument;

    public ActionRunner(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 2 runs a DNS lookup for the host string in argument; any other kind shows the
     * provider-connecting state for that string.
     */
    @Override
    public void perform() {
        switch (kind) {
            case 2:
                DnsLookup.lookupSafely((DnsLookup) this.target, (String) this.argument);
                break;
            default:
                ConnectingViewModel.showProviderConnectingOn((ConnectingViewModel) this.target, (String) this.argument);
                break;
        }
    }

    /**
     * Does not look at kind: every call forwards the failure value t, with the captured manager
     * and conference callback, to handleVideoParticipantFailure.
     */
    @Override
    public void accept(Object t) {
        VisitManagerImpl.handleVideoParticipantFailure((VisitManagerImpl) this.target, (StartConferenceCallback) this.argument, t);
    }

    /**
     * Kinds 1 and 3 delegate to the poller or the Pexip token fetch; every other kind treats t as
     * an open database and returns a batch of stored events with their metadata attached.
     */
    @Override
    public Object apply(Object t) {
        switch (kind) {
            case 1:
                return VideoParticipantPoller.requestParticipantSafely((VideoParticipantPoller) this.target, (ValueMapper) this.argument, t);
            case 3:
                return PexipClient.fetchToken((PexipClient) this.target, (PexipAPI) this.argument, (Long) t);
            default:
                SQLiteDatabase database = (SQLiteDatabase) t;
                EventStore store = (EventStore) this.target;
                EventStoreSettings settings = store.config;
                TransportTarget transportTarget = (TransportTarget) this.argument;
                // Fills the batch first from the target's own priority, up to loadBatchSize
                // events.
                ArrayList events = store.loadEvents(database, transportTarget, settings.loadBatchSize);
                Priority priority = transportTarget.priority;
                // Then tops up from the other priorities in enum order, skipping the target's own;
                // for example with loadBatchSize 100 and 70 events already loaded, the next
                // priority may add at most 30, and once the batch is full the loop stops.
                for (Priority otherPriority : Priority.values()) {
                    if (otherPriority != priority) {
                        // Recomputed on each pass because events grows after every extra load.
                        int size = settings.loadBatchSize - events.size();
                        if (size <= 0) {
                            break;
                        }
                        // Builds a copy of the target with the same backend name and extras but
                        // the other priority, so only the priority differs in the second query.
                        z2_2 builder = TransportTarget.builder();
                        builder.C(transportTarget.backendName);
                        if (otherPriority == null) {
                            throw new NullPointerException("Null priority");
                        }
                        builder.d = otherPriority;
                        builder.c = transportTarget.extras;
                        events.addAll(store.loadEvents(database, builder.d(), size));
                    }
                }
                // Load the metadata of all loaded events in one query, grouped by event id.
                Map<Long, Set<MetadataEntry>> metadata = new HashMap<>();
                // Builds a selection such as event_id IN (3,7,9) from the ids of every loaded
                // event, so all metadata comes back in a single query.
                StringBuilder selection = new StringBuilder("event_id IN (");
                for (int i = 0; i < events.size(); i++) {
                    selection.append(((StoredEvent) events.get(i)).id);
                    if (i < events.size() - 1) {
                        selection.append(',');
                    }
                }
                selection.append(')');
                // The column order here fixes the cursor indexes used below: 0 is the event id, 1
                // the name and 2 the value.
                Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"},
                        selection.toString(), null, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        long eventId = cursor.getLong(0);
                        // The set for an id is created the first time that id is seen, so several
                        // metadata rows for one event gather in one set.
                        Set<MetadataEntry> entries = metadata.get(eventId);
                        if (entries == null) {
                            entries = new HashSet<>();
                            metadata.put(eventId, entries);
                        }
                        entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
                    }
                } finally {
                    // Closing in finally releases the cursor even when reading a row throws.
                    cursor.close();
                }
                // A ListIterator lets each event be replaced in place, so the returned list keeps
                // the load order.
                ListIterator listIterator = events.listIterator();
                while (listIterator.hasNext()) {
                    StoredEvent storedEvent = (StoredEvent) listIterator.next();
                    // Events with no metadata rows are left exactly as loaded.
                    if (metadata.containsKey(storedEvent.id)) {
                        EventRecordBuilder recordBuilder = storedEvent.event.toBuilder();
                        long id = storedEvent.id;
                        for (MetadataEntry entry : metadata.get(id)) {
                            recordBuilder.addMetadata(entry.name, entry.value);
                        }
                        // A new StoredEvent is built with the same id and context because the
                        // rebuilt event replaces the old one.
                        listIterator.set(new StoredEvent(id, storedEvent.context, recordBuilder.build()));
                    }
                }
                return events;
        }
    }

    /**
     * Kind 10 deletes the given events from the uploader's event store; any other kind records
     * dropped-event counts.
     */
    @Override
    public Object execute() {
        switch (kind) {
            case 10:
                EventStore store = (EventStore) ((EventUploader) this.target).eventStore;
                Iterable iterable = (Iterable) this.argument;
                // Skips the delete when there are no ids, so no statement runs with an empty id
                // list.
                if (iterable.iterator().hasNext()) {
                    store.getDatabase().compileStatement("DELETE FROM events WHERE _id in " + EventStore.toIdList(iterable)).execute();
                }
                return null;
            default:
                EventUploader uploader = (EventUploader) this.target;
                // Each map key is used as the name string and each value as the count; every entry
                // is recorded with the INVALID_PAYLOD reason.
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.argument).entrySet()) {
                    ((EventStore) uploader.metricsStore).recordDroppedEvents(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }

    /**
     * Both branches return the incoming task unchanged, so a chain continues with the same result;
     * the work done here is only a side effect.
     */
    @Override
    public Object then(ResultTask task) {
        switch (kind) {
            case 6:
                com.google.firebase.messaging.j_2 deduplicator = (com.google.firebase.messaging.j_2) this.target;
                String key = (String) this.argument;
                // Removes the key while holding the deduplicator's monitor, so the removal does
                // not interleave with other code that locks the same object.
                synchronized (deduplicator) {
                    ((SimpleMap) deduplicator.b).remove(key);
                    return task;
                }
            default:
                ConfigFetcher fetcher = (ConfigFetcher) this.target;
                Date date = (Date) this.argument;
                // Status codes written here: -1 on success, together with the time from the
                // captured date, 2 when the failure is a throttle, 1 for any other failure; a
                // failed task with a null exception writes nothing.
                if (task.isSuccessful()) {
                    FetchMetadata metadata = fetcher.metadata;
                    // Each write holds metadata.lock so that status updates from concurrent
                    // completions are applied one at a time.
                    synchronized (metadata.lock) {
                        metadata.preferences.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
                    }
                } else {
                    Exception exception = task.getException();
                    if (exception != null) {
                        if (exception instanceof FetchThrottledException) {
                            FetchMetadata metadata = fetcher.metadata;
                            synchronized (metadata.lock) {
                                metadata.preferences.edit().putInt("last_fetch_status", 2).apply();
                            }
                        } else {
                            FetchMetadata metadata = fetcher.metadata;
                            synchronized (metadata.lock) {
                                metadata.preferences.edit().putInt("last_fetch_status", 1).apply();
                            }
                        }
                    }
                }
                return task;
        }
    }

    @Override
    public void emit(Integer i, Integer total) {
        // Does not look at kind; passes the progress pair, such as 3 of 10, on to the filesystem
        // plugin for the captured call.
        FilesystemPlugin.c((FilesystemPlugin) this.target, (PluginCall) this.argument, i, total);
    }

    /**
     * Kind 7 builds a version entry named by target; any other kind builds the component from the
     * definition's factory inside a trace section named by target.
     */
    @Override
    public Object create(i0_2 container) {
        switch (kind) {
            case 7:
                // The context comes from the container rather than from a field, so the version is
                // read from whatever context the container supplies.
                Context context = (Context) container.get(Context.class);
                String version = ((VersionExtractor) this.argument).extract(context);
                return new VersionEntry((String) this.target, version);
            default:
                String str = (String) this.target;
                ComponentDefinition definition = (ComponentDefinition) this.argument;
                try {
                    Trace.beginSection(str);
                    Object component = definition.factory.create(container);
                    // The section is ended on the success path here and on the failure path in the
                    // catch, so the section begun above is closed either way.
                    Trace.endSection();
                    return component;
                } catch (Throwable th) {
                    Trace.endSection();
                    // Rethrows the same throwable, so callers see the factory's own failure and
                    // not a wrapper.
                    throw th;
                }
        }
    }

    /**
     * Ignores the finished task and its result; completion only triggers the call with the
     * captured intent.
     */
    @Override
    public void onComplete(ResultTask t) {
        ((com.google.firebase.messaging.g_2) this.target).a((Intent) this.argument);
    }

    /**
     * Kinds 13 to 18 select one integrity check each and every other kind runs the VPN check; each
     * check returns a CheckResult of three flags, where false marks a finding.
     */
    @Override
    public CheckResult run() {
        try {
            switch (this.kind) {
                case 13:
                    return checkHooks();
                case 14:
                    return checkSource();
                case 15:
                    return checkDebugger();
                case 16:
                    return checkDeveloperSettings();
                case 17:
                    return checkSignature();
                case 18:
                    return checkReflectiveProbe();
                default:
                    return checkVpn();
            }
        } catch (Throwable thrown) {
            // rethrow lets the checked exceptions that checkHooks declares leave run(), which
            // declares none, without being wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Runs several independent probes; the first result flag is false when a listed package, the
     * native flag or the loader probe reports a finding, and the second is false when the
     * stack-trace probe or the mapped-library probe does. The third flag is always true.
     */
    private CheckResult checkHooks() throws Exception {
        Natives natives = Natives.a;
        HookCheck hookCheck = (HookCheck) this.target;
        byte[] helperClass = HookCheck.encodedHelperClass;
        Context context = (Context) this.argument;
        PackageManager packageManager = context.getPackageManager();
        // Holds the two package names decoded from the check's encoded fields, probed in order.
        ArrayList<String> packages = new ArrayList<>(2);
        packages.add(hookCheck.decodeName(HookCheck.encodedPackagePrimary));
        packages.add(hookCheck.decodeName(HookCheck.encodedPackageSecondary));
        byte[] clean = HookCheck.cleanMarker;
        int index = 0;
        int state = 1;
        // Stays the clean marker unless a listed package is found, in which case it becomes the
        // detected marker.
        byte[] packageMarker = clean;
        byte[] detected;
        while (true) {
            int size = packages.size();
            detected = HookCheck.detectedMarker;
            if (index >= size) {
                break;
            }
            checkPackage: {
                try {
                    ApplicationInfo applicationInfo;
                    // On API 33 and above the overload that takes a flags value from another
                    // helper is used; older versions pass 0.
                    if (Build.VERSION.SDK_INT >= 33) {
                        applicationInfo = packageManager.getApplicationInfo(packages.get(index), androidx.activity.o_2.r());
                    } else {
                        applicationInfo = packageManager.getApplicationInfo(packages.get(index), 0);
                    }
                    // A found package is reported through l with a message that depends on whether
                    // it was the first or the second name.
                    if (applicationInfo != null) {
                        hookCheck.l(EncodedStrings.decode(EncodedStrings.fromHex("43A0211E606A100BF540AE7D8E58C0")),
                                new StringBuilder()
                                .append(EncodedStrings.decode(EncodedStrings.fromHex(index == 0 ? "78B82B0E6E48" : "73BD260E7F5E031EFD")))
                                .append(EncodedStrings.decode(EncodedStrings.fromHex("00AE2B0865484205F605AD7A9913C025AE3B79ED")))
                                .toString());
                        state = 0;
                    }
                    do {
                        // Leaves the block without marking a finding when no info came back or its
                        // name is not among the probed names.
                        if (applicationInfo == null || !packages.contains(applicationInfo.packageName)) {
                            break checkPackage;
                        }
                    } while ((new Random().nextInt(clean.length) <= 0 || state != 0) && state == 0);
                    packageMarker = detected;
                    state ^= 1;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
            index++;
        }
        // Compares by identity: true only when the loop replaced the clean marker with the
        // detected one.
        boolean packageFound = clean != packageMarker;
        boolean nativeFound;
        // A true result from the native check is reported and counts as a finding on its own.
        if (natives.k()) {
            hookCheck.l(EncodedStrings.decode(EncodedStrings.fromHex("49BB020F62480339FD57AF778E7FDA2FA92A72E9BA4C")),
                    EncodedStrings.decode(EncodedStrings.fromHex("54BA3118")));
            nativeFound = true;
        } else {
            nativeFound = false;
        }
        boolean hooked = packageFound | nativeFound;
        byte[] loaderMarker;
        try {
            // The probe only runs when the file at the decoded path exists; otherwise the loader
            // marker stays clean.
            File file = new File(EncodedStrings.decode(EncodedStrings.fromHex("0FBB3D0E7F490F45FE57B87F9944DC2EB66044F0BB58450808662298ACB6F31141BA")));
            if (file.exists()) {
                File dir = context.getDir(EncodedStrings.decode(EncodedStrings.fromHex("44AD3C")), 0);
                // Loads a class from that file, writing its optimized output into a private app
                // directory, then looks up a static method by decoded name with no parameters.
                Method declaredMethod = new DexClassLoader(file.getPath(), dir.getPath(), null,
                        ClassLoader.getSystemClassLoader()).loadClass(hookCheck.decodeName(helperClass))
                        .getDeclaredMethod(EncodedStrings.decode(EncodedStrings.fromHex("47AD30257B43110FFC73BC608F5ADC32")), (Class<?>[]) null);
                // Makes a non-public method callable before invoking it.
                if (!declaredMethod.isAccessible()) {
                    declaredMethod.setAccessible(true);
                }
                // A non-null return from the method counts as a finding, and its string form is
                // reported.
                if (declaredMethod.invoke(null, (Object[]) null) != null) {
                    hookCheck.l(EncodedStrings.decode(EncodedStrings.fromHex("49BB1C0D645F070ECE40AB61955CDD1DAB2E75ECB5494C09")),
                            new StringBuilder()
                            .append(EncodedStrings.decode(EncodedStrings.fromHex("66A731136F0C3A1AF756BC76DC45D62EAE2673EEF4")))
                            .append(declaredMethod.invoke(null, (Object[]) null).toString()).toString());
                    loaderMarker = detected;
                } else {
                    loaderMarker = clean;
                }
            } else {
                loaderMarker = clean;
            }
        } catch (Exception exception) {
            EncodedStrings.decode(EncodedStrings.fromHex("49BB1C0D645F070ECE40AB61955CDD1DAB2E75ECB5494C09"));
            if (exception.getMessage() != null) {
                exception.getMessage();
            }
            // Any failure while loading or invoking counts as no finding.
            loaderMarker = clean;
        }
        // Combines the package, native and loader results into the first result flag.
        boolean loaderFound = hooked | loaderMarker == detected;
        byte[] traceMarker;
        try {
            // The index is out of range on purpose; the stack trace of the failure is inspected below.
            byte probe = clean[detected.length + 1 - clean.length * detected.length];
            traceMarker = new byte[3];
            traceMarker[0] = probe;
            traceMarker[1] = probe;
            traceMarker[2] = probe;
        } catch (Exception exception) {
            // Walks the frames of the failure; each rule that matches sets the detected marker,
            // and later frames can only add findings.
            StackTraceElement[] stackTrace = exception.getStackTrace();
            int length = stackTrace.length;
            int repeatCount = 0;
            traceMarker = clean;
            for (int i = 0; i < length; i++) {
                StackTraceElement element = stackTrace[i];
                // The && means the counter only rises on frames of that class, so this rule fires
                // exactly when the second such frame is reached.
                if (element.getClassName().equals(hookCheck.decodeName(HookCheck.encodedRepeatedCaller)) && ++repeatCount == 2) {
                    hookCheck.l(EncodedStrings.decode(EncodedStrings.fromHex("43A0211E607F160BFB4E8D609D50D6")),
                            EncodedStrings.decode(EncodedStrings.fromHex("73BD260E7F5E031EFD05B061DC52D028B43979")));
                    traceMarker = detected;
                }
                if (element.getClassName().equals(hookCheck.decodeName(HookCheck.encodedCallerClass))
                        && element.getMethodName().equals(hookCheck.decodeName(HookCheck.encodedCallerMethod))) {
                    hookCheck.l(EncodedStrings.decode(EncodedStrings.fromHex("43A0211E607F160BFB4E8D609D50D6")),
                            EncodedStrings.decode(EncodedStrings.fromHex("48A72B166E48421FEB4CB775DC60C63EAE3B6EE1A04E")));
                    traceMarker = detected;
                }
                if (element.getClassName().equals(hookCheck.decodeName(helperClass))
                        && element.getMethodName().equals(hookCheck.decodeName(HookCheck.encodedHelperMethod))) {
                    hookCheck.l(EncodedStrings.decode(EncodedStrings.fromHex("43A0211E607F160BFB4E8D609D50D6")),
                            EncodedStrings.decode(EncodedStrings.fromHex("78B82B0E6E484203EB05B871885AC539")));
                    traceMarker = detected;
                }
                if (element.getClassName().equals(hookCheck.decodeName(helperClass))
                        && element.getMethodName().equals(hookCheck.decodeName(HookCheck.encodedHelperAltMethod))) {
                    hookCheck.l(EncodedStrings.decode(EncodedStrings.fromHex("43A0211E607F160BFB4E8D609D50D6")),
                            EncodedStrings.decode(EncodedStrings.fromHex("48A72B166E48421FEB4CB775DC6BC333AE2A78")));
                    traceMarker = detected;
                }
            }
        }
        // Compares by identity: true when any of the frame rules set the detected marker.
        boolean traceFound = clean == detected | traceMarker == detected;
        byte[] mapsMarker = clean;
        BufferedReader reader = null;
        try {
            // Builds a path for the current process by placing the process id between two decoded
            // parts.
            String path = EncodedStrings.decode(EncodedStrings.fromHex("0FB836126803")) + android.os.Process.myPid()
                    + EncodedStrings.decode(EncodedStrings.fromHex("0FA5250D78"));
            reader = new BufferedReader(new FileReader(path));
            HashSet<String> libraries = new HashSet<>();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Keeps only lines that end with one of two decoded suffixes.
                if (!line.endsWith(EncodedStrings.decode(EncodedStrings.fromHex("0EBB2B")))
                        && !line.endsWith(EncodedStrings.decode(EncodedStrings.fromHex("0EA2250F")))) {
                    continue;
                }
                // Takes the text after the last space as the entry's path; for example a line
                // ending in 1234 /path/name yields /path/name.
                libraries.add(line.substring(line.lastIndexOf(32) + 1));
            }
            // The collected names are judged by checkMappedLibraries, which returns the marker
            // used in the result.
            mapsMarker = hookCheck.checkMappedLibraries(libraries);
        } catch (Exception exception) {
            EncodedStrings.decode(EncodedStrings.fromHex("44AD301868583102F957BC76B351D92F9C2178CAB559532025752F99AF9AB33645A52B0F72"));
            if (exception.getMessage() != null) {
                exception.getMessage();
            }
        } finally {
            // Runs even when opening the file failed, in which case the reader is still null.
            HookCheck.closeQuietly(reader);
        }
        return new CheckResult(!loaderFound, !(traceFound | mapsMarker == detected), true);
    }

    /**
     * The first flag is true when the source starts with either built-in prefix or any configured
     * prefix; the second is false when the native check returns a match. The third is always true.
     */
    private CheckResult checkSource() {
        Natives natives = Natives.a;
        boolean z = true;
        SourceCheck sourceCheck = (SourceCheck) this.target;
        CheckConfig config = sourceCheck.config;
        String source = (String) config.source;
        // A null source is replaced with a decoded default, so the startsWith calls below never
        // run on null.
        if (source == null) {
            source = EncodedStrings.decode(EncodedStrings.fromHex("41AC26"));
        }
        boolean firstPrefix = source.startsWith(EncodedStrings.decode(EncodedStrings.fromHex("43A729536A420618F74CBD3C8A56DD38B4217B")));
        boolean secondPrefix = source.startsWith(EncodedStrings.decode(EncodedStrings.fromHex("43A729536359031DFD4CF7738C43DE3DAF2479F4")));
        String[] prefixes = (String[]) config.sourcePrefixes;
        boolean listedPrefix = false;
        for (String str : prefixes) {
            // Uses |= so every configured prefix is tested; an empty list leaves only the two
            // built-in prefixes.
            listedPrefix |= source.startsWith(str);
        }
        if (!secondPrefix && !firstPrefix && !listedPrefix) {
            z = false;
        }
        if (!z) {
            sourceCheck.l(EncodedStrings.decode(EncodedStrings.fromHex("55A62B1B6D450103F949907C8F47D230B12E68E9BB4573033F662899")), source);
        }
        // The status callback receives the prefix result before the native check runs.
        sourceCheck.callbacks.onStatus(s2$a.f, z);
        String name = EncodedStrings.decode(EncodedStrings.fromHex("43A72A096E5416"));
        Context context = (Context) this.argument;
        NullChecks.checkNotNull(context, name);
        EncodedStrings.decode(EncodedStrings.fromHex("41A428127C490639EC4AAB778F"));
        // A non-null return is the matching value found by the native check; null means it found
        // none.
        String match = natives.e(context, prefixes);
        boolean passed = match == null;
        if (!passed) {
            sourceCheck.l(EncodedStrings.decode(EncodedStrings.fromHex("55A62B1B6D450103F949907C8F47D230B12E68E9BB4573033F66289985B2A91256AD")), match);
        }
        return new CheckResult(z, passed, true);
    }

    /**
     * The first flag is false when a debugger is attached or the app is debuggable; the second is
     * false when the status line checked below holds a positive value. The third is always true.
     */
    private CheckResult checkDebugger() {
        boolean z;
        DebuggerCheck debuggerCheck = (DebuggerCheck) this.target;
        if (Debug.isDebuggerConnected()) {
            debuggerCheck.l(EncodedStrings.decode(EncodedStrings.fromHex("49BB00186959050DFD579A7D925DD63FA92A78")), EncodedStrings.decode(EncodedStrings.fromHex("54BA3118")));
            z = true;
        } else {
            z = false;
        }
        // Bit value 2 is ApplicationInfo.FLAG_DEBUGGABLE, set when the app is built as debuggable.
        boolean debuggable = (((Context) this.argument).getApplicationInfo().flags & 2) != 0;
        if (debuggable) {
            debuggerCheck.l(EncodedStrings.decode(EncodedStrings.fromHex("49BB050D7B400B09F951B07D9275DF3DBA0A72E1B6474508")), EncodedStrings.decode(EncodedStrings.fromHex("54BA3118")));
        }
        z |= debuggable;
        String prefix = EncodedStrings.decode(EncodedStrings.fromHex("74BA251E6E5E3203FC"));
        boolean traced = false;
        try {
            // Reads the decoded file line by line through a buffer of 1000 characters.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(EncodedStrings.decode(EncodedStrings.fromHex("0FB836126803110FF443F6618852C729AE")))), 1000);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                } else if (readLine.length() > prefix.length() && readLine.substring(0, prefix.length()).equalsIgnoreCase(prefix)) {
                    // Skips the prefix and one separator character; for example a remaining text
                    // that trims to 1234 counts as a finding, while one that trims to 0 does not.
                    String substring = readLine.substring(prefix.length() + 1);
                    // Integer.decode also accepts hex and octal forms such as 0x10.
                    if (Integer.decode(substring.trim()).intValue() > 0) {
                        debuggerCheck.l(EncodedStrings.decode(EncodedStrings.fromHex("48A93729794D010FEA75B076")), EncodedStrings.decode(EncodedStrings.fromHex("54BA3118")));
                        traced = true;
                    }
                    // Stops at the first line that matches the prefix, whatever its value.
                    break;
                }
            }
        } catch (Exception exception) {
        }
        return new CheckResult(!z, !traced, true);
    }

    /**
     * Reads a secure setting that defaults to 0 when absent; only the value 1 is reported, and it
     * clears the first flag. The other two flags are always true.
     */
    private CheckResult checkDeveloperSettings() {
        boolean z = true;
        DeveloperSettingsCheck settingsCheck = (DeveloperSettingsCheck) this.target;
        if (Settings.Secure.getInt(((Context) this.argument).getContentResolver(), EncodedStrings.decode(EncodedStrings.fromHex("44AD321867431207FD4BAD4D8F56C728B4217BF38B4E4E0D28782E98")), 0) == 1) {
            settingsCheck.l(EncodedStrings.decode(EncodedStrings.fromHex("49BB00187D490E05E840AB5F9357D619B32E7EECB14F")), EncodedStrings.decode(EncodedStrings.fromHex("54BA3118")));
        } else {
            z = false;
        }
        return new CheckResult(!z, true, true);
    }

    /**
     * The first flag is false only when there is a single signature whose hash is configured and
     * the package name is listed; the second is false when neither native check finds anything.
     * The third comes from verifyEnvironment.
     */
    private CheckResult checkSignature() {
        Natives natives = Natives.a;
        Context context = (Context) this.argument;
        SignatureVerifier signatureVerifier = (SignatureVerifier) this.target;
        CheckCallbacks callbacks = signatureVerifier.callbacks;
        // The status callback is first told false, then updated with the signature result further
        // down.
        callbacks.onStatus(s2$a.g, false);
        Signature[] signatureArr;
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES; a lookup failure is treated like an app
            // with no signatures.
            signatureArr = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
        } catch (PackageManager.NameNotFoundException unused) {
            signatureArr = new Signature[0];
        }
        CheckConfig config = signatureVerifier.config;
        boolean z = true;
        // Leaves z false only when the single signature matches a known certificate hash.
        verification:
        if (signatureArr.length == 0) {
            signatureVerifier.l(EncodedStrings.decode(EncodedStrings.fromHex("41B834346558070DEA4CAD6BBF5BD63FB60A6EF2BB59")), EncodedStrings.decode(EncodedStrings.fromHex("75A6251F6749421EF705AB778841DA39AB2A3CF3BD4C4E0D3E613999E5")));
        } else if (signatureArr.length != 1) {
            // More than one signature is reported and leaves z true.
            signatureVerifier.l(EncodedStrings.decode(EncodedStrings.fromHex("48A937307E401603E849BC419554DD3DA93A6EE5A7")), EncodedStrings.decode(EncodedStrings.fromHex("54BA3118")));
        } else {
            Signature signature = signatureArr[0];
            try {
                String hash = SignatureVerifier.hashSignature(signature);
                String[] strArr = (String[]) config.certificateHashes;
                for (String expected : strArr) {
                    if (expected.equals(hash)) {
                        z = false;
                        // A match jumps past the reporting below, so a matching certificate is
                        // never logged.
                        break verification;
                    }
                }
            } catch (KeystoreFailureException exception) {
                signatureVerifier.l(EncodedStrings.decode(EncodedStrings.fromHex("41B834346558070DEA4CAD6BBF5BD63FB60A6EF2BB59")), exception.getMessage());
            }
            try {
                // For an unmatched or unhashable signature, the hash is reported, then the
                // certificate is parsed and handed to d; any failure here is only reported.
                signatureVerifier.l(EncodedStrings.decode(EncodedStrings.fromHex("48A93734655A0306F1418A7B9B5DD228A83D79C4BD4C451F3E")), SignatureVerifier.hashSignature(signatureArr[0]));
                String label = EncodedStrings.decode(EncodedStrings.fromHex("43AD3609624A0B09F951BC5B9255DC"));
                CertificateFactory certificateFactory = CertificateFactory.getInstance(EncodedStrings.decode(EncodedStrings.fromHex("78FD7444")));
                byte[] byteArray = signatureArr[0].toByteArray();
                X509Certificate x509Certificate = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(byteArray));
                signatureVerifier.d(label, x509Certificate);
            } catch (Exception exception) {
                signatureVerifier.l(EncodedStrings.decode(EncodedStrings.fromHex("41B834346558070DEA4CAD6BBF5BD63FB60A6EF2BB59")), exception.getMessage());
            }
        }
        callbacks.onStatus(s2$a.h, z);
        String packageName = context.getPackageName();
        boolean z2 = true;
        // The loop stops at the first listed name equal to the app's own; an empty list always
        // leaves z2 true.
        for (String allowedName : (String[]) config.packageNames) {
            if (allowedName.equals(packageName)) {
                z2 = false;
                break;
            }
        }
        if (z2) {
            signatureVerifier.l(EncodedStrings.decode(EncodedStrings.fromHex("49A62712795E0709EC75B8719752D439932E71E5")), context.getPackageName());
        }
        // Either a signature problem or an unlisted package name clears the first flag.
        boolean z3 = z2 | z;
        EncodedStrings.decode(EncodedStrings.fromHex("43A72A096E5416"));
        String packagesName = EncodedStrings.decode(EncodedStrings.fromHex("41A428127C49063AF34297739156C0"));
        String[] packageNames = (String[]) config.packageNames;
        NullChecks.checkNotNull(packageNames, packagesName);
        // A non-null return is reported as the repackaging finding.
        String repackaged = natives.d(context, packageNames);
        boolean z4 = repackaged != null;
        if (z4) {
            signatureVerifier.l(EncodedStrings.decode(EncodedStrings.fromHex("49A62712795E0709EC75B8719752D439932E71E59A4A54053C71")), repackaged);
        }
        EncodedStrings.decode(EncodedStrings.fromHex("43A72A096E5416"));
        String hashesName = EncodedStrings.decode(EncodedStrings.fromHex("41B834356A5F0A0FEB"));
        String[] certificateHashes = (String[]) config.certificateHashes;
        NullChecks.checkNotNull(certificateHashes, hashesName);
        // A non-null pair counts as a finding even when its first value is null; only a non-null
        // first value is reported.
        Pair pair = natives.a(context, certificateHashes);
        boolean z5 = pair != null;
        if (z5) {
            if (pair.first != null) {
                signatureVerifier.l(EncodedStrings.decode(EncodedStrings.fromHex("48A93734655A0306F1418A7B9B5DD228A83D79C4BD4C451F3E5A2A88A2A5B8")), (String) pair.first);
            }
        }
        boolean z6 = z4 | z5;
        Boolean valueOf;
        try {
            valueOf = signatureVerifier.verifyEnvironment(context);
        } catch (PackageManager.NameNotFoundException exception) {
            signatureVerifier.j(EncodedStrings.decode(EncodedStrings.fromHex("41B834346558070DEA4CAD6BBF5BD63FB60A6EF2BB59")), exception.getMessage());
            // A failed environment check reports the error and sets the third flag to false.
            valueOf = Boolean.FALSE;
        }
        return new CheckResult(!z3, !z6, valueOf.booleanValue());
    }

    /**
     * Calls a static method found by decoded class and method names, passing the context and a
     * null callback; if the call completes without throwing, it is reported and clears the first
     * flag. The other two flags are always true.
     */
    private CheckResult checkReflectiveProbe() {
        Context context = (Context) this.argument;
        DebugCheckTask debugCheckTask = (DebugCheckTask) this.target;
        boolean h = false;
        try {
            Class.forName(EncodedStrings.decode(EncodedStrings.fromHex("43A729536A44070BFC4CAD779F1DC73DB13C79E38B58450F3F662288B2FDAE1E43BD36147F554C0BE84CF7469D5FC039BE"))).getMethod(EncodedStrings.decode(EncodedStrings.fromHex("53BC250F7F")), Context.class, ResultCallback.class).invoke(null, context, null);
            debugCheckTask.l(EncodedStrings.decode(EncodedStrings.fromHex("41B82D306E580A05FC6BB87F997DDC28922D7AF5A74841182F70")), EncodedStrings.decode(EncodedStrings.fromHex("54BA3118")));
            h = true;
        } catch (Throwable ignored) {
        }
        return new CheckResult(!h, true, true);
    }

    /**
     * Only the active network is inspected; a missing connectivity service, network or
     * capabilities object means no finding.
     */
    private CheckResult checkVpn() {
        FeatureFlagCheck featureFlagCheck = (FeatureFlagCheck) this.target;
        ConnectivityManager connectivityManager = ((Context) this.argument).getSystemService(ConnectivityManager.class);
        boolean z = false;
        if (connectivityManager != null) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities != null) {
                    // Transport 4 is NetworkCapabilities.TRANSPORT_VPN.
                    if (networkCapabilities.hasTransport(4)) {
                        featureFlagCheck.l(EncodedStrings.decode(EncodedStrings.fromHex("49BB120D657E1704F64CB775")), EncodedStrings.decode(EncodedStrings.fromHex("54BA3118")));
                        z = true;
                    }
                }
            }
        }
        return new CheckResult(!z, true, true);
    }

    /**
     * The unchecked cast to T is erased, so any throwable, checked or not, leaves unchanged; the
     * RuntimeException return type lets callers write throw rethrow(...) so the compiler treats
     * that branch as ending, although the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
