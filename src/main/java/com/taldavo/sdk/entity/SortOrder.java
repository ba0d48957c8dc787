package com.taldavo.sdk.entity;

/**
 * Sort order of a search; the constant's name is sent as the query value.
 */
public enum SortOrder {
    asc, desc
}
