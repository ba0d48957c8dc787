package com.taldavo.sdk.internal.visitconsole.view;

import android.text.InputFilter;

/**
 * The input filters of the chat console's message field: a message is at most 1000 characters.
 */
public final class ChatInputFilters {
    private static final int MAX_MESSAGE_LENGTH = 1000;

    private ChatInputFilters() {
    }

    public static InputFilter[] createFilters() {
        return new InputFilter[]{new InputFilter.LengthFilter(MAX_MESSAGE_LENGTH)};
    }
}
