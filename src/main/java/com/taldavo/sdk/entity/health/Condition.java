package com.taldavo.sdk.entity.health;

/**
 * Entity object for condition.
 */
public interface Condition extends ConsumerHealthItem {
}
