/*
 * Live data holding a Bundle, with no behaviour beyond MutableLiveData; it starts with no value.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

public class EmptyViewModel extends MutableLiveData<Bundle> {
    public EmptyViewModel() {
        // Default empty constructor.
    }
}
