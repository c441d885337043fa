package com.cyvovia.bflib.cloud.common;

/**
 * Visual tone for a notification.
 */
public enum NotificationTone {
    /**
     * ordinal() follows declaration order; insert new tones at the end.
     */
    NEUTRAL,
    SUCCESS,
    WARNING,
    ERROR,
    INFO
}
