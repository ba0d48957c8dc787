/*
 * Captures the waiting-room view of a visit: the consumer's name, the provider's name and
 * specialty, the queue position and two flags. Jackson fills it through the annotated constructor,
 * or it is filled from an SDK Visit. getVisit then turns the stored values into a Capacitor
 * JSObject for the web layer, and the object never changes after it is built.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.visit.Visit;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.getcapacitor.JSObject;

public class CSVisit {

    private final String fullName;
    private final String specialty;
    private final String providerName;
    private final Integer patientsAheadOfConsumer;
    private final boolean forcedTransfer;
    private final boolean createdForFirstAvailableFlow;

    @JsonCreator
    public CSVisit(@JsonProperty String fullName, @JsonProperty String specialty, @JsonProperty String providerName,
                   @JsonProperty Integer patientsAheadOfConsumer,
                   @JsonProperty boolean forcedTransfer,
                   @JsonProperty boolean createdForFirstAvailableFlow) {
        this.fullName = fullName;
        this.specialty = specialty;
        this.providerName = providerName;
        this.patientsAheadOfConsumer = patientsAheadOfConsumer;
        this.forcedTransfer = forcedTransfer;
        this.createdForFirstAvailableFlow = createdForFirstAvailableFlow;
    }

    public CSVisit(Visit visit) {
        // The visit must have a consumer and an assigned provider with a specialty, because each
        // one is dereferenced without a null check. forcedTransfer is true exactly when the visit
        // carries a decline-and-transfer object.
        this(visit.getConsumer().getFullName(), visit.getAssignedProvider().getSpecialty().getName(),
                visit.getAssignedProvider().getFullName(), visit.getPatientsAheadOfYou(),
                visit.getDeclineAndTransfer() != null, visit.isFirstAvailableVisit());
    }

    public String getFullName() {
        return fullName;
    }

    public boolean getIsCreatedForFirstAvailableFlow() {
        return createdForFirstAvailableFlow;
    }

    public Integer getPatientsAheadOfConsumer() {
        return patientsAheadOfConsumer;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getSpecialty() {
        return specialty;
    }

    public JSObject getVisit() {
        JSObject visit = new JSObject();
        // The stored full name goes out under the key consumerName, not fullName, so the web side
        // must read that key.
        visit.put("consumerName", getFullName());
        visit.put("specialty", getSpecialty());
        visit.put("providerName", getProviderName());
        visit.put("patientsAheadOfConsumer", getPatientsAheadOfConsumer());
        visit.put("forcedTransfer", isForcedTransfer());
        visit.put("createdForFirstAvailableFlow", getIsCreatedForFirstAvailableFlow());
        return visit;
    }

    public boolean isForcedTransfer() {
        return forcedTransfer;
    }
}
