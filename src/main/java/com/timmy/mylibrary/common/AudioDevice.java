package com.timmy.mylibrary.common;

/**
 * Audio output routes.
 */
public enum AudioDevice {
    SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE
}
