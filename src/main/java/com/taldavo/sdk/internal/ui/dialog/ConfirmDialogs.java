/*
 * A builder collects the request code, the texts and the cancel flag, and build stores the texts
 * in the fragment's arguments. onCreateDialog reads those arguments back to make an AlertDialog,
 * so the dialog can be rebuilt from the same values when the fragment is recreated. Every button
 * shares one click listener that hands the request code and the pressed button to notifyResult.
 */
package com.taldavo.sdk.internal.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The visit console's confirmation dialog: a message (and title) with up to three buttons. The button
 * pressed goes to the hosting activity's (or parent fragment's) ConfirmDialogListener together with the
 * request code the dialog was built with.
 */
public class ConfirmDialogs extends DialogFragment {

    /**
     * Told which button (DialogInterface.BUTTON_POSITIVE / NEGATIVE / NEUTRAL) closed the dialog.
     */
    public interface ConfirmDialogListener {
        /**
         * resultCode is the DialogInterface constant of the pressed button: -1 for positive, -2
         * for negative and -3 for neutral. requestCode lets one listener tell apart several
         * dialogs it opened.
         */
        void onDialogResult(int requestCode, int resultCode);
    }

    /**
     * These argument keys are written by the builder and read back by onCreateDialog.
     */
    private static final String REQUEST_CODE = "awsdkDialogRequestCode";
    private static final String TITLE = "awsdkDialogTitle";
    private static final String MESSAGE = "awsdkDialogMessage";
    private static final String POSITIVE = "awsdkDialogPositive";
    private static final String NEGATIVE = "awsdkDialogNegative";
    private static final String NEUTRAL = "awsdkDialogNeutral";

    public static class ConfirmDialogBuilder {
        private final Bundle args = new Bundle();
        /**
         * Kept outside the bundle because build sets cancelability on the fragment itself, and
         * onCreateDialog never reads it from the arguments.
         */
        private boolean cancelable = true;

        public ConfirmDialogBuilder(int requestCode) {
            args.putInt(REQUEST_CODE, requestCode);
        }

        public ConfirmDialogBuilder setTitle(String title) {
            args.putString(TITLE, title);
            return this;
        }

        public ConfirmDialogBuilder setMessage(String message) {
            args.putString(MESSAGE, message);
            return this;
        }

        public ConfirmDialogBuilder setPositiveButton(String text) {
            args.putString(POSITIVE, text);
            return this;
        }

        public ConfirmDialogBuilder setNegativeButton(String text) {
            args.putString(NEGATIVE, text);
            return this;
        }

        public ConfirmDialogBuilder setNeutralButton(String text) {
            args.putString(NEUTRAL, text);
            return this;
        }

        public ConfirmDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ConfirmDialogs build() {
            ConfirmDialogs dialog = new ConfirmDialogs();
            // The bundle is copied so that later setter calls on the same builder do not change a
            // dialog that was already built.
            dialog.setArguments(new Bundle(args));
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        final DialogInterface.OnClickListener onClick = (dialog, which) -> notifyResult(args.getInt(REQUEST_CODE), which);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(TITLE))
                .setMessage(args.getString(MESSAGE));
        // A button is added only when its text was set, so a builder given no button texts yields
        // a dialog with no buttons.
        if (args.getString(POSITIVE) != null) {
            builder.setPositiveButton(args.getString(POSITIVE), onClick);
        }
        if (args.getString(NEGATIVE) != null) {
            builder.setNegativeButton(args.getString(NEGATIVE), onClick);
        }
        if (args.getString(NEUTRAL) != null) {
            builder.setNeutralButton(args.getString(NEUTRAL), onClick);
        }
        return builder.create();
    }

    private void notifyResult(int requestCode, int resultCode) {
        // The parent fragment is asked before the activity. If neither implements
        // ConfirmDialogListener, the click is dropped. A cancel never reaches this method, because
        // only button clicks call it.
        if (getParentFragment() instanceof ConfirmDialogListener) {
            ((ConfirmDialogListener) getParentFragment()).onDialogResult(requestCode, resultCode);
        } else if (getActivity() instanceof ConfirmDialogListener) {
            ((ConfirmDialogListener) getActivity()).onDialogResult(requestCode, resultCode);
        }
    }
}
