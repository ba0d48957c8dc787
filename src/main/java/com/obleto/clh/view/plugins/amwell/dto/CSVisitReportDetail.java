/*
 * Gathers the detail for one visit report: the specialty the visit was transferred from, the
 * prescriptions, the pharmacy, the consumer's summary topics, a practice name and a scheduling
 * flag. The SDK constructor converts the SDK entries into this package's DTOs and delegates to the
 * Jackson constructor, which stores everything as given.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.visit.ProviderEntries;
import com.taldavo.sdk.entity.visit.Topic;
import com.taldavo.sdk.entity.visit.VisitReportDetail;
import com.taldavo.sdk.entity.visit.VisitRx;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class CSVisitReportDetail {

    private final String providerSpecialty;
    private final List<CSPrescription> prescriptions;
    private final CSPharmacy pharmacy;
    private final List<CSTopic> selectedTopics;
    /**
     * Set by the caller, not read from the SDK report.
     */
    private final boolean showScheduling;
    private final String practiceName;

    @JsonCreator
    public CSVisitReportDetail(
            @JsonProperty("providerSpecialty") String providerSpecialty,
            @JsonProperty("prescriptions") List<CSPrescription> prescriptions,
            @JsonProperty("pharmacy") CSPharmacy pharmacy,
            @JsonProperty("selectedTopics") List<CSTopic> selectedTopics,
            @JsonProperty("showScheduling") boolean showScheduling,
            @JsonProperty("practiceName") String practiceName) {
        this.providerSpecialty = providerSpecialty;
        this.prescriptions = prescriptions;
        this.pharmacy = pharmacy;
        this.selectedTopics = selectedTopics;
        this.showScheduling = showScheduling;
        this.practiceName = practiceName;
    }

    public CSVisitReportDetail(VisitReportDetail vrd, boolean showScheduling) {
        this(
                vrd.getTransferredFromSpecialty() != null ? vrd.getTransferredFromSpecialty().getName() : "",
                buildPrescriptions(vrd.getProviderEntries()),
                new CSPharmacy(vrd.getPharmacy(), 0),
                buildTopics(vrd.getConsumerSummaryTopics()),
                showScheduling,
                vrd.getPracticeName()
        );
    }

    /**
     * The provider entries and their prescription list must both be non-null, because both are
     * dereferenced directly. Prescriptions keep the SDK order.
     */
    private static List<CSPrescription> buildPrescriptions(ProviderEntries providerEntries) {
        List<CSPrescription> list = new ArrayList<>();

        for (VisitRx rx : providerEntries.getPrescriptions()) {
            list.add(new CSPrescription(rx));
        }

        return list;
    }

    /**
     * Unlike the prescription builder, this one accepts a null topic list and returns an empty
     * list for it, so selectedTopics is never null on the SDK path.
     */
    private static List<CSTopic> buildTopics(List<Topic> consumerSummaryTopics) {
        List<CSTopic> list = new ArrayList<>();

        if (consumerSummaryTopics != null) {
            for (Topic t : consumerSummaryTopics) {
                list.add(new CSTopic(t));
            }
        }

        return list;
    }

    public CSPharmacy getPharmacy() {
        return pharmacy;
    }

    public String getPracticeName() {
        return practiceName;
    }

    public List<CSPrescription> getPrescriptions() {
        return prescriptions;
    }

    public String getProviderSpecialty() {
        return providerSpecialty;
    }

    public List<CSTopic> getSelectedTopics() {
        return selectedTopics;
    }

    public boolean isShowScheduling() {
        return showScheduling;
    }
}
