package com.taldavo.sdk.entity;

import android.os.Parcelable;

/**
 * Base of all SDK entity objects.
 */
public interface SDKEntity extends Parcelable {
}
