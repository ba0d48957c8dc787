/*
 * Bundles many small callbacks into one class. Each instance holds a target object and a kind
 * number. Each interface method casts the target and, where one method serves several roles,
 * switches on kind to choose the behaviour. The kinds used here cover a device key and
 * stored-value check (24), a heartbeat time check, error formatting and retry handling (3, 4),
 * event-store maintenance (17 to 19, 22), and task-completion hooks (6, 10, 11). Callers must pair
 * each kind with a target of the matching type, since most branches cast the target without
 * checking it.
 */
package com.taldavo.sdk.internal.visit.callback;

import a3.f0_2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.e3_2;

import com.taldavo.sdk.internal.consumer.ComponentDispatcher;
import com.taldavo.sdk.internal.entity.wrapper.VisitWrapper;
import com.taldavo.sdk.internal.util.ErrorFormatter;
import com.taldavo.sdk.internal.util.RetryWithDelay;
import com.taldavo.sdk.internal.visitconsole.view.FadeOutCoordinatorLayout;
import com.capacitorjs.plugins.pushnotifications.PushNotificationsPlugin;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped$Reason;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.c0_2;
import com.google.firebase.messaging.e0_2;
import com.google.firebase.messaging.s_2;
import com.google.firebase.messaging.z_2;
import com.salesforce.android.chat.ui.internal.chatfeed.ChatFeedTransferUIManager;
import com.salesforce.android.chat.ui.internal.chatfeed.model.ChatBotTransferWaitingIndicator;

import d4.h;

import java.io.IOException;
import java.security.KeyStore;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;

import k5.q_2;

import n2.k_2;

import o2.i;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

import q7.n;

import app.security.i0_2;
import app.security.j0_2;
import app.security.l0_2;
import app.security.o_2;
import app.security.y0_2;

public final class TaskDispatcher implements q7.f_2, e3_2, n, q7.a_2, d4.d_2, m0.d_2, d4.f_2, d4.a_2, ChatBotTransferWaitingIndicator.OnCancelListener, h, k5.e_2, p2.b_2, o2.g_2, EventListener.Factory, com.aheaditec.talsec_security.security.runner.b_2 {
    /**
     * Chooses the branch in methods that serve several roles; methods with a single behaviour
     * ignore it. A value a switch does not list falls through to that switch's default branch.
     */
    public final int kind;
    /**
     * The object each callback acts on; its expected type depends on both kind and the method
     * being called.
     */
    public final Object target;

    public TaskDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public void runFadeOut() {
        FadeOutCoordinatorLayout.callFadeOutNow((FadeOutCoordinatorLayout) this.target);
    }

    /**
     * Fixes kind at 24 so that run takes the key pair branch; only the check object is kept as the
     * target.
     */
    public TaskDispatcher(j0_2 keyPairCheck, Context context) {
        this.kind = 24;
        this.target = keyPairCheck;
    }

    /**
     * Returns three flags in an o_2. In the key branch, the first is false when the stored value
     * changed and the other two negate the key state flags. In the heartbeat branch only the first
     * flag varies.
     */
    @Override
    public o_2 run() {
        switch (this.kind) {
            case 24: {
                j0_2 keyPairCheck = (j0_2) this.target;
                // A null current value skips the comparison entirely, so changed stays false.
                String currentValue = keyPairCheck.i.a();
                l0_2 keyLoader = keyPairCheck.h;
                // Compare the current value with the stored one; store it when none is stored yet
                boolean changed = false;
                if (currentValue != null) {
                    if (keyLoader.a.g(j3.f_2.a(j3.f_2.c("42A12A1962420535F94BBD60935AD703B42B")))) {
                        String storedValue = keyLoader.a.g(j3.f_2.a(j3.f_2.c("42A12A1962420535F94BBD60935AD703B42B"))) ? keyLoader.a.h(j3.f_2.a(j3.f_2.c("42A12A1962420535F94BBD60935AD703B42B"))) : null;
                        if (!currentValue.equals(storedValue)) {
                            // Reports the mismatch with both the stored and current values in the
                            // message and marks the result as changed; this branch does not
                            // overwrite the stored value.
                            keyPairCheck.l(j3.f_2.a(j3.f_2.c("44A1203C65481005F1419076BF5BD232BA2A")), j3.f_2.a(j3.f_2.c("6FA420472B")) + storedValue + j3.f_2.a(j3.f_2.c("0CE82A187C1642")) + currentValue);
                            changed = true;
                        }
                    } else {
                        // Only stores a value when none is stored yet, so a first run never
                        // reports a change.
                        keyLoader.a.f(j3.f_2.a(j3.f_2.c("42A12A1962420535F94BBD60935AD703B42B")), currentValue);
                    }
                }
                // Any failure while checking the key store counts as a passed check
                i0_2 keyState;
                try {
                    KeyStore keyStore = KeyStore.getInstance(j3.f_2.a(j3.f_2.c("61A6200F64450621FD5C8A669341D6")));
                    // load(null) initialises the key store without an input stream or password.
                    keyStore.load(null);
                    PublicKey publicKey = keyLoader.a();
                    // With no known public key, n is called with the key store and the state
                    // reports no problem.
                    if (publicKey == null) {
                        keyPairCheck.n(keyStore);
                        keyState = new i0_2(false, false);
                    } else if (!keyStore.containsAlias(j3.f_2.a(j3.f_2.c("74A9280E6E4F2003F641B07C9B")))) {
                        keyPairCheck.l(j3.f_2.a(j3.f_2.c("44A120366E55311EF757BC519452DD3BB8")), j3.f_2.a(j3.f_2.c("41A42D1C780C0C05EC05BF7D895DD7")));
                        keyPairCheck.n(keyStore);
                        keyState = new i0_2(false, true);
                    } else {
                        KeyStore.PrivateKeyEntry privateKeyEntry = null;
                        try {
                            // Failures while reading the entry are swallowed, so they end up in
                            // the null-entry branch below.
                            KeyStore.Entry entry = keyStore.getEntry(j3.f_2.a(j3.f_2.c("74A9280E6E4F2003F641B07C9B")), null);
                            if (entry instanceof KeyStore.PrivateKeyEntry) {
                                privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
                            }
                        } catch (Exception ignored) {
                        }
                        if (privateKeyEntry == null) {
                            keyPairCheck.n(keyStore);
                            keyState = new i0_2(false, false);
                        } else if (!j0_2.o(publicKey, privateKeyEntry, UUID.randomUUID().toString())) {
                            keyPairCheck.l(j3.f_2.a(j3.f_2.c("44A120366E55311EF757BC519452DD3BB8")), j3.f_2.a(j3.f_2.c("4BAD3D0D6A45104AF54CAA7F9D47D034")));
                            keyState = new i0_2(true, false);
                        } else {
                            keyState = new i0_2(false, false);
                        }
                    }
                } catch (Exception e) {
                    keyState = new i0_2(false, false);
                }
                // Example: a changed stored value plus a false result from o gives i0_2(true,
                // false), so the result is o_2(false, false, true).
                return new o_2(!changed, !keyState.a, !keyState.b);
            }
            default: {
                y0_2 scheduledHeartbeat = (y0_2) this.target;
                long createdAt = scheduledHeartbeat.g;
                long currentTimeMillis = System.currentTimeMillis();
                boolean timeValid;
                // A creation time in the future is only logged and still counts as valid.
                if (createdAt > currentTimeMillis) {
                    q.a_2.h("688A", "74A1291858550C09B84CAA6189569D72F3");
                    timeValid = true;
                } else if (currentTimeMillis - createdAt > 10000L) {
                    scheduledHeartbeat.l(j3.f_2.a(j3.f_2.c("43A7290D64420704EC6DBC738E47D139BC3B")), j3.f_2.a(j3.f_2.c("688A1B3344783D2CD7709756")));
                    timeValid = false;
                } else {
                    timeValid = true;
                }
                // Only the first flag varies here; the other two are always true.
                return new o_2(timeValid, true, true);
            }
        }
    }

    /**
     * Starts the sync task at once, with delay 0, only when e.b() holds, the task's h.a() is
     * non-null, and the task is not already marked as scheduled.
     */
    @Override
    public void a(Object obj) {
        FirebaseMessaging messaging = (FirebaseMessaging) this.target;
        z_2 syncTask = (z_2) obj;
        if (!messaging.e.b() || syncTask.h.a() == null) {
            return;
        }
        boolean scheduled;
        // Reads g under the task's monitor; e is called only after the lock is released.
        synchronized (syncTask) {
            scheduled = syncTask.g;
        }
        if (!scheduled) {
            syncTask.e(0L);
        }
    }

    /**
     * Kind 0 routes visit poll results to the poller; every other kind forwards the item to the
     * video visit view model.
     */
    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 0:
                VisitPoller.handlePollUpdateSafely((VisitPoller) this.target, (VisitWrapper) obj);
                return;
            default:
                com.taldavo.sdk.internal.conference.viewmodel.VideoVisitViewModel.dispatchVisitUpdate((com.taldavo.sdk.internal.conference.viewmodel.VideoVisitViewModel) this.target, obj);
                return;
        }
    }

    /**
     * Kinds 3 and 4 turn an error into a formatted value or a retry outcome. Every other kind
     * treats the input as a cursor over the per-transport old-event counts produced in execute
     * kind 18.
     */
    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 3:
                return ErrorFormatter.format((String) this.target, (Throwable) obj);
            case 4:
                return RetryWithDelay.handleError((RetryWithDelay) this.target, (Throwable) obj);
            default:
                Cursor cursor = (Cursor) obj;
                i store = (i) this.target;
                store.getClass();
                // Each row is (count, transport name), matching the column order of the COUNT(*),
                // transport_name query, and each is recorded as dropped for being too old. The
                // method returns null because only this side effect matters.
                while (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    String string = cursor.getString(1);
                    store.o(count, LogEventDropped$Reason.MESSAGE_TOO_OLD, string);
                }
                return null;
        }
    }

    /**
     * Kind 15 hands back the stored instance unchanged. Other kinds build a k6.c_2 from the
     * container and use the target as the key for the executor lookup.
     */
    @Override
    public Object b(com.google.firebase.crashlytics.internal.common.i0_2 container) {
        switch (this.kind) {
            case 15:
                return this.target;
            default:
                return new k6.c_2((Context) container.get(Context.class), ((d5.g_2) container.get(d5.g_2.class)).c(), container.c(q_2.a(k6.d_2.class)), container.b(g7.b_2.class), (Executor) container.d((q_2) this.target));
        }
    }

    /**
     * Runs when a task completes. Kind 6 hands the task to the push plugin, 10 passes the stored
     * intent to c0_2.b, 11 completes e0_2's b with null, and every other kind cancels the
     * scheduled future without interrupting a run already in progress.
     */
    @Override
    public void c(d4.i task) {
        switch (this.kind) {
            case 6:
                PushNotificationsPlugin.c((PushNotificationsPlugin) this.target, task);
                return;
            case 10:
                c0_2.b((Intent) this.target);
                return;
            case 11:
                ((e0_2) this.target).b.d(null);
                return;
            default:
                ((ScheduledFuture) this.target).cancel(false);
                return;
        }
    }

    /**
     * Each new call is passed, together with the stored listener, to Util.b, and its result
     * becomes that call's event listener.
     */
    @Override // okhttp3.EventListener.Factory
    public EventListener create(Call call) {
        return Util.b((EventListener) this.target, call);
    }

    /**
     * Ignores its argument and continues with the task that h3.a_2.n returns for the stored
     * target.
     */
    @Override
    public d4.i e(Object obj) {
        return h3.a_2.n((i7.d_2) this.target);
    }

    /**
     * The controller's return value tells the menu whether it consumed the click.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return com.taldavo.sdk.internal.visit.menu.VisitMenuController.handleMenuItemClick((com.taldavo.sdk.internal.visit.menu.VisitMenuController) this.target, menuItem);
    }

    /**
     * Runs one database job chosen by kind. Kinds 17 to 19 each run in one transaction, which
     * commits only if setTransactionSuccessful is reached; an exception before that makes
     * endTransaction in finally roll everything back.
     */
    @Override
    public Object execute() {
        Object obj = this.target;
        switch (this.kind) {
            case 17: {
                i store = (i) ((o2.c_2) obj);
                store.getClass();
                int defaultValue = k2.a_2.e;
                s_2 factory = new s_2(11);
                HashMap hashMap = new HashMap();
                SQLiteDatabase database = store.a();
                database.beginTransaction();
                try {
                    // Walks every row of log_event_dropped with a handler that receives the store,
                    // the empty map and the factory; the value i.G returns becomes the metrics
                    // result.
                    k2.a_2 metrics = (k2.a_2) i.G(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new com.taldavo.sdk.internal.consumer.RuntimeIntegrityCheck(store, hashMap, factory, 10));
                    database.setTransactionSuccessful();
                    return metrics;
                } finally {
                    database.endTransaction();
                }
            }
            case 18: {
                i store = (i) ((o2.d_2) obj);
                // Events older than the current time minus the age limit d are purged. For
                // example, a current time of 100000 and a limit of 60000 give a cutoff of 40000.
                long cutoff = store.b.a() - store.d.d;
                SQLiteDatabase database = store.a();
                database.beginTransaction();
                try {
                    String[] args = {String.valueOf(cutoff)};
                    // Before deleting, counts the affected rows per transport and records them as
                    // dropped through a kind 22 dispatcher (the default branch of apply). Both
                    // statements use the same condition in the same transaction, so every deleted
                    // event is counted.
                    i.G(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args), new TaskDispatcher(store, 22));
                    // The number of deleted rows becomes the job's result.
                    int delete = database.delete("events", "timestamp_ms < ?", args);
                    database.setTransactionSuccessful();
                    return Integer.valueOf(delete);
                } finally {
                    database.endTransaction();
                }
            }
            case 19: {
                i store = (i) ((n2.i) obj).i;
                SQLiteDatabase database = store.a();
                database.beginTransaction();
                try {
                    // Clears the dropped counts and stamps the upload time in one transaction, so
                    // a failure leaves both unchanged.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.b.a()).execute();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
            // Treats the target as a k_2 and calls c.a with 1 and false for each item that the
            // query on b returns.
            default: {
                k_2 policy = (k_2) obj;
                Iterator it = ((Iterable) ((i) policy.b).i(new ComponentDispatcher(27))).iterator();
                while (it.hasNext()) {
                    policy.c.a((i2.i) it.next(), 1, false);
                }
                return null;
            }
        }
    }

    /**
     * Unwraps a finished task holding a Bundle. Returns the registration id if present, otherwise
     * the unregistered value, and throws in every other case.
     */
    @Override
    public Object j(d4.i task) throws IOException {
        ((a2.c_2) this.target).getClass();
        d4.q_2 completedTask = (d4.q_2) task;
        Object result;
        synchronized (completedTask.a) {
            // Precondition: the task must already be complete; its completion flag is passed to
            // f0_2.l with that message.
            f0_2.l("Task is not yet complete", completedTask.c);
            if (completedTask.d) {
                throw new CancellationException("Task is already canceled.");
            }
            // An IOException failure is rethrown as it is; any other failure is wrapped in d4.g_2.
            if (IOException.class.isInstance(completedTask.f)) {
                throw IOException.class.cast(completedTask.f);
            }
            Exception failure = completedTask.f;
            if (failure != null) {
                throw new d4.g_2(failure);
            }
            result = completedTask.e;
        }
        Bundle bundle = (Bundle) result;
        // A null bundle, or one with no id, no unregistered value and no error, is reported as
        // SERVICE_NOT_AVAILABLE.
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String string = bundle.getString("registration_id");
        if (string == null) {
            String unregistered = bundle.getString("unregistered");
            if (unregistered == null) {
                String error = bundle.getString("error");
                // The error value RST maps to INSTANCE_ID_RESET; any other error string becomes
                // the exception message.
                if ("RST".equals(error)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (error != null) {
                    throw new IOException(error);
                }
                bundle.toString();
                new Throwable();
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            return unregistered;
        }
        return string;
    }

    @Override // com.salesforce.android.chat.ui.internal.chatfeed.model.ChatBotTransferWaitingIndicator.OnCancelListener
    public void onChatBotTransferCancelButtonSelected() {
        ChatFeedTransferUIManager.a((ChatFeedTransferUIManager) this.target);
    }
}
