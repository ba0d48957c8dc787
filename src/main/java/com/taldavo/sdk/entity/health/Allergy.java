package com.taldavo.sdk.entity.health;

/**
 * Entity object for allergy.
 */
public interface Allergy extends ConsumerHealthItem {
}
