/*
 * Sorts visit disposition strings into fixed, unmodifiable groups and tests membership with static
 * predicates; matching is exact and case-sensitive, and null or an unknown string makes every
 * predicate return false.
 */
package com.taldavo.sdk.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class DispositionUtil {

    private DispositionUtil() {
        // Throwing here makes even reflective instantiation fail, as the class has only static
        // members.
        throw new IllegalStateException("Utility class");
    }

    /**
     * Set describing unresolved {@link Visit}s.
     */
    public static final Set<String> UNRESOLVED = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("Unpublished", "Unscheduled", "Scheduled", "Parked", "PreVisitScreening", "InProgress", "PostVisitConversation", "ProviderWrapup", "ConsultingProviderWrappedUp")));

    /**
     * Set describing ended {@link Visit}s.
     */
    public static final Set<String> RESOLVED = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("MemberCanceled", "Declined", "ProviderResponseTimeout", "Bailed", "ProviderDisconnected", "Completed", "Error", "CollapseDeleted", "Deleted", "ProviderCanceled", "MemberDisconnected", "Expired")));

    /**
     * Set describing canceled {@link Visit}s.
     */
    public static final Set<String> CANCELED = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("Bailed", "ProviderDisconnected", "Declined", "ProviderCanceled", "MemberCanceled", "Expired")));

    /**
     * Set describing in-progress {@link Visit}s.
     */
    public static final Set<String> IN_PROGRESS = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("PreVisitScreening", "InProgress", "PostVisitConversation")));

    /**
     * Set describing expired {@link Visit}s.
     */
    public static final Set<String> EXPIRED = Collections.singleton("Expired");

    /**
     * Set describing wrap-up {@link Visit}s.
     */
    public static final Set<String> PROVIDER_WRAPUP = Collections.singleton("ProviderWrapup");

    /**
     * True for every resolved value plus InProgress, ProviderWrapup and PostVisitConversation;
     * PreVisitScreening, though in progress, returns false, as do Scheduled and Parked.
     */
    public static boolean isAfterConnected(String disposition) {
        return RESOLVED.contains(disposition)
                || "InProgress".equals(disposition)
                || "ProviderWrapup".equals(disposition)
                || "PostVisitConversation".equals(disposition);
    }

    /**
     * Every canceled value is also resolved, so a true result here implies isResolved is true.
     */
    public static boolean isCanceled(String disposition) {
        return CANCELED.contains(disposition);
    }

    public static boolean isExpired(String disposition) {
        return EXPIRED.contains(disposition);
    }

    /**
     * IN_PROGRESS lies inside UNRESOLVED, so PreVisitScreening is both in progress and unresolved.
     */
    public static boolean isInProgress(String disposition) {
        return IN_PROGRESS.contains(disposition);
    }

    public static boolean isProviderWrapUp(String disposition) {
        return PROVIDER_WRAPUP.contains(disposition);
    }

    /**
     * RESOLVED and UNRESOLVED share no value, yet a string in neither, e.g. "completed" in lower
     * case, makes both return false.
     */
    public static boolean isResolved(String disposition) {
        return RESOLVED.contains(disposition);
    }

    public static boolean isUnresolved(String disposition) {
        return UNRESOLVED.contains(disposition);
    }

    public static boolean isVisitReconnectEligible(String disposition) {
       // All eight values are resolved ones; Completed, Declined, Error and CollapseDeleted are
       // the resolved values left out, and no unresolved value qualifies.
       List<String> conditions = Arrays.asList("MemberDisconnected", "MemberCanceled", "Deleted", "ProviderResponseTimeout", "Bailed", "ProviderDisconnected", "ProviderCanceled", "Expired");
       return conditions.contains(disposition);
    }
}
