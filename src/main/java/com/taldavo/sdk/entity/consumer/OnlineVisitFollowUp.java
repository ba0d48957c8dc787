/*
 * Follow-up agenda item that adds an assigned provider, a referring provider and an assigned
 * specialty, typed as ProviderType, to AgendaItemFollowUp. OnlineVisitFollowUpSearchResult returns
 * lists of these.
 */
package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.entity.provider.ProviderType;
import com.taldavo.sdk.entity.visit.AgendaItemFollowUp;

/**
 * Entity object for online visit follow up.
 */
public interface OnlineVisitFollowUp extends AgendaItemFollowUp {
    Provider getAssignedProvider();
    Provider getReferringProvider();
    ProviderType getAssignedSpecialty();
}
