/*
 * Declares how many pending notifications an implementing object has.
 */
package com.cyvovia.blockfront;

public interface Notifiable {
    int getNotificationCount();
}
