package com.timmy.mylibrary.callback;

import com.timmy.mylibrary.common.AudioDevice;

import java.util.Set;

/**
 * Has a single method, so listeners can be supplied as a lambda.
 */
public interface AudioManagerEvents {
    // Callback fired once audio device is changed or list of available audio devices changed.
    void onAudioDeviceChanged(
            AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
}
