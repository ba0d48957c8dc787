/*
 * Manages the device audio for a visit. The constructor reads starting voice-call and Bluetooth
 * SCO volumes from resources, registers a settings observer, a Bluetooth headset proxy request, an
 * audio device callback and a call-state listener, and then watches the background flag from the
 * view model. start() switches to in-communication mode and requests focus, and each later focus
 * change reapplies the stored volume; stop() undoes the registrations. The user's mute choices are
 * kept in audioMuted and microphoneMuted and pushed through the AudioController when a phone call
 * ends or the app returns to the foreground. A phone call, a focus loss or backgrounding (when
 * enabled) makes the controller mute instead.
 */
package com.taldavo.sdk.internal.visit;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.TypedValue;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.conference.viewmodel.ConferenceViewModel;

/**
 * Sets audio levels when a call is started and takes audio focus Also mutes audio when a call is
 * active but ui is not in foreground
 */
public class AudioHelper implements AudioManager.OnAudioFocusChangeListener,
    BluetoothProfile.ServiceListener {

  private static final String TAG = "com.taldavo.sdk.internal.d.g.a";

  private AudioManager audioManager;
  private BluetoothAdapter bluetoothAdapter;
  private BluetoothHeadset headset;
  /**
   * Recomputed together by updateHeadsetState from the current output devices; they decide whether
   * speakerphone is used and which stream gets the stored volume.
   */
  private boolean bluetoothConnected;
  private boolean wiredConnected;
  private AudioController controller;
  private ObservableBoolean foreground;

  private boolean receiversRegistered = false;
  private boolean muteInBackground = false;
  private boolean audioMuted;
  private boolean microphoneMuted;
  /**
   * Volatile because updateAudioLevels writes these levels on a thread started by the content
   * observer, while updateAudioVolume reads them on the caller's thread.
   */
  private volatile int volume;
  private volatile int bluetoothVolume;
  private AudioDeviceCallback deviceCallback;

  /**
   * focusState starts at 0, which is not AUDIOFOCUS_GAIN, so volumes are neither read nor applied
   * until focus is granted or a change reports a gain; callState 0 equals CALL_STATE_IDLE.
   */
  private int focusResult = 0;
  private int focusState = 0;
  private int callState = 0;
  private int mode = 0;

  /**
   * Observes all of Settings.System, including descendants, so any system setting change, such as
   * the user moving a volume, rereads the stream levels; new Handler() binds delivery to the
   * constructing thread's looper.
   */
  private ContentObserver contentObserver = new ContentObserver(new Handler()) {

    @Override
    public void onChange(boolean selfChange) {
      super.onChange(selfChange);
      logInfo("content observer on change called");
        // Each change starts its own thread for the read.
        new Thread(this::refreshAudioLevels).start();
    }

    private void refreshAudioLevels() {
      updateAudioLevels();
    }
  };

  private PhoneStateListener phoneStateListener = new PhoneStateListener() {
    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
      super.onCallStateChanged(state, phoneNumber);
      // Only real transitions act: callState is seeded in registerReceivers, so a report that
      // repeats the current state is ignored.
      if (state != callState) {
        logInfo("updating telephony state: " + state);
        callState = state;
        // When a phone call ends, the user's chosen mute states and speaker route come back;
        // ringing or off-hook goes through disableAudioIfNeeded, which mutes because isOnCall is
        // now true.
        if (callState == TelephonyManager.CALL_STATE_IDLE) {
          controller.setSpeakerMuted(audioMuted);
          controller.setMicrophoneMuted(microphoneMuted);
          updateSpeakerphone();
        } else {
          disableAudioIfNeeded();
        }
      }
    }
  };

  private void unregisterReceivers(Context context) {
    // Checked apart from receiversRegistered because registerDeviceCallback can set a callback
    // without that flag; SCO is stopped together with it.
    if (deviceCallback != null) {
      audioManager.unregisterAudioDeviceCallback(deviceCallback);
      deviceCallback = null;
      audioManager.stopBluetoothSco();
    }
    // The flag is cleared here, so a second stop skips these steps.
    if (receiversRegistered) {
      logInfo("unregistering receivers");
      audioManager.abandonAudioFocus(this);
      receiversRegistered = false;
      audioManager.setMode(AudioManager.MODE_NORMAL);
      context.getContentResolver().unregisterContentObserver(contentObserver);
      if (bluetoothAdapter != null) {
        bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
      }
      TelephonyManager telephonyManager =
          (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }
  }

  private boolean isOnCall() {
    return callState != TelephonyManager.CALL_STATE_IDLE;
  }

  /**
   * Only a granted request moves focusState to AUDIOFOCUS_GAIN; on a refusal it keeps its old
   * value, and updateAudioVolume then returns early unless that value was already a gain.
   */
  private void requestAudioFocus() {
    focusResult =
        audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL,
            AudioManager.AUDIOFOCUS_GAIN);
    logInfo("audio focus request: " + focusResult);
    focusState =
        AudioManager.AUDIOFOCUS_REQUEST_GRANTED == focusResult ? AudioManager.AUDIOFOCUS_GAIN
            : focusState;
    logInfo("audio focus: " + focusState);
    updateAudioVolume();
  }

  /**
   * Stores the current stream levels only while focus is held, so a level the user chose during
   * the visit is what updateAudioVolume reapplies after later focus changes.
   */
  private void updateAudioLevels() {
    logInfo("updating audio levels");

    if (AudioManager.AUDIOFOCUS_GAIN == focusState) {
      volume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
      bluetoothVolume = audioManager.getStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO);
      logInfo("audio levels updated - volume: " + volume + " bluetooth volume: "
          + bluetoothVolume);
    }
  }

  private void updateAudioVolume() {
    logInfo("update audio volume");
    if (AudioManager.AUDIOFOCUS_GAIN != focusState) {
      logInfo("focus not gained - unable to update audio volume");
      return;
    }

    boolean shouldDuck = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK == focusState;

    // When a Bluetooth output is present and its level is not -1, only the SCO stream is set and
    // the voice-call stream is left as it is.
    if (bluetoothConnected && bluetoothVolume != -1) {
      if (shouldDuck && bluetoothVolume > 2) {
        logInfo("bluetooth volume ducked");
        audioManager.setStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO, 2, 0);
      } else {
        logInfo("bluetooth volume set: " + bluetoothVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO, bluetoothVolume, 0);
      }
      return;
    }

    if (shouldDuck && volume > 2) {
      logInfo("volume ducked");
      audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 2, 0);
    } else {
      logInfo("volume set: " + volume);
      audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
    }
  }

  /**
   * Only records the choice; it reaches the controller and the system when the app returns to the
   * foreground or a phone call ends.
   */
  public void setMicrophoneMuted(boolean isMuted) {
    microphoneMuted = isMuted;
    logInfo("set microphone muted: " + microphoneMuted);
  }

  /**
   * Removes all registered listeners and app's audio focus
   */
  public void stop(Context context) {
    logInfo("stopping");
    // Must run before the adapter is cleared, because unregisterReceivers uses it to close the
    // headset proxy.
    unregisterReceivers(context);
    headset = null;
    bluetoothAdapter = null;
  }

  public void start() {
    logInfo("starting");
    // The mode is set before focus is requested; requestAudioFocus then applies the stored volume
    // if focus is granted.
    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    logDebug("setting to MODE_IN_COMMUNICATION");
    requestAudioFocus();
  }

  private void registerReceivers(Context context) {
    if (!receiversRegistered) {
      logInfo("receivers not registered - registering.");
      context
          .getContentResolver()
          .registerContentObserver(Settings.System.CONTENT_URI, true, contentObserver);
      if (bluetoothAdapter != null) {
        bluetoothAdapter.getProfileProxy(context, this, BluetoothProfile.HEADSET);
      }
      // Every added device is handled as a Bluetooth connect and every removal as a disconnect;
      // onBluetoothChange rereads the real device list, so wired devices are covered too.
      audioManager.registerAudioDeviceCallback(
          deviceCallback = new AudioDeviceCallback() {
            @Override
            public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
              super.onAudioDevicesAdded(addedDevices);
              onBluetoothChange(BluetoothProfile.STATE_CONNECTED);
            }

            @Override
            public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
              super.onAudioDevicesRemoved(removedDevices);
              onBluetoothChange(BluetoothProfile.STATE_DISCONNECTING);
            }
          },
          null);

      TelephonyManager telephonyManager =
          (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
      // Seeding the current state makes isOnCall correct before the first callback arrives.
      callState = telephonyManager.getCallState();
      receiversRegistered = true;
    }
  }

  /**
   * Only records the choice, as setMicrophoneMuted does.
   */
  public void setAudioMuted(boolean isMuted) {
    audioMuted = isMuted;
    logInfo("set audio - is muted: " + audioMuted);
  }

  /**
   * Starting levels are the resource fraction of each stream's maximum, rounded up: with a maximum
   * of 7 and a fraction of 0.5, ceil(3.5) gives 4.
   */
  private void readInitialLevels(Context context) {
    Resources res = context.getResources();
    TypedValue levelValue = new TypedValue();
    res.getValue(R.dimen.awsdk_initial_audio_level, levelValue, true);
    float levelFloat = levelValue.getFloat();

    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
    int maxBluetoothVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_BLUETOOTH_SCO);

    volume = (int) Math.ceil(maxVolume * levelFloat);
    bluetoothVolume = (int) Math.ceil(maxBluetoothVolume * levelFloat);
    muteInBackground = res.getBoolean(R.bool.awsdk_enable_visit_mute_background_audio);
    logInfo("initial audio volume: " + volume + "\n"
        + "max audio volume: " + maxVolume + "\n"
        + "initial bluetooth audio volume: " + bluetoothVolume + "\n"
        + "max bluetooth audio volume: " + maxBluetoothVolume + "\n"
        + "audio muted: " + audioMuted + "\n"
        + "microphone muted: " + microphoneMuted + "\n"
        + "mute audio in background: " + muteInBackground);
  }

  private void updateSpeakerphone() {
    // The speakerphone is on only when no Bluetooth or wired headset output is found.
    boolean isOn = !isHeadsetConnected();
    audioManager.setSpeakerphoneOn(isOn);
    logInfo("updated speaker phone on: " + isOn);
  }

  /**
   * The helpers map one level down: logInfo writes at debug, logWarning at info, logDebug at
   * verbose.
   */
  private void logInfo(String msg) {
    SdkLog.debug("AUDIO", TAG, msg);
  }

  private void logWarning(String msg) {
    SdkLog.info("AUDIO", TAG, msg);
  }

  private void logDebug(String msg) {
    SdkLog.verbose("AUDIO", TAG, msg);
  }

  @SuppressWarnings("deprecation")
  public AudioHelper(ConferenceViewModel viewModel, boolean audioMuted, boolean mMuted) {
    logInfo("new audio helper");
    // The audio manager must exist before readInitialLevels and registerReceivers, which both use
    // it; foreground observation is wired last, once levels and listeners are set.
    Context context = viewModel.getApplication().getApplicationContext();
    controller = viewModel;
    this.audioMuted = audioMuted;

    this.microphoneMuted = mMuted;
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    audioManager.setSpeakerphoneOn(true);
    BluetoothManager btManager =
        (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    // getAdapter returns null on devices without Bluetooth, which is why later steps check
    // bluetoothAdapter before use.
    bluetoothAdapter = btManager.getAdapter();
    readInitialLevels(context);
    registerReceivers(context);
    observeForeground(viewModel.getBackgroundLiveData());
  }

  @Override
  public void onAudioFocusChange(int focusChange) {

    logInfo("audio focus change: " + focusChange);

    // Every change is stored, but updateAudioVolume acts only when the stored value is
    // AUDIOFOCUS_GAIN.
    focusState = focusChange;
    updateAudioVolume();
  }

  @Override
  public void onServiceConnected(int profile, BluetoothProfile proxy) {
  }

  @Override
  public void onServiceDisconnected(int profile) {
    // Only the headset profile clears the stored proxy.
    if (profile == BluetoothProfile.HEADSET) {
      logWarning("bluetooth headset profile disconnected");
      headset = null;
    }
  }


  private boolean isHeadsetConnected() {
    return bluetoothConnected || wiredConnected;
  }

  private void updateHeadsetState() {
    // Both flags are reset before the scan, so a device that is gone no longer counts; outputs
    // other than SCO, A2DP or wired headsets and headphones, such as the built-in speaker, are
    // ignored.
    bluetoothConnected = false;
    wiredConnected = false;
    for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
      int type = device.getType();
      if (type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
          || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
        bluetoothConnected = true;
      } else if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET
          || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
        wiredConnected = true;
      }
    }
  }

  private void disableAudioIfNeeded() {
    logInfo("checking if audio should be disabled");
    // Ducking still counts as usable focus. If a phone call is active or focus is any other value,
    // the speaker and microphone are muted through the controller; this method never unmutes.
    boolean validAudioFocus =
        AudioManager.AUDIOFOCUS_GAIN == focusState
            || AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK == focusState;

    boolean onCall = isOnCall();
    logInfo("on call: " + onCall + ", valid audio focus: " + validAudioFocus);

    if (onCall || !validAudioFocus) {
      logInfo("disabling audio");
      audioManager.setSpeakerphoneOn(false);
      controller.setSpeakerMuted(true);
      controller.setMicrophoneMuted(true);
    }
  }

  /**
   * Registers the same device-to-Bluetooth mapping as registerReceivers but skips the
   * receiversRegistered check, replacing the callback registered before.
   */
  public void registerDeviceCallback() {
    // Unregistering the previous callback first leaves only one callback registered with the audio
    // manager.
    if (deviceCallback != null) {
      audioManager.unregisterAudioDeviceCallback(deviceCallback);
    }
    audioManager.registerAudioDeviceCallback(
        deviceCallback = new AudioDeviceCallback() {
          @Override
          public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            super.onAudioDevicesAdded(addedDevices);
            onBluetoothChange(BluetoothProfile.STATE_CONNECTED);
          }

          @Override
          public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            super.onAudioDevicesRemoved(removedDevices);
            onBluetoothChange(BluetoothProfile.STATE_DISCONNECTING);
          }
        },
        null);
  }

  /**
   * Applies the audio state for the app's foreground or background again, as a change of it does,
   * for when it is set again unchanged.
   */
  public void refresh() {
    foreground.notifyChange();
  }

  private void observeForeground(ObservableBoolean foreground) {
    this.foreground = foreground;
    foreground.addOnPropertyChangedCallback(
        new Observable.OnPropertyChangedCallback() {
          @Override
          public void onPropertyChanged(Observable sender, int propertyId) {
            // The observed flag is the background state, so false runs the foreground path;
            // refresh() reruns this with the current value.
            if (!((ObservableBoolean) sender).get()) {
              logInfo("handling transition to foreground");
              requestAudioFocus();
              controller.setSpeakerMuted(audioMuted);
              controller.setMicrophoneMuted(microphoneMuted);
              // The microphone mute is applied both to the controller and to the system
              // microphone.
              audioManager.setMicrophoneMute(microphoneMuted);
              updateSpeakerphone();
            } else if (muteInBackground) {
              logInfo("handling transition to background");
              audioManager.setSpeakerphoneOn(false);
              // The system microphone is muted only when no phone call is active, so an active
              // phone call keeps its microphone.
              audioManager.setMicrophoneMute(!isOnCall());
              controller.setSpeakerMuted(true);
              controller.setMicrophoneMuted(true);
            }
          }
        });
  }

  public void onBluetoothChange(int newState) {
    logInfo("bluetooth connection change: "+newState);
    updateHeadsetState();
    // SCO is started only for a connect on devices that support SCO outside calls. For every
    // other state SCO is left as it is.
    if (BluetoothProfile.STATE_CONNECTED == newState
        && audioManager.isBluetoothScoAvailableOffCall()) {
      logInfo(
          "bluetooth device connectend and SCO available - starting bluetooth SCO and swapping to bluetooth stream");
      audioManager.startBluetoothSco();
    } else {
      logInfo(
          "bluetooth device not found or SCO not available - swapping to voice call stream");
    }
  }

  /**
   * Receives the speaker and microphone mute settings applied by AudioHelper
   */
  public interface AudioController {

    void setSpeakerMuted(boolean muted);

    void setMicrophoneMuted(boolean muted);
  }
}
