/*
 * Shows a QR code from the view model and waits for the pairing result, with a five-minute timeout
 * that restarts whenever a new code is shown. Pairing status updates lead to DeviceErrorFragment,
 * with the status passed as an argument, or to DeviceSummaryFragment on success. Every status
 * first cancels the pending timeout. Closing this screen opens the 557 confirm dialog instead of
 * clearing the back stack.
 */
package com.taldavo.sdk.internal.device.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.SdkLog;

public class QrCodeFragment extends BaseDeviceFragment implements View.OnClickListener {
    private ImageView qrCodeImageView;
    /**
     * Created with the looper of the thread that builds the fragment, so the timeout runs on that
     * thread.
     */
    private Handler handler = new Handler();

    public static QrCodeFragment newInstance() {
        return new QrCodeFragment();
    }

    @Override
    public void clearBackStack() {
        // The close button reaches this through BaseDeviceFragment, so closing here asks for
        // confirmation.
        showErrorDialog(557);
    }

    @Override
    public boolean showsToolbar() {
        return true;
    }

    private void showErrorFragment(String errorStatus) {
        DeviceErrorFragment errorFragment = DeviceErrorFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_ERROR_STATUS", errorStatus);
        errorFragment.setArguments(bundle);
        replaceWithFragment(errorFragment, "ERROR_MESSAGE");
    }

    private void handleDeviceStatus(String status) {
        // Cancels first, so a timeout cannot fire after a result has been handled. Statuses not
        // listed below only cancel the timer.
        cancelPendingCallbacks();
        switch (status) {
            case "PAIRING_FAILED":
            case "TIMEOUT_REACHED":
                showErrorFragment(status);
                break;
            case "NETWORK_ERROR": {
                // Same rule as BaseDeviceFragment.showNetworkError: an existing device connection
                // turns the status into RECURRING_NETWORK_ERROR.
                String errorStatus = viewModel.isConnectedToDevice() ? "RECURRING_NETWORK_ERROR" : status;
                showErrorFragment(errorStatus);
                break;
            }
            case "PAIRING_SUCCEED":
                replaceWithFragment(DeviceSummaryFragment.newInstance(), "SUMMARY");
                break;
        }
    }

    @Override
    public void handleStatus(String status) {
        super.handleStatus(status);
        // Regenerates only when no code is shown yet, so a visible code and its running timer are
        // kept.
        if ("NETWORK_ERROR".equals(status) && qrCodeImageView.getDrawable() == null) {
            viewModel.generateQrCode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timeout so onTimeout does not run after the fragment is gone.
        cancelPendingCallbacks();
        try {
            qrCodeImageView.setImageDrawable(null);
        } catch (Exception e) {
            SdkLog.error("deviceLogs", "an Error has accord removing Device fragment" + e.toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requested on every start. The code arrives through getQrCode and reaches showQrCode.
        viewModel.generateQrCode();
    }

    private void showQrCode(Bitmap bitmap) {
        if (bitmap != null) {
            qrCodeImageView.setImageBitmap(bitmap);
            // The timer starts only for a non-null bitmap, and each new bitmap replaces the pending one.
            cancelPendingCallbacks();
            // Counted from when the latest code was shown. When it runs out, the runnable ends in
            // handleDeviceStatus with TIMEOUT_REACHED.
            long timeoutInMs = 300000;
            handler.postDelayed(() -> {
                onTimeout();
            }, timeoutInMs);
        }
    }

    private void observeViewModel() {
        // Both observers follow the view lifecycle, so they stop once the view is destroyed.
        viewModel.getQrCode().observe(getViewLifecycleOwner(), qrBitmap -> showQrCode(qrBitmap));
        viewModel.getPairingStatus().observe(getViewLifecycleOwner(), status -> handleDeviceStatus(status));
    }

    private void onTimeout() {
        handleDeviceStatus("TIMEOUT_REACHED");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tyto_qr_continue_button) {
            viewModel.pairDevice();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.awsdk_device_qr_code_layout, container, false);
        qrCodeImageView = root.findViewById(R.id.tyto_qr_code_image);
        Button btn = root.findViewById(R.id.tyto_qr_continue_button);
        btn.setOnClickListener(this);
        observeViewModel();
        return root;
    }

    private void cancelPendingCallbacks() {
        handler.removeCallbacks(() -> {
            onTimeout();
        });
        // A null token removes every pending runnable and message on this handler, the timeout
        // included.
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(0);
    }
}
