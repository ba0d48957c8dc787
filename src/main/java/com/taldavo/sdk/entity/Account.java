/*
 * Read-only view of an account holder's name, both in full and in parts.
 */
package com.taldavo.sdk.entity;

/**
 * Entity object for account.
 */
public interface Account extends SDKEntity {
    String getFirstName();
    String getFullName();
    String getLastName();
    String getMiddleInitial();
    String getMiddleName();
}
