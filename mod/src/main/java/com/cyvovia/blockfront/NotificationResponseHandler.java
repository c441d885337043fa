package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.NotificationResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the response given to a {@link Notification}.
 */
@FunctionalInterface
public interface NotificationResponseHandler {

    /**
     * Receives each response together with the flag its responder passed.
     */
    void onResponse(@NotNull NotificationResponse response, boolean suppressed);
}
