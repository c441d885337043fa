/*
 * Lists the statuses a player can have, each paired with a fixed, non-null dotted key string that
 * getLocal returns unchanged.
 */
package com.cyvovia.bflib.cloud.common.player;

import javax.annotation.Nonnull;

public enum PlayerStatus {
    STATUS_BANNED("bf.status.banned"),
    STATUS_DEFAULT("bf.status.default"),
    STATUS_GAME("bf.status.game"),
    STATUS_GAME_PRIVATE("bf.status.game.private"),
    STATUS_OFFLINE("bf.status.offline"),
    STATUS_PARTY("bf.status.party"),
    /**
     * The key leaves the word "view" out of the constant's name.
     */
    STATUS_VIEW_PROFILE("bf.status.profile"),
    STATUS_VIEW_ARMORY("bf.status.armory");

    @Nonnull
    private final String local;

    PlayerStatus(@Nonnull String local) {
        this.local = local;
    }

    @Nonnull
    public String getLocal() {
        return this.local;
    }
}
