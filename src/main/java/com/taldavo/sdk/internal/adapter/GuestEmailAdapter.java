/*
 * Shows a fixed number of email input rows and caches what is typed in each, keyed by row
 * position, in a SparseArray that outlives view recycling. bindEmailRow restores a row's cached
 * text and attaches a new watcher that writes edits back to that cache. Validation runs when a row
 * loses focus and, once a row shows an error, again on every edit. validateEmail checks the format
 * first and then duplicates through isDuplicate, which compares against the other rows' cached
 * values and the existing emails.
 */
package com.taldavo.sdk.internal.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.ui.chat.ViewContainerHolder;
import com.taldavo.sdk.internal.util.ValidationUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

/**
 * Adapter for rendering a list of email addresses used for inputing email addresses for guests
 */
public class GuestEmailAdapter extends RecyclerView.Adapter<ViewContainerHolder<TextInputLayout>> {

    private static final String CLASS_NAME = "com.taldavo.sdk.internal.d.a.a";

    private List<String> existingEmails;
    //the number of EditTexts to display
    private int numberOfEmails;
    /**
     * Typed text per row position; rows not yet edited have no entry, and a cleared row holds an
     * empty string.
     */
    private SparseArray<String> emails;
    private List<String> labels;

    public GuestEmailAdapter(List<String> existingEmails, int numberOfEmails, @NonNull List<String> labels) {
        this.existingEmails = existingEmails;
        this.numberOfEmails = numberOfEmails;
        this.labels = labels;
        this.emails = new SparseArray<>(numberOfEmails);
    }

    @Override public ViewContainerHolder<TextInputLayout> onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.awsdk_recycler_view_add_guests_row, parent, false);
        return new ViewContainerHolder<>((TextInputLayout) layoutView);
    }

    @SuppressWarnings("ConstantConditions")
    public void bindEmailRow(@NonNull final ViewContainerHolder<TextInputLayout> viewHolder, final int position) {

        final TextInputLayout layout = viewHolder.getView();
        EditText editText = layout.getEditText();

        // Rows beyond the labels list are numbered from one: with two labels, position 2 gets the
        // label "3".
        String label = position < labels.size() ? labels.get(position) : Integer.toString(position + 1);
        layout.setHint(label + " " + editText.getHint());

        String email = emails.get(position);
        // The tag holds the watcher attached by this EditText's last bind; removing it first keeps
        // a recycled view from writing this row's text under its old position.
        Object previousWatcher = editText.getTag();
        if (previousWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) previousWatcher);
        }
        // The text is restored before the new watcher is attached, so it is not written back into
        // the cache.
        editText.setText(email == null ? "" : email);
        TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable editable) {
                //update the cache of emails
                getEmails().put(position, editable.toString());
                //validate if there's already an error
                if (!TextUtils.isEmpty(layout.getError())) {
                    // Rows are re-checked on each edit only once they show an error, so an error
                    // clears as soon as the text becomes valid, but none appears while the user is
                    // still typing.
                    validateEmail(editable.toString(), position, layout);
                }
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(watcher);
        editText.setOnFocusChangeListener((view, hasFocus) -> onFocusChanged(position, layout, view, hasFocus));
    }

    private void onFocusChanged(int position, TextInputLayout layout, View view, boolean hasFocus) {
        if (!hasFocus) {
            validateEmail(((EditText) view).getText().toString(), position, layout);
        }
    }

    public SparseArray<String> getEmails() {
        return emails;
    }

    public void validateEmail(String email, int position, TextInputLayout layout) {
        if (!TextUtils.isEmpty(email)) {
            Context ctx = layout.getContext();
            // A format error takes precedence, so an address that is both malformed and repeated
            // reports only the invalid message.
            if (!ValidationUtils.isValidEmail(email)) {
                layout.setError(ctx.getString(R.string.awsdk_validation_email_invalid));
            } else if (isDuplicate(email, position)) {
                layout.setError(ctx.getString(R.string.awsdk_validation_email_duplicate));
            } else {
                layout.setError("");
            }
        } else {
            layout.setError("");
        }
    }

    public boolean isDuplicate(String email, int position) {
        for (int i = 0; i < emails.size(); i++) {
            if (emails.keyAt(i) != position && email.equals(emails.valueAt(i))) {
                return true;
            }
        }

        // Existing emails are checked only when no other row matches; a null list counts as no
        // match.
        return existingEmails != null && existingEmails.contains(email);

    }

    @Override
    public int getItemCount() {
        return numberOfEmails;
    }

    @Override public void onBindViewHolder(@NonNull ViewContainerHolder<TextInputLayout> holder, int position) {
        bindEmailRow(holder, position);
    }
}
