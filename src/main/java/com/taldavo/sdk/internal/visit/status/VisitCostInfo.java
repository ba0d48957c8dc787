/*
 * Holds the provider name and the long extension's cost and time read from a visit, plus complete
 * and confirmed flags that start false. markComplete can only set complete, never clear it.
 */
package com.taldavo.sdk.internal.visit.status;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;

public class VisitCostInfo {

    private String providerName;
    private double extensionCost;
    private int extensionCount;
    private boolean complete = false;
    private boolean confirmed = false;

    public void markComplete() {
        this.complete = true;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public VisitCostInfo() {
    }

    public VisitCostInfo(final VisitImpl visit) {
        // A null assigned provider or long extension throws NullPointerException here.
        // extensionCount takes the extension's time value.
        this.providerName = visit.getAssignedProvider().getFullName();
        this.extensionCost = visit.getLongExtension().getExtensionCost();
        this.extensionCount = visit.getLongExtension().getExtensionTime();
    }

    public double getExtensionCost() {
        return extensionCost;
    }

    public int getExtensionCount() {
        return extensionCount;
    }

    public String getProviderName() {
        return providerName;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
