package com.taldavo.sdk.internal.visit.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.visitconsole.options.OptionsBase;

/**
 * The value is an options object D whose setters return it. Subclasses supply getState, and each
 * method here mutates that state and re-publishes it as one change event.
 */
public abstract class StateViewModel<D extends OptionsBase<D>> extends MutableLiveData<D> {

    public abstract D getState();

    /**
     * Sets the enabled status for the component.
     * @param enabled the enabled status
     */
    public void setEnabled(boolean enabled) {
        setValue(getState().setEnabled(enabled));
    }

    /**
     * Sets the active status for the component (the options' visible flag).
     * @param active the active status
     */
    public void setActive(boolean active) {
        setValue(getState().setVisible(active));
    }

    public boolean isActive() {
        return getState().isVisible();
    }

    /**
     * Sets the enabled and active flags simultaneously to prevent two change events from occurring.
     * @param enabled sets the enabled flag
     * @param active sets the active flag
     */
    public void setFlags(boolean enabled, boolean active) {
        // Both flags change on the same state before the single publish, so observers never see
        // enabled changed without active.
        setValue(getState().setEnabled(enabled).setVisible(active));
    }

    /**
     * Sets the enabled and active flags simultaneously to prevent two change events from occurring.
     * Note: This will post asynchronously.
     * @param enabled sets the enabled flag
     * @param active sets the active flag
     */
    public void postFlags(boolean enabled, boolean active) {
        // postValue may be called from any thread. Posts made before the main thread runs
        // collapse, so observers see only the last one.
        postValue(getState().setEnabled(enabled).setVisible(active));
    }
}
