package com.taldavo.sdk.internal.visitconsole.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FormattedTextView extends AppCompatTextView {

    public FormattedTextView(final Context context) {
        super(context, null);
    }

    public FormattedTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FormattedTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the resource for view's text, optionally formatting it with a string
     *
     * @param textView      The text view to set the value for
     * @param labelResource The resource to be used as text on the view
     * @param stringParam   An optional parameter if the resource needs to be formatted with a string
     */
    public static void setTextFromResource(FormattedTextView textView, final int labelResource, final String stringParam) {
        // A resource of 0 leaves value null, which clears the view's text.
        String value = null;

        if (0 != labelResource) {
            value = textView.getResources().getString(labelResource);

            if (null != stringParam) {
                // Formats with the default locale. For example "%s minutes" with "5" gives "5
                // minutes", and a resource with no specifier ignores the parameter.
                value = String.format(value, stringParam);
            }
        }

        textView.setText(value);
    }

}
