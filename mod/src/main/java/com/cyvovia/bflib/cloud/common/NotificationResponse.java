package com.cyvovia.bflib.cloud.common;

/**
 * How a notification was responded to.
 */
public enum NotificationResponse {
    /**
     * Reordering constants changes ordinal() values of the later ones.
     */
    SELECTED,
    IGNORED,
    DISCARDED,
    DISABLED,
    WITHDRAWN
}
