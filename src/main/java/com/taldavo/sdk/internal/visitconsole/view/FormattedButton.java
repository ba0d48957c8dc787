/*
 * Adds nothing to AppCompatButton: each constructor passes its arguments straight to the matching
 * superclass constructor, and the one-argument form passes null attributes.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class FormattedButton extends AppCompatButton {

    public FormattedButton(final Context context) {
        super(context, null);
    }

    public FormattedButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FormattedButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
