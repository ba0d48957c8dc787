package com.taldavo.sdk.entity;

import java.util.List;

/**
 * Entity object for country.
 */
public interface Country extends SDKEntity {
    String getCode();
    String getName();
    List<State> getStates();
}
