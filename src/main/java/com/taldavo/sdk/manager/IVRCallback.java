package com.taldavo.sdk.manager;

import com.taldavo.sdk.entity.SDKError;

/**
 * Callback of IVR status monitoring.
 */
public interface IVRCallback extends SDKCallback<Void, SDKError> {
}
