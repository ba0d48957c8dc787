package com.taldavo.sdk.entity.health;

/**
 * Entity object for medication.
 */
public interface Medication extends Term {
}
