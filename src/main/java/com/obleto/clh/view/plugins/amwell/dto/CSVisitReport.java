/*
 * Summarizes one past visit for a list: the date as text, the names, a completion flag, the
 * allotted duration and a list position. Jackson can build it, or it is built from an SDK
 * VisitReport with the index supplied by the caller. index is the only mutable field and is
 * changed through setIndex.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.visit.VisitReport;
import com.taldavo.sdk.util.DispositionUtil;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CSVisitReport {

    private Integer index;
    private final String visitDate;
    private final String providerName;
    private final String consumerName;
    private final String dependentName;
    private final boolean visitCompleted;
    private final long duration;

    @JsonCreator
    public CSVisitReport(
            @JsonProperty("index") Integer index,
            @JsonProperty("visitDate") String visitDate,
            @JsonProperty("providerName") String providerName,
            @JsonProperty("consumerName") String consumerName,
            @JsonProperty("dependentName") String dependentName,
            @JsonProperty("visitCompleted") boolean visitCompleted,
            @JsonProperty("duration") long duration) {
        this.index = index;
        this.visitDate = visitDate;
        this.providerName = providerName;
        this.consumerName = consumerName;
        this.dependentName = dependentName;
        this.visitCompleted = visitCompleted;
        this.duration = duration;
    }

    public CSVisitReport(VisitReport vr, Integer index) {
        // When a proxy name is present, the proxy is shown as the consumer and the SDK consumer
        // becomes the dependent. For example, proxy P with consumer C gives consumerName P and
        // dependentName C; without a proxy it gives C and null. A null date becomes an empty
        // string and a missing schedule gives a duration of 0 ms. Any disposition that the SDK
        // helper reports as not in progress counts as completed.
        this(
                index,
                vr.getDate() == null ? "" : vr.getDate().toString(),
                vr.getProviderName(),
                vr.getConsumerProxyName() == null ? vr.getConsumerName() : vr.getConsumerProxyName(),
                vr.getConsumerProxyName() == null ? null : vr.getConsumerName(),
                !DispositionUtil.isInProgress(vr.getDisposition()),
                vr.getSchedule() != null ? vr.getSchedule().getAllotedDurationMs() : 0L
        );
    }

    public String getConsumerName() {
        return consumerName;
    }

    public String getDependentName() {
        return dependentName;
    }

    public long getDuration() {
        return duration;
    }

    public Integer getIndex() {
        return index;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public boolean isVisitCompleted() {
        return visitCompleted;
    }

     public void setIndex(Integer index) {
        this.index = index;
    }
}
