/*
 * Wraps any View as a RecyclerView row and keeps it typed as T, so getView returns it without a
 * cast.
 */
package com.taldavo.sdk.internal.ui.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewContainerHolder<T extends View> extends RecyclerView.ViewHolder {

    private T view;

    public ViewContainerHolder(T cell) {
        super(cell);
        view = cell;
    }

    public T getView() {
        return view;
    }

}
