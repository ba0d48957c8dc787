/*
 * Pairs a material checkbox, fixed at construction, with a mutable callback slot that callers may
 * reassign.
 */
package checkbox;

import callbacks.CheckBoxCallback;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class CheckBoxHolder {

    public final MaterialCheckBox checkBox;

    public CheckBoxCallback delegate;

    public CheckBoxHolder(MaterialCheckBox checkBox) {
        this.checkBox = checkBox;
    }

}
