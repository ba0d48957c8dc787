/*
 * Collects a Wi-Fi SSID and password, with a button that toggles whether the password is masked.
 * Continue pushes QrCodeFragment and stores both values in the shared view model.
 */
package com.taldavo.sdk.internal.device.ui;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.R;

public class NetworkInputFragment extends BaseDeviceFragment implements View.OnClickListener {
    private EditText ssidEditText;
    private EditText passwordEditText;
    private Button rightBtn;

    public static NetworkInputFragment newInstance() {
        return new NetworkInputFragment();
    }

    @Override
    public boolean showsToolbar() {
        // This screen gets the toolbar back arrow, so back pops it off the stack.
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.continue_button) {
            // A fragment commit runs later, so the credentials below are already stored by the
            // time the QR screen starts and calls generateQrCode.
            replaceWithFragment(QrCodeFragment.newInstance(), "QR_CODE");
            // The argument order is password first, then SSID. String.valueOf turns each Editable
            // into text, and empty fields give empty strings.
            viewModel.setDeviceCredentials(String.valueOf(passwordEditText.getText()), String.valueOf(ssidEditText.getText()));
        }

        if (id == R.id.tyto_reveal_password){
            // The button label serves as the state. The hide label means the password is currently
            // shown, so it is masked again; any other label unmasks it.
            if (rightBtn.getText().equals(getString(R.string.awsdk_tyto_hide_tag))){
                rightBtn.setText(getString(R.string.awsdk_tyto_show_tag));
                passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
            }else {
                rightBtn.setText(getString(R.string.awsdk_tyto_hide_tag));
                // A null transformation shows the password as plain text.
                passwordEditText.setTransformationMethod(null);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.awsdk_device_network_layout, container, false);
        Button continueButton = rootView.findViewById(R.id.continue_button);
        ssidEditText = rootView.findViewById(R.id.ssid_edit_text);
        passwordEditText = rootView.findViewById(R.id.password_edit_text);
        rightBtn = rootView.findViewById(R.id.tyto_reveal_password);
        rightBtn.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        return rootView;
    }
}
