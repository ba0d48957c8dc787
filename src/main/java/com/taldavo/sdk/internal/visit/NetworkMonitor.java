package com.taldavo.sdk.internal.visit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.taldavo.sdk.internal.util.SdkLog;

import java.util.Objects;

/**
 * Monitors connectivity changed events and forwards relevant events events to listeners.
 */
public class NetworkMonitor {

  private static final String TAG = "com.taldavo.sdk.internal.d.g.b";

  private NetworkListener listener;
  private ConnectivityReceiver receiver;
  private ConnectivityManager connectivityManager;

  private void logInfo(String msg) {
    SdkLog.debug("VISIT", TAG, msg);
  }

  private void logWarning(String msg) {
    SdkLog.info("VISIT", TAG, msg);
  }

  private void logError(String msg) {
    SdkLog.warn("VISIT", TAG, msg);
  }

  /**
   * Register this to start receiving connectivity changed events.
   *
   * @param context current context used for registration of the {@link ConnectivityReceiver}
   */
  public void register(Context context) {

    // register the network change receiver
    context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    // Until this is set, isWifiDisconnected reports Wi-Fi as disconnected.
    connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  /**
   * Unregister this to stop receiving connectivity changed events.
   *
   * @param context current context used for unregistration
   *                of the {@link ConnectivityReceiver}
   */
  public void unregister(Context context) {
    if (receiver != null) {
      try {
        // Unregistering a receiver that was never registered throws. The exception is caught and
        // logged, so repeated calls only log.
        context.unregisterReceiver(receiver);
        logInfo("Unregistered " + receiver.getClass().getSimpleName());
      } catch (Exception e) {
        logInfo("\"" + receiver.getClass().getSimpleName()
            + "\" not registered - could not be be unregistered");
      }
    }
  }

  public NetworkMonitor(NetworkListener listener) {
    this.listener = listener;
    receiver = new ConnectivityReceiver();
  }

  /**
   * Handles network connectivity change events (from connected to disconnected and vice versa)
   */
  public class ConnectivityReceiver extends BroadcastReceiver {

    private ConnectivityReceiver() {
      // hide constructor
    }

    private void handleState(NetworkInfo.State state) {
      logInfo("Connectivity change received: " + state);
      // Only CONNECTED and DISCONNECTED reach the listener. Every other NetworkInfo state is
      // logged and dropped.
      switch (state) {
        case CONNECTED:
          listener.onConnected();
          break;

        case DISCONNECTED:
          listener.onDisconnected();
          break;

        default:
          logWarning("Ignoring unnecessary network state: " + state);
          break;
      }
    }

    private boolean isWifiDisconnected() {
      NetworkInfo wifiInfo =
          null != connectivityManager ? connectivityManager
              .getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
      // A missing manager or missing Wi-Fi info both count as disconnected.
      return wifiInfo == null || !wifiInfo.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
        try {
          Bundle extras = intent.getExtras();
          // Missing extras or network info throw here. That skips state handling but not the
          // bandwidth update below.
          Objects.requireNonNull(extras);
          NetworkInfo info = extras.getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO);
          Objects.requireNonNull(info);
          // Changes on the MMS network never reach onConnected or onDisconnected.
          if (ConnectivityManager.TYPE_MOBILE_MMS != info.getType()) {
            logWarning("Connectivity change received: " + info);
            handleState(info.getState());
          } else if (ConnectivityManager.TYPE_MOBILE_MMS == info.getType()) {
            logError("Connectivity change received. Ignoring Mobile MMS network.");
          }
        } catch (NullPointerException ex) {
          logError("Received connectivity change but network info not found.");
        }
      }
      logInfo("Connectivity change - determining bandwidth");
      // Runs for every broadcast, even when the action differs or the info is missing. True means
      // no Wi-Fi connection.
      listener.onBandwidthChanged(isWifiDisconnected());
    }
  }

  /**
   * Interface for classes that want to listen for network connectivity events.
   */
  public interface NetworkListener {

    void onDisconnected();

    void onConnected();

    void onBandwidthChanged(boolean usePoorQualityVideo);
  }
}
