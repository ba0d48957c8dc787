/*
 * Helpers used across the SDK: detecting a Robolectric test run, choosing the date to show for a
 * visit report, asking the platform whether touch exploration is on, and an executor that runs
 * tasks inline. The only shared state is the static AccessibilityManager, which is fetched once
 * and reused.
 */
package com.taldavo.sdk.internal.util;

import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import com.taldavo.sdk.entity.visit.VisitReport;
import com.taldavo.sdk.entity.visit.VisitSchedule;

import java.util.Date;
import java.util.concurrent.Executor;

/**
 * Utility class that offers some accessibility features.
 */
public class AccessibilityUtils {

    /**
     * Case-sensitive equality on a literal receiver, so a null fingerprint simply yields false.
     */
    public static boolean isRobolectric() {
        return "robolectric".equals(Build.FINGERPRINT);
    }

    /**
     * Get the Date by retrieving visit instance and get the epoch milliseconds from VisitSchedule.
     *
     * @param report  the VisitReport.
     * @return date of the VisitReport
     */
    public static Date getVisitDate(final VisitReport report) {
        if (report == null) {
            return null;
        }

        final long rawDate = report.getRawDate();
        final VisitSchedule schedule = report.getSchedule();
        Date visitDate = null;
        // -1 means the report carries no raw date; any other raw value wins over every schedule
        // time.
        if (rawDate != -1) {
            visitDate = new Date(rawDate);
        } else if (schedule != null) {
            long visitDateTime = schedule.getScheduledStartTime();
            Long startTime = schedule.getActualStartTime();
            Long waitingRoomTime = schedule.getWaitingRoomEntryTime();

            long now = System.currentTimeMillis();
            // Precedence is actual start, then waiting-room entry, then scheduled start. With
            // actual start null and waiting-room entry 1000, the result is Date(1000).
            if (startTime != null) {
                visitDateTime = startTime;
            } else if (waitingRoomTime != null) {
                visitDateTime = waitingRoomTime;
            }

            visitDate = new Date(visitDateTime);
        }

        // Reached only when the raw date is -1 and there is no schedule; the current time is used,
        // so a non-null report never yields null.
        if (visitDate == null) {
            return new Date();
        }

        return visitDate;
    }

    public static boolean isTouchExplorationActive(final Context context) {
        // Fetched from the first context passed in and kept; later calls ignore their context
        // argument.
        if (accessibilityManager == null) {
            accessibilityManager =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        }

        return accessibilityManager.isTouchExplorationEnabled();
    }

    /**
     * Runs each task directly on the calling thread.
     */
    @SuppressWarnings("unused")
    public static final class DirectExecutor implements Executor {
        /**
         * Runs the task synchronously on the caller's thread, so any exception from the task
         * propagates out of execute.
         */
        @Override
        public void execute(Runnable r) {
            r.run();
        }
    }

    private static AccessibilityManager accessibilityManager;
}
