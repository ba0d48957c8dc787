/*
 * Shows one of four error layouts, chosen by the status string in its arguments, by filling the
 * shared image, headline, description and action button. The status is also written into the view
 * model's session id. The screen underneath then reads it in BaseDeviceFragment.onResume once this
 * one is popped. Pressing the action button hands the same status back to the view model's
 * handlePairingState.
 */
package com.taldavo.sdk.internal.device.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.SdkLog;

public class DeviceErrorFragment extends BaseDeviceFragment implements View.OnClickListener {
    public static final String LOG_TAG = "com.taldavo.sdk.internal.d.e.b";

    /**
     * Default used when no arguments are set. A bundle without the key gives null, which also ends
     * up in the pairing-failed layout.
     */
    private String errorStatus = "PAIRING_FAILED";

    private ImageView imageView;
    private TextView headlineView;
    private TextView descriptionView;
    private Button actionButton;

    public static DeviceErrorFragment newInstance() {
        return new DeviceErrorFragment();
    }

    /**
     * The action button keeps the text it has in the layout.
     */
    private void showNetworkErrorState() {
        imageView.setImageResource(R.drawable.device_failed);
        headlineView.setText(getString(R.string.awsdk_tyto_status_main_text_general_error));
        descriptionView.setText(getString(R.string.awsdk_tyto_status_visit_connection_failed));
    }

    /**
     * The image is left as it is in the layout.
     */
    private void showPairingFailedState() {
        headlineView.setText(R.string.awsdk_tyto_status_main_text_general_error);
        CharSequence secondHeadlineText = getString(R.string.awsdk_tyto_status_secondary_text_general_error);
        String hyperlinkStr = getString(R.string.awsdk_tyto_status_secondary_text_general_error_link);
        SpannableString spannableSecondHeadline = new SpannableString(secondHeadlineText);
        ClickableSpan clickableLink = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the support URL in whatever app handles ACTION_VIEW for it.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.awsdk_tyto_live_stream_support_url)));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Falls back to plain blue when detached from an activity, since the color lookup
                // needs one.
                if (getActivity() != null)
                    ds.setColor(getActivity().getColor(R.color.awsdk_color_clear_blue_deprecated));
                else ds.setColor(Color.BLUE);
                // The link is marked by color only.
                ds.setUnderlineText(false);
            }
        };
        try{
            // lastIndexOf picks the last match. Example: text "Need help? Contact support" with
            // link "Contact support" gives start 11 and a span from 11 to 26. If the link text is
            // absent the result is -1 and the text stays plain.
            int hTxtPosStart = secondHeadlineText.toString().lastIndexOf(hyperlinkStr);
            if (hTxtPosStart > -1){
                spannableSecondHeadline.setSpan(clickableLink,
                        hTxtPosStart, hTxtPosStart+hyperlinkStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }catch (Exception localException){
            // Failures in span setup are only logged, and the description is still set below
            // without the link.
            SdkLog.info("VISIT", LOG_TAG, "hyperlinkString skipped", new Throwable(localException.getMessage()));
        }
        descriptionView.setText(spannableSecondHeadline);
        // Without LinkMovementMethod the TextView would not pass clicks to the ClickableSpan.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        actionButton.setText(getString(R.string.awsdk_tyto_status_main_button_general_error));
    }

    private void showRecurringErrorState() {
        imageView.setImageResource(R.drawable.device_failed);
        headlineView.setText(getString(R.string.awsdk_tyto_recurring_error_title));
        descriptionView.setText(getString(R.string.awsdk_tyto_recurring_network_reply));
        actionButton.setText(getString(R.string.awsdk_tyto_status_main_button_general_error));
        // The text is set but the button is hidden, so this state offers no retry action.
        actionButton.setVisibility(View.GONE);
    }


    /**
     * The image is left as it is in the layout.
     */
    private void showTimeoutState() {
        headlineView.setText(R.string.awsdk_tyto_status_main_text_timeout);
        descriptionView.setText(R.string.awsdk_tyto_status_secondary_text_timeout);
        actionButton.setText(R.string.awsdk_tyto_status_main_button_timeout);
    }

    @Override
    public boolean showsToolbar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tyto_status_main_button) {
            // Only the action button is handled. The current errorStatus tells the view model
            // which failure it is responding to.
            viewModel.handlePairingState(errorStatus);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.awsdk_device_error_layout, container, false);
        imageView = root.findViewById(R.id.tyto_status_main_image);
        headlineView = root.findViewById(R.id.tyto_status_main_headline);
        descriptionView = root.findViewById(R.id.tyto_status_secondary_headline);
        actionButton = root.findViewById(R.id.tyto_status_main_button);

        actionButton.setOnClickListener(this);
        Bundle bundle = getArguments();

        if (null != bundle) {
            errorStatus = bundle.getString("EXTRA_ERROR_STATUS");
            // Stored for the screen below, whose handleStatus clears it again.
            viewModel.setSessionId(errorStatus);
        }
        // Putting the constant on the left keeps a null status from throwing. Unknown or null
        // values fall through to the pairing-failed layout.
        if ("NETWORK_ERROR".equals(errorStatus)) {
            showNetworkErrorState();
        } else if ("TIMEOUT_REACHED".equals(errorStatus)) {
            showTimeoutState();
        } else if ("PAIRING_FAILED".equals(errorStatus)) {
            showPairingFailedState();
        } else if ("RECURRING_NETWORK_ERROR".equals(errorStatus)) {
            showRecurringErrorState();
        } else {
            showPairingFailedState();
        }
        return root;
    }
}
