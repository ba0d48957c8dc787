package com.taldavo.sdk.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * What the video console's bindings share: a variable set, invalidateAll or a change of an observed field
 * marks the binding pending, and the next pass evaluates every expression of the layout in bind().
 */
public abstract class ConsoleBinding extends ViewDataBinding {

    private boolean pending = true;

    protected ConsoleBinding(@Nullable Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /** Evaluates the layout's expressions against the current variable. */
    protected abstract void bind();

    /** Called by a variable's setter: marks the binding pending and schedules a pass. */
    protected void variableChanged(int variableId) {
        synchronized (this) {
            pending = true;
        }
        notifyPropertyChanged(variableId);
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            pending = false;
        }
        bind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pending;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pending = true;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            pending = true;
        }
        return true;
    }
}
