package com.cyvovia.bflib.cloud.common;

/**
 * NONE is first, so its ordinal is 0. Adding a constant anywhere but the end shifts the ordinals
 * of all that follow.
 */
public enum NotificationType {
    /**
     * Turn off all in-game notifications.
     */
    NONE,

    /**
     * Friend logins.
     */
    FRIEND_LOGINS,

    /**
     * Friend requests.
     */
    FRIEND_REQUESTS,

    /**
     * Sent when a friend ranks up.
     */
    FRIEND_RANK_UPS,

    /**
     * Sent when a friend prestiges.
     */
    FRIEND_PRESTIGE,

    /**
     * Sent to you when <i>you</i> rank up.
     */
    RANK_UPS,

    /**
     * Achievements notifications.
     */
    ACHIEVEMENTS,

    /**
     * Daily challenges.
     */
    DAILY_CHALLENGE,

    /**
     * Party invite requests.
     */
    PARTY_INVITES,

    /**
     * Clan invites sent to the player.
     */
    CLAN_INVITES,

    /**
     * Match invites sent to the player.
     */
    MATCH_INVITES,

    /**
     * Friend reactions directed to the player.
     */
    FRIEND_REACTIONS
}
