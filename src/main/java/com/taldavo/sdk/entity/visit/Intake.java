/*
 * Groups a visit's intake data: conditions, allergies and medications all share the
 * ConsumerHealthItem type, and they come with topics as wildcard-typed lists that accept no added
 * elements.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.health.ConsumerHealthItem;
import java.util.List;

/**
 * Entity object for intake.
 */
public interface Intake extends SDKEntity {
    List<? extends ConsumerHealthItem> getConditions();
    List<? extends ConsumerHealthItem> getAllergies();
    List<? extends ConsumerHealthItem> getMedications();
    List<? extends Topic> getTopics();
}
