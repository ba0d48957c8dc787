/*
 * Holds a follow-up item for an online visit, adding the assigned provider, the referring provider
 * and the assigned specialty to what AgendaItemFollowUpImpl holds; all three are parsed from JSON
 * and exposed through getters only.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.OnlineVisitFollowUp;
import com.taldavo.sdk.entity.provider.ProviderType;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.provider.ProviderImpl;
import com.taldavo.sdk.internal.entity.visit.AgendaItemFollowUpImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class OnlineVisitFollowUpImpl extends AgendaItemFollowUpImpl implements OnlineVisitFollowUp {

    public OnlineVisitFollowUpImpl() {
        super();
    }

    @Expose
    @SerializedName("assignedProvider")
    private ProviderImpl assignedProvider;

    @Expose
    @SerializedName("referringProvider")
    private ProviderImpl referringProvider;

    @Expose
    @SerializedName("assignedSpecialty")
    private ProviderType assignedSpecialty;

    /**
     * Returns the parsed provider object itself; it is null when the JSON had no assignedProvider.
     */
    @Override
    public ProviderImpl getAssignedProvider() {
        return assignedProvider;
    }

    @Override
    public ProviderImpl getReferringProvider() {
        return referringProvider;
    }

    @Override
    public ProviderType getAssignedSpecialty() {
        return assignedSpecialty;
    }

    /**
     * Android uses this to recreate follow-up instances from a Parcel.
     */
    public static final AbsParcelableEntity.Creator<OnlineVisitFollowUpImpl> CREATOR = new AbsParcelableEntity.Creator<>(OnlineVisitFollowUpImpl.class);
}
