/*
 * Collects the provider's entries for a visit: follow-ups and lab orders as ordered lists,
 * diagnoses, prescriptions and procedures as duplicate-free sets, and notes in both plain and
 * Spanned form.
 */
package com.taldavo.sdk.entity.visit;

import android.text.Spanned;
import com.taldavo.sdk.entity.SDKEntity;
import java.util.List;
import java.util.Set;

/**
 * Entity object for provider entries.
 */
public interface ProviderEntries extends SDKEntity {
    List<? extends AgendaItemFollowUp> getAgendaItemFollowUps();
    Set<? extends VisitDiagnosis> getDiagnoses();
    List<? extends LabOrder> getLabOrders();
    String getNotes();
    Spanned getNotesSpanned();
    List<? extends PostVisitFollowUpItem> getPostVisitFollowUpItems();
    Set<? extends VisitRx> getPrescriptions();
    Set<? extends VisitProcedure> getProcedures();
}
