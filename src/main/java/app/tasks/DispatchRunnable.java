/*
 * Wraps one of twenty deferred actions in a Runnable. The constructor stores a kind code and two
 * untyped operands, and run() switches on kind, casts target and arg to the types that branch
 * expects, and makes a single call or a short sequence of calls. Each kind must be paired with
 * operands of the matching types, or run() fails with a ClassCastException. Kinds 0 through 19
 * each have their own branch, and any other value, including a negative one, falls to the default
 * branch. The fields are final, so an instance can be posted to any handler or executor after it
 * is built.
 */
package app.tasks;

import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.StrictMode;

import androidx.appcompat.widget.z2_2;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.aheaditec.freerasp.FreeraspPlugin;
import com.capacitorjs.plugins.splashscreen.SplashScreen;
import com.obleto.clh.view.plugins.Biometric;
import com.obleto.clh.view.plugins.SamsungHealthPlugin;
import com.obleto.clh.view.plugins.samsung.SHQueryProcessor;
import com.obleto.clh.view.plugins.samsung.SHStepDailyTrendQueryProcessor;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.getcapacitor.cordova.MockCordovaWebViewImpl;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.measurement.r1_2;

import executors.OrderedExecutor;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.apache.cordova.NativeToJsMessageQueue;

import security.CheckConfiguration;
import security.CheckQueue;
import security.CheckResult;
import security.ScheduledCheck;
import app.security.ScheduledHeartbeat;
import app.security.SecurityCheck;

import callbacks.CheckCallback;
import completion.CompletionSource;
import components.LazyValueSet;
import components.OptionalValueProvider;
import futures.BaseFuture;
import inject.ValueProvider;
import pairs.PairConsumer;
import pairs.ValuePair;
import perf.PreferenceCache;
import splash.SplashViewProvider;
import strings.StringDecoder;
import app.security.ThreatEvent;

public final class DispatchRunnable implements Runnable {

    /**
     * target and arg are typed only as Object; what each one holds depends entirely on kind.
     */
    public final Object target;
    public final Object arg;
    public final int kind;

    public DispatchRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((TypefaceCallback) target).onTypefaceReady((Typeface) arg);
                return;
            case 1: {
                ProfileInstallerInitializer p0 = (ProfileInstallerInitializer) target;
                p0.getClass();
                // The handler is bound to the main looper, so the posted task runs on the main
                // thread.
                Handler handler = androidx.profileinstaller.j_2.a(android.os.Looper.getMainLooper());
                // max(1000, 1) is 1000, so nextInt returns 0..999 and the task fires 5000 to 5999
                // ms later; for example, a draw of 347 gives a delay of 5347 ms.
                int randomMilliseconds = new java.util.Random().nextInt(java.lang.Math.max(1000, 1));
                Context context = (Context) arg;
                handler.postDelayed(
                        new androidx.profileinstaller.g_2(context, 0),
                        randomMilliseconds + 5000);
                return;
            }
            case 2: {
                com.aheaditec.talsec_security.security.runner.g_2 runner = (com.aheaditec.talsec_security.security.runner.g_2) target;
                // Only checks that are not null and not yet started get started, so running this
                // branch again does not restart any check.
                for (SecurityCheck check : (ArrayList<SecurityCheck>) runner.a.a()) {
                    if (check != null && !check.isStarted()) {
                        check.start((Context) arg);
                    }
                }
                com.aheaditec.talsec_security.security.runner.e_2 runnerState = runner.b;
                ((com.aheaditec.talsec_security.security.runner.d_2) ((com.aheaditec.talsec_security.security.runner.e_2) runnerState.d).c)
                        .getClass();
                CheckConfiguration configuration = (CheckConfiguration) runnerState.b;
                CheckCallback callback = (CheckCallback) configuration.callback;
                ((com.aheaditec.talsec_security.security.runner.e_2) runnerState.d).getClass();
                r1_2 measurementState = (r1_2) runnerState.c;
                boolean stateFlag = runnerState.a;
                // Builds a scheduled check from the runner state's configuration, measurement
                // state, callback and flag, then appends it to the queue's pending list; nothing
                // in this branch executes it.
                ScheduledCheck scheduledCheck = new ScheduledCheck(configuration, measurementState, callback, stateFlag);
                ((CheckQueue) runnerState.e).pending.add(scheduledCheck);
                return;
            }
            case 3:
                Biometric.runAuthentication((Biometric) target, (PluginCall) arg);
                return;
            case 4:
                SHQueryProcessor.resolveCall((PluginCall) target, (JSObject) arg);
                return;
            case 5:
                SHQueryProcessor.resolveSavedCall((SamsungHealthPlugin) target, (JSObject) arg);
                return;
            case 6:
                SHStepDailyTrendQueryProcessor.resolveStepResponses((SHStepDailyTrendQueryProcessor) target, (PluginCall) arg);
                return;
            case 7:
                MockCordovaWebViewImpl.CapacitorEvalBridgeMode.a((MockCordovaWebViewImpl.CapacitorEvalBridgeMode) target,
                        (NativeToJsMessageQueue) arg);
                return;
            case 8: {
                com.google.firebase.concurrent.a_2 prioritizedRunnable = (com.google.firebase.concurrent.a_2) target;
                // The wrapper's priority, and its strict-mode policy when one is set, are applied
                // to the current thread before the wrapped task runs. The shown code does not
                // restore them afterwards.
                android.os.Process.setThreadPriority(prioritizedRunnable.c);
                StrictMode.ThreadPolicy tp = prioritizedRunnable.d;
                if (tp != null)
                    StrictMode.setThreadPolicy(tp);
                ((Runnable) arg).run();
                return;
            }
            case 9: {
                Callable<Object> callable = (Callable<Object>) target;
                androidx.biometric.a_2 completer = (androidx.biometric.a_2) arg;
                try {
                    Object result = callable.call();
                    com.google.firebase.concurrent.h future = (com.google.firebase.concurrent.h) completer.b;
                    future.getClass();
                    // A null result is swapped for NULL_RESULT because the compare-and-set treats
                    // null as the not-yet-completed state. Only the first setter wins that
                    // compare-and-set, and complete() runs only for that winner.
                    if (result == null)
                        result = BaseFuture.NULL_RESULT;
                    if (BaseFuture.VALUE_UPDATER.compareAndSetValue(future, null, result)) {
                        BaseFuture.complete(future);
                    }
                } catch (Exception e) {
                    // Anything thrown inside the try, whether by call() or by the completion
                    // steps, is passed to the completer instead of propagating to the executor.
                    completer.x(e);
                }
                return;
            }
            case 10: {
                CompletionSource listener = (CompletionSource) arg;
                com.google.firebase.messaging.n task = (com.google.firebase.messaging.n) target;
                task.getClass();
                try {
                    // The result of task.a() goes to the listener, and an exception from it
                    // becomes the listener's failure.
                    listener.setResult(task.a());
                } catch (Exception e) {
                    listener.setException(e);
                }
                return;
            }
            case 11: {
                PairConsumer iface = (PairConsumer) target;
                iface.getClass();
                ValuePair pair = (ValuePair) arg;
                iface.accept(pair.first, pair.second);
                return;
            }
            case 12: {
                OrderedExecutor guard = (OrderedExecutor) target;
                Runnable runnable = (Runnable) arg;
                guard.getClass();
                // scheduleNext sits in finally, so the next queued task is dispatched even when
                // this one throws, and the executor's chain never stalls on a failure.
                try {
                    runnable.run();
                } finally {
                    guard.scheduleNext();
                }
                return;
            }
            case 13: {
                SplashViewProvider splashScreenViewProvider = (SplashViewProvider) target;
                com.capacitorjs.plugins.splashscreen.c_2 finalListener = (com.capacitorjs.plugins.splashscreen.c_2) arg;
                // The splash view is raised above its siblings before it is handed to
                // SplashScreen.i along with the listener's a field.
                splashScreenViewProvider.impl.getView().bringToFront();
                SplashScreen.i(finalListener.a, splashScreenViewProvider);
                return;
            }
            case 14: {
                OptionalValueProvider provider = (OptionalValueProvider) target;
                ValueProvider providerInfo = (ValueProvider) arg;
                // provide may succeed only once. Any delegate other than EMPTY_DELEGATE means a
                // value was already supplied, so a second call throws.
                if (provider.delegate != OptionalValueProvider.EMPTY_DELEGATE) {
                    throw new IllegalStateException("provide() can be called only once.");
                } else {
                    com.taldavo.sdk.internal.b.m_2 lazyComponentDispatcher;
                    // The handler is read and cleared and the delegate is set under the provider's
                    // lock, so another synchronized reader never sees the new delegate alongside
                    // the old handler.
                    synchronized (provider) {
                        lazyComponentDispatcher = provider.handler;
                        provider.handler = null;
                        provider.delegate = providerInfo;
                    }
                    // getClass on the saved handler throws NullPointerException if the handler was
                    // already null.
                    lazyComponentDispatcher.getClass();
                }
                return;
            }
            case 15: {
                LazyValueSet deferredBufferSnapshot = (LazyValueSet) target;
                ValueProvider providerInfo = (ValueProvider) arg;
                synchronized (deferredBufferSnapshot) {
                    // A null values list means the set has not been materialized yet, so the
                    // provider is kept for later. Otherwise its value is fetched immediately,
                    // still under the lock.
                    if (deferredBufferSnapshot.values == null) {
                        deferredBufferSnapshot.providers.add(providerInfo);
                    } else {
                        deferredBufferSnapshot.values.add(providerInfo.get());
                    }
                }
                return;
            }
            case 16: {
                // jobFinished is called with false, so the job is reported done without asking the
                // scheduler to reschedule it.
                int schedulerState = JobInfoSchedulerService.a;
                ((JobInfoSchedulerService) target).jobFinished((JobParameters) arg, false);
                return;
            }
            case 17: {
                ThreatEvent event = (ThreatEvent) arg;
                // Forwards the threat event to the plugin's static handler c.
                FreeraspPlugin.c((FreeraspPlugin) target, event);
                return;
            }
            case 18: {
                Context context = (Context) target;
                com.google.firebase.messaging.s_2 taskRunner = (com.google.firebase.messaging.s_2) arg;

                // The executor is shut down in finally, whether the client setup succeeds or
                // fails.
                ExecutorService executor = (ExecutorService) taskRunner.e;

                try {
                    z2_2 appSetIdClient = android.support.v4.media.session.a_2.j(context);
                    taskRunner.b(appSetIdClient);
                    taskRunner.g(appSetIdClient);
                } catch (Exception e) {
                    String failureMessage = StringDecoder.decode(StringDecoder.parse("64AD321468492B0EFD4BAD7B9A5AD62EAE"));
                    String failureTag = StringDecoder.decode(StringDecoder.parse("75A6251F6749421EF705BE778813D535B32879F2A45949023E7139DCA2BDAE0F41A6271825"));
                    // Release every thread still waiting on the latch
                    CountDownLatch latch = (CountDownLatch) taskRunner.d;
                    long latchCount = latch.getCount();
                    long i = 0;
                    // The loop runs count + 1 times, so a count of 2 gives 3 countDown calls;
                    // calls made after the count reaches zero have no effect, so the latch ends at
                    // zero.
                    while (i <= latchCount) {
                        latch.countDown();
                        i++;
                    }
                } finally {
                    executor.shutdown();
                }
                return;
            }
            case 19: {
                ScheduledHeartbeat heartbeat = (ScheduledHeartbeat) target;
                // Holding the heartbeat's lock keeps the record, the result and processResult
                // together as one step for other code that synchronizes on it.
                synchronized (heartbeat) {
                    // Elapsed time comes from nanoTime converted to milliseconds, which is
                    // monotonic, unlike wall-clock time. It covers record() and the result
                    // construction.
                    long startTime = System.nanoTime() / 1_000_000L;
                    heartbeat.record(StringDecoder.decode(StringDecoder.parse("45B0211E7E580B05F676AD738856")), (String) arg);
                    CheckResult result = new CheckResult(false, true, true);
                    result.timestamp = System.nanoTime() / 1_000_000L - startTime;
                    heartbeat.processResult(result);
                }
                return;
            }
            default: {
                PreferenceCache traceManager = (PreferenceCache) target;
                Context context = (Context) arg;
                // Preferences are opened at most once, and only when a context is supplied. Mode 0
                // is MODE_PRIVATE, and both paths return without any further work.
                if (traceManager.preferences == null && context != null) {
                    traceManager.preferences = context.getSharedPreferences("FirebasePerfSharedPrefs", 0);
                    return;
                }
                return;
            }
        }
    }
}
