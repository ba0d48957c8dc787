/*
 * Shown after QrCodeFragment receives PAIRING_SUCCEED. Its only interaction is the change-network
 * link, which asks the view model to switch to network input instead of pushing a fragment itself.
 */
package com.taldavo.sdk.internal.device.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.R;

public class DeviceSummaryFragment extends BaseDeviceFragment implements View.OnClickListener {
    public static final String LOG_TAG = "com.taldavo.sdk.internal.d.e.f";

    public static DeviceSummaryFragment newInstance() {
        return new DeviceSummaryFragment();
    }

    @Override
    public boolean showsToolbar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.changeWifiNetworkTV){
            // Navigation is left to the view model, unlike DeviceStatusFragment, which pushes
            // NetworkInputFragment directly.
            viewModel.switchToNetworkInput();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.awsdk_device_summary_layout, container, false);
        TextView changeWifi = root.findViewById(R.id.changeWifiNetworkTV);
        changeWifi.setOnClickListener(this);
        return root;
    }
}
