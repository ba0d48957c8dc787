/*
 * Packs three jobs, each read from the untyped fields set at construction. a() schedules a
 * Callable or Runnable on an executor after a delay. apply starts an eligibility or visit-cost
 * retry with the stored arguments. execute counts an upload attempt for stored events, purges
 * events that reached the retry limit and records when the next upload may run. Every method casts
 * the fields, so it relies on the constructor having stored objects of the right types.
 */
package com.taldavo.sdk.internal.consumer;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taldavo.sdk.internal.api.ConsumerAPI;
import com.taldavo.sdk.internal.api.VisitAPI;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import eventstore.SqlEventStore;
import guard.CriticalSection;
import operations.NextCallTimeRecorder;
import reactive.Mapper;
import transport.TransportContext;
import upload.Uploader;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class EventRetryTask implements
        Mapper,
        com.google.firebase.concurrent.g_2,
        CriticalSection {
    public final int kind;
    public final Object operand;
    public final Object payload;
    public final long argument;
    public final Object target;

    /**
     * Arguments are stored out of parameter order: the first goes to payload, the second to
     * operand, the third to target and the long to argument, which is the layout apply and execute
     * read.
     */
    public EventRetryTask(Object target, Object payload, Object argument, long argument2, int kind) {
        this.kind = kind;
        this.payload = target;
        this.operand = payload;
        this.target = argument;
        this.argument = argument2;
    }

    /**
     * Stores the executor in payload, the job in operand, the delay in argument and its TimeUnit
     * in target, the layout that a() reads.
     */
    public EventRetryTask(com.google.firebase.concurrent.f_2 executor, Object operand,
                          long delay, TimeUnit unit, int kind) {
        this.kind = kind;
        this.payload = executor;
        this.operand = operand;
        this.argument = delay;
        this.target = unit;
    }

    @Override
    public ScheduledFuture a(androidx.biometric.a_2 argument) {
        // The default kind wraps operand as a Callable and kind 2 wraps it as a Runnable. Both
        // schedule on the executor's b field with the stored delay, for example 500 with
        // MILLISECONDS.
        switch (this.kind) {
            default: {
                com.google.firebase.concurrent.f_2 executor = (com.google.firebase.concurrent.f_2) this.payload;
                executor.getClass();
                com.google.firebase.concurrent.e_2 task = new com.google.firebase.concurrent.e_2(executor, (Callable) this.operand, argument);
                long l = this.argument;
                TimeUnit timeUnit = (TimeUnit) this.target;
                return executor.b.schedule(task, l, timeUnit);
            }
            case 2: {
                com.google.firebase.concurrent.f_2 executor = (com.google.firebase.concurrent.f_2) this.payload;
                executor.getClass();
                com.google.firebase.concurrent.d_2 task = new com.google.firebase.concurrent.d_2(executor, (Runnable) this.operand, argument, 1);
                long l = this.argument;
                TimeUnit timeUnit = (TimeUnit) this.target;
                return executor.b.schedule(task, l, timeUnit);
            }
        }
    }

    @Override
    public Object apply(Object object) {
        // Kind 0 retries the eligibility check and any other kind retries the visit-cost fetch.
        // The incoming object must be a Long, which is passed as the helper's last argument.
        switch (this.kind) {
            case 0: {
                ConsumerSubscriptionManagerImpl manager = (ConsumerSubscriptionManagerImpl) this.payload;
                ConsumerAPI api = (ConsumerAPI) this.operand;
                String value = (String) this.target;
                return ConsumerSubscriptionManagerImpl.checkEligibilityStatusWithRetry(manager, api, value, this.argument, (Long) object);
            }
            default: {
                VisitManagerImpl manager = (VisitManagerImpl) this.payload;
                VisitAPI api = (VisitAPI) this.operand;
                String value = (String) this.target;
                return VisitManagerImpl.fetchVisitCostWithRetry(manager, api, value, this.argument, (Long) object);
            }
        }
    }

    @Override
    public Object execute() {
        Uploader uploader = (Uploader) this.payload;
        SqlEventStore eventStore = (SqlEventStore) uploader.eventStore;
        eventStore.getClass();
        Iterable events = (Iterable) this.operand;
        // With no events the attempt update is skipped, but the next call time below is still
        // recorded.
        if (events.iterator().hasNext()) {
            // Ids come from SqlEventStore.toIdList, so each listed event gets one more attempt
            // counted.
            String update = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + SqlEventStore.toIdList(events);
            SQLiteDatabase database = eventStore.getDatabase();
            // The update, the count and the delete run in one transaction.
            // setTransactionSuccessful is reached only if none of them throws, and otherwise
            // endTransaction discards the attempt counts and deletions together.
            database.beginTransaction();
            try {
                database.compileStatement(update).execute();
                // Events that reached the retry limit are reported as dropped and removed.
                Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name",
                        null);
                try {
                    while (cursor.moveToNext()) {
                        int count = cursor.getInt(0);
                        String transportName = cursor.getString(1);
                        eventStore.recordDroppedEvents(count, LogEventDropped.Reason.MAX_RETRIES_REACHED, transportName);
                    }
                } finally {
                    cursor.close();
                }
                // Deletes the same rows just counted, inside the same transaction, so the dropped
                // counts match the deleted events.
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        // The next call time is the clock value plus the stored offset, for example 1000 + 30000 =
        // 31000. It is recorded for the transport context through a separate inTransaction call.
        long nextCallTime = uploader.clock.getTime() + this.argument;
        eventStore.inTransaction(new NextCallTimeRecorder(nextCallTime, (TransportContext) this.target));
        return null;
    }
}
