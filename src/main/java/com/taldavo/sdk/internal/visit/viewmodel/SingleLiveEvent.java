/*
 * setValue raises a pending flag before the normal LiveData dispatch, and each observer is wrapped
 * so that it delivers only by clearing that flag.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.taldavo.sdk.internal.util.SdkLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A lifecycle-aware observable that emits only new/pending events to its observers.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        // Registration still goes ahead; the log only notes that observers compete for one flag.
        if (hasActiveObservers()) {
            SdkLog.debug("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        // Observe the internal MutableLiveData
        super.observe(owner, evt -> dispatch(observer, evt));
    }

    private void dispatch(Observer<? super T> observer, T event) {
        // Only the first wrapped observer to run sees the event. The others, and any observer that
        // attaches later, get nothing until the next setValue.
        if (pending.compareAndSet(true, false)) {
            observer.onChanged(event);
        }
    }

    @Override
    public void setValue(T value) {
        pending.set(true);
        super.setValue(value);
    }
}
