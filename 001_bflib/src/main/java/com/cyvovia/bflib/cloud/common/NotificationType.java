/*
 * Lists the kinds of notification a player can receive, with NONE as a no-notification value.
 */
package com.cyvovia.bflib.cloud.common;

public enum NotificationType
{
    NONE,
    FRIEND_LOGINS,
    FRIEND_REQUESTS,
    FRIEND_POKE,
    FRIEND_RANK_UPS,
    FRIEND_PRESTIGE,
    RANK_UPS,
    ACHIEVEMENTS,
    DAILY_CHALLENGE,
    PARTY_INVITES,
    CLAN_INVITES
}
