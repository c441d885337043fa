package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.NotificationResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Callback invoked with a notification's response when the notification ends.
 */
@FunctionalInterface
public interface ResponseListener {

    /**
     * Called when the notification ends.
     *
     * @param response the response it ended with
     */
    void onResponse(@NotNull NotificationResponse response, boolean expired);
}
