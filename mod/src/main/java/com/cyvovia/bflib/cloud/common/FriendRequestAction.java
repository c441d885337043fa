package com.cyvovia.bflib.cloud.common;

/**
 * The answer to a friend request. Sent by ordinal.
 */
public enum FriendRequestAction {
    ACCEPT,
    DECLINE
}
