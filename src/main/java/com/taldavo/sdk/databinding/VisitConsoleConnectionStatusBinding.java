/*
 * Shows or hides its root and fills two text views from a ConnectingData value. Nothing is
 * observed, since the field count is 0. A new value arrives only through setConnectingData or
 * setVariable, after which bind applies it again.
 */
package com.taldavo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.taldavo.sdk.BR;
import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.visitconsole.options.ConnectingData;

/**
 * Binding of awsdk_visit_console_connection_status: the connecting banner's text and subtext, shown while
 * ConnectingData says it is visible.
 */
public class VisitConsoleConnectionStatusBinding extends ConsoleBinding {

    /**
     * Maps the two text view ids to slots 1 and 2 of the array mapBindings fills. Slot 0 is the
     * root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.awsdk_visit_connection_status_text, 1);
        sViewsWithIds.put(R.id.awsdk_visit_connection_status_subtext, 2);
    }

    public final TextView primaryText;
    public final TextView subText;
    @Nullable
    protected ConnectingData mConnectingData;

    public VisitConsoleConnectionStatusBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root plus the two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private VisitConsoleConnectionStatusBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // With zero observed fields, bind never registers anything.
        super(bindingComponent, root, 0);
        primaryText = (TextView) objects[1];
        subText = (TextView) objects[2];
        setRootTag(root);
        invalidateAll();
    }

    public void setConnectingData(@Nullable ConnectingData connectingData) {
        this.mConnectingData = connectingData;
        variableChanged(BR.connectingData);
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        // Any id other than BR.connectingData returns false, and a value of another type throws
        // ClassCastException.
        if (BR.connectingData == variableId) {
            setConnectingData((ConnectingData) object);
            return true;
        }
        return false;
    }

    @Override
    protected void bind() {
        ConnectingData data = mConnectingData;
        final View root = getRoot();
        // Null data, or data not marked visible, hides the whole banner.
        root.setVisibility(data != null && data.isVisible() ? View.VISIBLE : View.GONE);
        // With null data, the texts keep what they last held and only the visibility changes.
        if (data != null) {
            TextViewBindingAdapter.setText(primaryText, data.getPrimaryText() != 0 ? root.getResources().getString(data.getPrimaryText()) : null);
            // The subtext is shown only when it is flagged visible and its id is nonzero.
            // Otherwise it is set to null; for example, a visible flag with subtext id 0 gives
            // null text.
            TextViewBindingAdapter.setText(subText, data.isSubTextVisible() && data.getSubText() != 0 ? root.getResources().getString(data.getSubText()) : null);
        }
    }
}
