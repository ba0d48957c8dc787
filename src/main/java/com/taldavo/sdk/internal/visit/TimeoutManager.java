/*
 * Runs four conference timeouts, each tied to an ObservableBoolean from the listener: the flag
 * turning true posts a delayed task on a Handler, turning false removes it, and a task that fires
 * calls the listener method for its type. Durations come from integer resources read in the
 * constructor, with the background duration chosen by route. setListener must be called after
 * construction to wire the flags, and a type whose duration is zero or less is never observed.
 */
package com.taldavo.sdk.internal.visit;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.SdkLog;

/**
 * This timeout manager is used to manage all conference screen timeouts
 */
public class TimeoutManager {

  private static final String TAG = "com.taldavo.sdk.internal.d.g.d";

  /**
   * Type values double as indexes into timeoutTypes, timeoutNames, timeoutsMs and tasks, so these
   * arrays must keep the same order.
   */
  private static final int TIMEOUT_TYPE_BACKGROUND = 0;
  private static final int TIMEOUT_TYPE_USER_CONFERENCE = 1;
  private static final int TIMEOUT_TYPE_PROVIDER_CONFERENCE = 2;
  private static final int TIMEOUT_TYPE_NETWORK = 3;

  private static final int[] timeoutTypes = {
      TIMEOUT_TYPE_BACKGROUND,
      TIMEOUT_TYPE_USER_CONFERENCE,
      TIMEOUT_TYPE_PROVIDER_CONFERENCE,
      TIMEOUT_TYPE_NETWORK
  };

  private static final String[] timeoutNames = {
      "application backgrounding",
      "user conference",
      "provider conference",
      "network connection"
  };

  /**
   * Get the current tag for logs
   *
   * @return the tag for this class
   */
  public static String getTag() {
    return TAG;
  }

  /**
   * A runnable called when a timeout completes
   */
  public final class TimeoutTask implements Runnable {
    int timeoutType;

    private TimeoutTask(int timeoutType) {
      this.timeoutType = timeoutType;
    }

    @Override
    public void run() {
      handleTimeout(this.timeoutType);
    }

    /**
     * listener must be set before any task runs, since every known type calls it.
     */
    private void handleTimeout(int type) {
      switch (type) {

        case TIMEOUT_TYPE_BACKGROUND:
          listener.onBackgroundTimeout();
          break;

        case TIMEOUT_TYPE_USER_CONFERENCE:
          listener.onUserConferenceTimeout();
          break;

        case TIMEOUT_TYPE_PROVIDER_CONFERENCE:
          listener.onProviderTimeout();
          break;

        case TIMEOUT_TYPE_NETWORK:
          listener.onNetworkTimeout();
          break;

        default:
          SdkLog.warn("VISIT", getTag(), "unknown timeout type - " + type);
      }
    }
  }

  public interface TimeoutListener {

    void onProviderTimeout();

    void onUserConferenceTimeout();

    void onBackgroundTimeout();

    void onNetworkTimeout();

    ObservableBoolean getProviderLiveData();

    ObservableBoolean getUserConferenceLiveData();

    ObservableBoolean getBackgroundLiveData();

    ObservableBoolean getNetworkLiveData();
  }

  private TimeoutListener listener;

  private long[] timeoutsMs;

  /**
   * Created on the constructing thread, so it uses that thread's looper and the tasks run there.
   */
  private Handler handler = new Handler();
  /**
   * A null slot means no timeout of that type is pending.
   */
  private TimeoutTask[] tasks;

  /**
   * Cancels every pending timeout
   */
  public void startAllTimeouts() {
    for (int i = 0; i < timeoutTypes.length; i++) {
      cancelTimeout(i);
    }
  }

  private void startTimeout(int type) {
    SdkLog.debug("VISIT", TAG, "start timeout for " + timeoutNames[type]);
    // A task is posted only when none is pending, so a repeated true does not restart the timer: a
    // 30000 ms timeout set true twice 10 s apart still fires 30 s after the first.
    if (tasks[type] == null) {
      tasks[type] = new TimeoutTask(type);
      handler.postDelayed(tasks[type], timeoutsMs[type]);
    }
  }

  public void setListener(TimeoutListener listener) {
    this.listener = listener;
    // This order must match the type indexes, because observeAll pairs element i with
    // timeoutTypes[i] and timeoutsMs[i].
    ObservableBoolean[] array = {
        listener.getBackgroundLiveData(),
        listener.getUserConferenceLiveData(),
        listener.getProviderLiveData(),
        listener.getNetworkLiveData()
    };
    observeAll(array);
  }

  private void cancelTimeout(int type) {
    SdkLog.debug("VISIT", TAG, "cancel timeout for " + timeoutNames[type]);
    // Clearing the slot after removal lets the next true post a fresh task.
    handler.removeCallbacks(tasks[type]);
    tasks[type] = null;
  }

  private void observeAll(ObservableBoolean[] mLiveDataArray) {
    for (int i = 0; i < mLiveDataArray.length; i++) {
      final int type = timeoutTypes[i];
      // The same index selects both the duration and the flag, so a zero or negative resource
      // turns off that type completely.
      if (timeoutsMs[i] > 0) {
        mLiveDataArray[i].addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
          @Override
          public void onPropertyChanged(Observable sender, int propertyId) {
            if (((ObservableBoolean) sender).get()) {
              startTimeout(type);
            } else {
              cancelTimeout(type);
            }
          }
        });
      } else {
        SdkLog.warn("VISIT", TAG, "\"" + timeoutNames[i]
            + "\" timeout type will not be handled");
      }
    }
  }

  public TimeoutManager(Context context, boolean isConsumerRoute) {

    Resources resources = context.getResources();
    // Entries follow the type order: background, user conference, provider conference, network.
    timeoutsMs = new long[]{
        (isConsumerRoute
            ? resources.getInteger(R.integer.awsdk_consumer_video_console_timeout_ms)
            : resources.getInteger(R.integer.awsdk_guest_video_console_timeout_ms)),
        resources.getInteger(R.integer.awsdk_visitor_connect_timeout_ms),
        resources.getInteger(R.integer.awsdk_provider_connect_timeout_ms),
        resources.getInteger(R.integer.awsdk_video_console_network_connection_timeout_ms)
    };
    tasks = new TimeoutTask[4];
  }
}
