package com.cyvovia.blockfront;

/**
 * Interface for getting the notification count for a specific screen/object.
 */
public interface NotificationSource {

    /**
     * Gets the notification count for this source.
     *
     * @return The notification count for this source.
     */
    int getNotificationCount();
}
