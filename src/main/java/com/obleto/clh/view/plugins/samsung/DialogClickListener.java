/*
 * Dialog click listener that dispatches on a kind code: kind 0 passes a Samsung Health connection
 * error and the plugin to the permission resolver, while any other kind passes an edit text and a
 * result listener to the dialog's result handler. One class thus serves two dialogs, with source
 * and receiver typed per kind.
 */
package com.obleto.clh.view.plugins.samsung;

import android.content.DialogInterface;
import android.widget.EditText;

import com.capacitorjs.plugins.dialog.Dialog;
import com.obleto.clh.view.plugins.SamsungHealthPlugin;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    // 0: Samsung Health permission resolution, otherwise a prompt dialog result
    public final int kind;
    public final Object source;
    public final Object receiver;

    /**
     * Source and receiver must match the kind, or the casts in onClick throw ClassCastException
     * when a button is pressed.
     */
    public DialogClickListener(int i, Object source, Object receiver) {
        this.kind = i;
        this.source = source;
        this.receiver = receiver;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                SHPermissionResolver.onResolutionClicked((HealthConnectionErrorResult) this.source, (SamsungHealthPlugin) this.receiver, dialogInterface, i);
                return;
            default:
                Dialog.b((EditText) this.source, (Dialog.OnResultListener) this.receiver, dialogInterface, i);
                return;
        }
    }
}
