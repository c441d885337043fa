package com.cyvovia.bflib.cloud.common.player;

/**
 * Kinds of punishment. Stored by ordinal, so new kinds go at the end.
 */
public enum PunishmentType {
    /**
     * Banned from matchmaking.
     */
    BAN_MM
}
