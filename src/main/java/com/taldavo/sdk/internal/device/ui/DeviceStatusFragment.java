/*
 * Shows either the paired or the unpaired set of views, driven by the view model's connected
 * LiveData. It also asks the view model to recheck the pairing connection on every start. All
 * views start hidden, so nothing appears until the first value arrives. The change-network link
 * (paired) and the continue button (unpaired) both push NetworkInputFragment.
 */
package com.taldavo.sdk.internal.device.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.R;

public class DeviceStatusFragment extends BaseDeviceFragment implements View.OnClickListener {
    private TextView connectedHeadline;
    private TextView connectedDescription;
    private TextView changeNetwork;
    private ImageView connectedLogo;

    private TextView unconnectedHeadline;
    private TextView unconnectedDescription;
    private ImageView unconnectedLogo;
    private Button button;

    @Override
    public void handleStatus(String status) {
        // A NETWORK_ERROR left behind by a popped error screen triggers a fresh pairing check
        // after the pending status is cleared.
        super.handleStatus(status);
        if("NETWORK_ERROR".equals(status)) {
            viewModel.checkPairingConnection();
        }
    }

    public static DeviceStatusFragment newInstance() {
        return new DeviceStatusFragment();
    }

    @Override
    public boolean showsToolbar() {
        return false;
    }

    /**
     * Exactly one of the two groups is visible at a time, and the continue button belongs to the
     * unpaired group.
     */
    private void setPairedViewsVisible(boolean isPaired) {
        int pairedVisible = isPaired ? View.VISIBLE : View.GONE;
        int unpairedVisible = isPaired ? View.GONE : View.VISIBLE;

        connectedHeadline.setVisibility(pairedVisible);
        connectedDescription.setVisibility(pairedVisible);
        connectedLogo.setVisibility(pairedVisible);
        changeNetwork.setVisibility(pairedVisible);

        unconnectedHeadline.setVisibility(unpairedVisible);
        unconnectedDescription.setVisibility(unpairedVisible);
        unconnectedLogo.setVisibility(unpairedVisible);
        button.setVisibility(isPaired ? View.GONE : View.VISIBLE);
    }

    private void applyPairedState(boolean isPaired) {
        setPairedViewsVisible(isPaired);
    }

    private void observePairingState() {
        // Observing with the view lifecycle owner stops updates when the view is destroyed and
        // subscribes again when a new view is created.
        viewModel.getConnected().observe(getViewLifecycleOwner(), isPaired -> applyPairedState(isPaired));
    }

    private void hideAllViews() {
        connectedHeadline.setVisibility(View.GONE);
        connectedDescription.setVisibility(View.GONE);
        connectedLogo.setVisibility(View.GONE);
        changeNetwork.setVisibility(View.GONE);

        unconnectedHeadline.setVisibility(View.GONE);
        unconnectedDescription.setVisibility(View.GONE);
        unconnectedLogo.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both entry points lead to the same network input screen.
        if (id == R.id.changeWifiNetworkTV || id == R.id.tyto_init_continue_button) {
            replaceWithFragment(NetworkInputFragment.newInstance(), "NETWORK_INPUT");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.awsdk_device_status_layout, container, false);
        connectedHeadline = root.findViewById(R.id.tyto_paired_headline);
        connectedDescription = root.findViewById(R.id.tyto_paired_description);
        connectedLogo = root.findViewById(R.id.tyto_paired_logo);
        changeNetwork = root.findViewById(R.id.changeWifiNetworkTV);

        unconnectedHeadline = root.findViewById(R.id.tyto_unpaired_headline);
        unconnectedDescription = root.findViewById(R.id.tyto_unpaired_description);
        unconnectedLogo = root.findViewById(R.id.tyto_unpaired_logo);

        changeNetwork.setOnClickListener(this);

        button = root.findViewById(R.id.tyto_init_continue_button);
        button.setOnClickListener(this);

        // Runs before observing; LiveData that already holds a value delivers it once the owner is
        // started, which then shows the right group.
        hideAllViews();
        observePairingState();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including returns from later screens, so the state shown is
        // refreshed.
        viewModel.checkPairingConnection();
    }
}
