/*
 * Bundles four untyped arguments with a kind code so that one Runnable can carry three different
 * deferred calls: animating the splash on a host, invoking a plugin method through the Bridge, or
 * scheduling an event on a transport backend. Each case casts the four fields to its own types, so
 * callers must pass them in that order; a mismatch throws ClassCastException when run is called.
 */
package com.capacitorjs.plugins.splashscreen;

import android.animation.Animator;

import backends.TransportBackend;
import com.taldavo.sdk.internal.tasks.IndexedTask;
import com.getcapacitor.Bridge;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginHandle;

import transport.EventContext;
import transport.EventRecord;

import ui.SplashHost;

import java.util.logging.Logger;

// Runs one of several queued actions, selected by kind.
public final class SplashScreenActionTask implements Runnable {
    /**
     * Kind 0 selects the splash animation, kind 1 the plugin method call, and any other value the
     * event scheduling branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public SplashScreenActionTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SplashScreen.animateOnHost((SplashScreen) this.first, (SplashHost) this.second, (SplashScreenSettings) this.third, (Animator.AnimatorListener) this.fourth);
                return;
            case 1:
                Bridge.callPluginMethod((Bridge) this.first, (PluginHandle) this.second, (String) this.third, (PluginCall) this.fourth);
                return;
            // Negative kinds and kinds of 2 or more all land here. Failures in this branch go to
            // the callback instead of propagating, and a null argument to onScheduled signals
            // success.
            default:
                scheduling.EventScheduler scheduler = (scheduling.EventScheduler) this.first;
                EventContext context = (EventContext) this.second;
                callbacks.ScheduleCallback callback = (callbacks.ScheduleCallback) this.third;
                EventRecord event = (EventRecord) this.fourth;
                Logger logger = scheduling.EventScheduler.LOGGER;
                try {
                    TransportBackend backend = scheduler.registry.get(context.backendName);
                    // A missing backend is reported as IllegalArgumentException, both logged and
                    // passed to the callback, and nothing is scheduled.
                    if (backend == null) {
                        String format = String.format("Transport backend '%s' is not registered", context.backendName);
                        logger.warning(format);
                        callback.onScheduled(new IllegalArgumentException(format));
                    } else {
                        ((store.GuardedStore) scheduler.workGuard).runGuarded(new IndexedTask(scheduler, context, ((backendimpl.DecoratingBackend) backend).decorate(event), 7));
                        // Reached once runGuarded returns, after the backend has decorated the
                        // event and the result has been wrapped in an IndexedTask.
                        callback.onScheduled(null);
                    }
                } catch (Exception exception) {
                    logger.warning("Error scheduling event " + exception.getMessage());
                    callback.onScheduled(exception);
                }
                return;
        }
    }
}
