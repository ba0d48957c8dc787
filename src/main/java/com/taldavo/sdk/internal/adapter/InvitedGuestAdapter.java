/*
 * Displays each guest string in a single-TextView row, one row per entry of the list passed to the
 * constructor.
 */
package com.taldavo.sdk.internal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.ui.chat.ViewContainerHolder;

import java.util.ArrayList;

/**
 * Adapter for rendering the list of invited guests
 */
public class InvitedGuestAdapter extends RecyclerView.Adapter<ViewContainerHolder<TextView>> {

    private ArrayList<String> guests;

    public InvitedGuestAdapter(ArrayList<String> guests) {
        // The list reference itself is kept, so changes the caller makes to it appear once the
        // adapter is notified.
        this.guests = guests;
    }

    @Override public ViewContainerHolder<TextView> onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.awsdk_recycler_view_invited_guests_row, parent, false);
        // The root view of the row layout must be a TextView, since it is cast directly.
        return new ViewContainerHolder<>((TextView) layoutView);
    }

    public void bindGuest(@NonNull final ViewContainerHolder<TextView> viewHolder, final int position) {
        TextView textView = viewHolder.getView();
        textView.setText(guests.get(position));
    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of the stored list.
        return guests.size();
    }

    @Override public void onBindViewHolder(@NonNull ViewContainerHolder<TextView> holder, int position) {
        bindGuest(holder, position);
    }
}
