/*
 * Base class for the device-setup screens. Each subclass shares the activity-scoped
 * ConferenceVisitViewModel, gets a loading overlay and close/back wiring in onViewCreated, and
 * moves forward by stacking the next screen with replaceWithFragment. DeviceErrorFragment leaves a
 * status string in the view model's session id. When a non-error screen resumes, it picks that
 * status up, handleStatus clears it, and subclass overrides act on it. Errors are reported either
 * by pushing a DeviceErrorFragment onto the stack or by a non-cancelable confirm dialog chosen by
 * a numeric code.
 */
package com.taldavo.sdk.internal.device.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.ui.dialog.ConfirmDialogs;
import com.taldavo.sdk.internal.conference.viewmodel.ConferenceVisitViewModel;

public abstract class BaseDeviceFragment extends Fragment {
    /**
     * Scoped to the activity, so every device fragment in the same activity gets the same instance
     * and sees the same state.
     */
    protected ConferenceVisitViewModel viewModel;
    /**
     * Null until onViewCreated runs, so setLoadingVisible does nothing before then.
     */
    private FrameLayout loadingLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(ConferenceVisitViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The session id doubles as a pending status handed over from DeviceErrorFragment.
        String status = viewModel.getSessionId();
        // The error screen is excluded so it does not consume the status it has just stored
        // itself.
        if (status != null && !(this instanceof DeviceErrorFragment)) {
            handleStatus(status);
        }
    }

    public void clearBackStack() {
        // Navigation is delegated to the view model. QrCodeFragment overrides this method to show
        // a dialog instead.
        viewModel.navigateTo("CLEAR_BACK_STACK");
    }

    /**
     * Read in onViewCreated to decide whether the toolbar gets a back arrow and back handling.
     */
    public abstract boolean showsToolbar();

    public void setLoadingVisible(Boolean visible) {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Clears the pending status so it is handled only once. Overrides call this first and then
     * react to the status.
     */
    public void handleStatus(String status) {
        viewModel.setSessionId(null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated against the root but attached by hand, so it sits above the subclass content.
        // The cast requires the root view to be a ViewGroup.
        loadingLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.awsdk_custom_loading_layout, (ViewGroup) view, false);
        ((ViewGroup) view).addView(loadingLayout);

        // Every subclass layout must contain this button, since the listener is set without a null
        // check.
        ImageButton closeButton = view.findViewById(R.id.appBarCloseButton);
        // Index 0 routes to onCloseClicked, which calls clearBackStack, possibly as overridden by
        // a subclass.
        closeButton.setOnClickListener(new NavigationClickListener(this, 0));

        if (showsToolbar()) {
            Toolbar toolbar = view.findViewById(R.id.appBarToolbar);
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
            // Any non-zero index routes to onBackClicked, which pops one back stack entry.
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 1));
        }
    }

    private void onCloseClicked(View v) {
        clearBackStack();
    }

    private void onBackClicked(View v) {
        getParentFragmentManager().popBackStack();
    }

    public void replaceWithFragment(BaseDeviceFragment nextFragment, String tag) {
        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Adds on top of the activity content rather than replacing it, so the previous screen
        // stays underneath and shows again when this entry is popped.
        fragmentTransaction.add(
                android.R.id.content, nextFragment, tag);
        // The same tag serves as both the fragment tag and the back stack entry name.
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    @SuppressLint("SwitchIntDef")
    public void showErrorDialog(int net_connectivity_lost) {
        // Codes other than 557 and 556 leave all four texts empty.
        String header = "", content = "", primaryButtonLabel = "", secondaryButtonLabel = "";
        if (net_connectivity_lost == 557) {
            header = getString(R.string.awsdk_tyto_dialog_header);
            content = getString(R.string.awsdk_tyto_dialog_content);
            primaryButtonLabel = getString(R.string.awsdk_visit_invite_guest_navigation_close_wcag);
            secondaryButtonLabel = getString(R.string.awsdk_tyto_go_back);

        } else if (net_connectivity_lost == 556) {
            header = getString(R.string.awsdk_tyto_setup_title);
            content = getString(R.string.awsdk_tyto_network_error_headline);
            // No secondary label is set here, so the negative button gets an empty string.
            primaryButtonLabel = getString(R.string.awsdk_tyto_go_back);
        }
        DialogFragment dialog = new ConfirmDialogs.ConfirmDialogBuilder(net_connectivity_lost)
                .setTitle(header).setMessage(content)
                .setPositiveButton(primaryButtonLabel).setNegativeButton(secondaryButtonLabel).setCancelable(false).build();
        // Cancelable is turned off on both the builder and the fragment, so the dialog closes only
        // through its buttons.
        dialog.setCancelable(false);
        dialog.show(getParentFragmentManager(), null);
    }

    public void showNetworkError(Boolean shouldDisplayState) {
        if (shouldDisplayState) {
            DeviceErrorFragment errorFragment = DeviceErrorFragment.newInstance();
            Bundle bundle = new Bundle();
            // The status depends on whether a device connection already exists: connected gives
            // RECURRING_NETWORK_ERROR, otherwise NETWORK_ERROR. DeviceErrorFragment chooses its
            // layout from this string.
            bundle.putString("EXTRA_ERROR_STATUS", viewModel.isConnectedToDevice() ? "RECURRING_NETWORK_ERROR" : "NETWORK_ERROR");
            viewModel.enableDeviceLive();
            errorFragment.setArguments(bundle);
            replaceWithFragment(errorFragment, "ERROR_MESSAGE");
        } else {
            // When the state is not to be shown as a screen, the 556 dialog is used instead.
            showErrorDialog(556);
        }
    }

    private static void dispatchBackClick(BaseDeviceFragment fragment, View view) {
        fragment.onBackClicked(view);
    }

    private static void dispatchCloseClick(BaseDeviceFragment fragment, View view) {
        fragment.onCloseClicked(view);
    }

    /**
     * One listener class serves both buttons: actionIndex 0 means close and any other value means
     * back. It holds the fragment for as long as the view keeps the listener.
     */
    private static final class NavigationClickListener implements View.OnClickListener {
        private final BaseDeviceFragment fragment;
        private final int actionIndex;

        NavigationClickListener(BaseDeviceFragment fragment, int actionIndex) {
            this.actionIndex = actionIndex;
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            switch (actionIndex) {
                case 0: // close button click
                    dispatchCloseClick(fragment, view); break;
                default: // toolbar navigation click
                    dispatchBackClick(fragment, view); break;
            }
        }
    }
}
