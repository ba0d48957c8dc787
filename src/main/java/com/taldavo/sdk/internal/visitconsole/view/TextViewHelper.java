package com.taldavo.sdk.internal.visitconsole.view;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

public class TextViewHelper {
    public static void setTextFromResource(final TextView textView, final int n) {
        setFormattedText(textView, n, null);
    }

    /**
     * A zero resource id clears the text. A non-null argument fills the string's single format
     * specifier.
     */
    public static void setFormattedText(final TextView textView, final int n, final String s) {
        String string = null;
        if (n != 0) {
            string = textView.getResources().getString(n);
            if (s != null) {
                final StringBuilder sb = new StringBuilder();
                sb.append(string);
                sb.trimToSize();
                string = String.format(sb.toString(), new Object[] { s });
            }
        }
        textView.setText((CharSequence)string);
    }

    /**
     * 8 is AccessibilityEvent.TYPE_VIEW_FOCUSED, sent after focus is requested so the view is
     * announced.
     */
    public static void focusAndAnnounce(final TextView textView, final boolean b) {
        if (b) {
            textView.requestFocus();
            textView.sendAccessibilityEvent(8);
        }
    }

    /**
     * A zero id sets an empty underlined text rather than leaving the old text.
     */
    public static void setUnderlinedText(final TextView textView, final int n) {
        String string;
        if (n != 0) {
            string = textView.getResources().getString(n);
        }
        else {
            string = "";
        }
        final SpannableString spannableString = new SpannableString((CharSequence)string);
        spannableString.setSpan((Object)new UnderlineSpan(), 0, string.length(), 0);
        textView.setText((CharSequence)spannableString);
    }
}
