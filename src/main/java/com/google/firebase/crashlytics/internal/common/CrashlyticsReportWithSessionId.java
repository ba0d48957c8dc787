/*
 * Immutable pairing of a crash report with the session id it belongs to, with value-based
 * equality, hashing and a readable string form. Two instances are equal only when both the report
 * and the session id are equal.
 */
package com.google.firebase.crashlytics.internal.common;

import util.HeaderUtil;
import report.CrashlyticsReport;
import report.CrashlyticsReportImpl;

public final class CrashlyticsReportWithSessionId {
    public final CrashlyticsReport report;
    public final String sessionId;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CrashlyticsReportWithSessionId)) {
            return false;
        }
        CrashlyticsReportWithSessionId other = (CrashlyticsReportWithSessionId) obj;
        if (!this.report.equals(other.report) || !this.sessionId.equals(other.sessionId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes the report hash by XOR and multiply before folding in the session id hash, so
        // swapping the two fields' hashes changes the result.
        return ((this.report.hashCode() ^ 1000003) * 1000003) ^ this.sessionId.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CrashlyticsReportWithSessionId{report=");
        sb.append(this.report);
        sb.append(", sessionId=");
        return HeaderUtil.appendAndFinish(this.sessionId, "}", sb);
    }

    /**
     * Rejects a null session id with NullPointerException; the report argument is stored without
     * any check.
     */
    public CrashlyticsReportWithSessionId(CrashlyticsReportImpl crashlyticsReport, String sessionId) {
        this.report = crashlyticsReport;
        if (sessionId != null) {
            this.sessionId = sessionId;
            return;
        }
        throw new NullPointerException("Null sessionId");
    }
}
