/*
 * newInstance puts the visit id, the invite limit and the addresses already invited into the
 * fragment's arguments. onCreateDialog reads them back and stacks two RecyclerViews: the invited
 * guests above the empty e-mail fields. The positive button runs sendInvites, which takes the
 * typed entries from the e-mail adapter and passes them on.
 */
package com.taldavo.sdk.internal.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.adapter.GuestEmailAdapter;
import com.taldavo.sdk.internal.adapter.InvitedGuestAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lets the consumer invite guests into the video visit: lists the guests already invited and offers one
 * e-mail field for each invitation left. Send hands the entered addresses to the hosting activity.
 */
public class InviteGuestDialog extends DialogFragment {

    public static final String TAG = "awsdkInviteGuestDialog";

    private static final String VISIT_ID = "awsdkInviteVisitId";
    private static final String INVITE_LIMIT = "awsdkInviteLimit";
    private static final String INVITES = "awsdkInvites";

    /**
     * Gets the addresses to invite when Send is pressed.
     */
    public interface InviteGuestCallback {
        void onSendInviteClicked(DialogFragment dialog, ArrayList<String> guests);
    }

    private GuestEmailAdapter emailAdapter;

    public static InviteGuestDialog newInstance(String visitId, int inviteLimit, ArrayList<String> invites) {
        InviteGuestDialog dialog = new InviteGuestDialog();
        Bundle args = new Bundle();
        args.putString(VISIT_ID, visitId);
        args.putInt(INVITE_LIMIT, inviteLimit);
        args.putStringArrayList(INVITES, invites);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = requireContext();
        // A missing list becomes an empty one, so both adapters and the count below need no null
        // check.
        ArrayList<String> invites = requireArguments().getStringArrayList(INVITES);
        if (invites == null) {
            invites = new ArrayList<>();
        }
        // This is the number of fields left to offer: a limit of 5 with 2 invited gives 3. It is
        // clamped at 0, so a limit below the invite count, such as 1 with 3 invited, gives no
        // fields instead of a negative count.
        final int openInvites = Math.max(0, requireArguments().getInt(INVITE_LIMIT) - invites.size());

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        RecyclerView invitedList = new RecyclerView(context);
        invitedList.setLayoutManager(new LinearLayoutManager(context));
        invitedList.setAdapter(new InvitedGuestAdapter(invites));
        content.addView(invitedList);
        RecyclerView emailList = new RecyclerView(context);
        emailList.setLayoutManager(new LinearLayoutManager(context));
        // Kept in a field because sendInvites later reads the typed addresses from it.
        emailAdapter = new GuestEmailAdapter(invites, openInvites, Collections.<String>emptyList());
        emailList.setAdapter(emailAdapter);
        content.addView(emailList);

        // The negative button has no listener and only dismisses the dialog. The positive button
        // also dismisses it, after sendInvites has run.
        return new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton(R.string.awsdk_button_bar_invite, (dialog, which) -> sendInvites())
                .setNegativeButton(R.string.awsdk_visit_invite_guest_navigation_close_wcag, null)
                .create();
    }

    private void sendInvites() {
        ArrayList<String> guests = new ArrayList<>();
        SparseArray<String> emails = emailAdapter.getEmails();
        for (int i = 0; i < emails.size(); i++) {
            String email = emails.valueAt(i);
            if (email != null && !email.trim().isEmpty()) {
                guests.add(email.trim());
            }
        }
        // Only the activity is asked, not a parent fragment. If the activity does not implement
        // InviteGuestCallback, the addresses are dropped. When every field was blank, an empty
        // list is still passed.
        if (getActivity() instanceof InviteGuestCallback) {
            ((InviteGuestCallback) getActivity()).onSendInviteClicked(this, guests);
        }
    }
}
