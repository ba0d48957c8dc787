/*
 * Sets TextView text from string resources, either plain, formatted with one argument, or
 * underlined along its whole length, and provides a helper that focuses a view and announces it
 * for accessibility.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

public class TextViewHelper {
    public static void setTextFromResource(final TextView textView, final int stringId) {
        setFormattedText(textView, stringId, null);
    }

    public static void setFormattedText(final TextView textView, final int stringId, final String formatArg) {
        // A stringId of 0 skips the lookup and sets null text, which clears the view.
        String string = null;
        if (stringId != 0) {
            string = textView.getResources().getString(stringId);
            // With formatArg, the resource is treated as a format string, so "Hi %s" with "Ann"
            // becomes "Hi Ann"; without it, any specifiers stay literal.
            if (formatArg != null) {
                final StringBuilder sb = new StringBuilder();
                sb.append(string);
                sb.trimToSize();
                string = String.format(sb.toString(), new Object[] { formatArg });
            }
        }
        textView.setText((CharSequence)string);
    }

    /**
     * TYPE_VIEW_FOCUSED is sent after focus is requested so the view is announced.
     */
    public static void focusAndAnnounce(final TextView textView, final boolean announce) {
        if (announce) {
            textView.requestFocus();
            textView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    public static void setUnderlinedText(final TextView textView, final int stringId) {
        String string;
        if (stringId != 0) {
            string = textView.getResources().getString(stringId);
        }
        else {
            // An id of 0 yields an empty string, so the span below covers zero characters instead
            // of failing.
            string = "";
        }
        final SpannableString spannableString = new SpannableString((CharSequence)string);
        spannableString.setSpan((Object)new UnderlineSpan(), 0, string.length(), 0);
        textView.setText((CharSequence)spannableString);
    }
}
