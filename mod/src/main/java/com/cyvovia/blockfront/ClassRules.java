/*
 * Receives a server player's action, identified by a UUID, together with the Waypoint it concerns.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;

public interface ClassRules {
    void onPlayerAction(@Nonnull ServerPlayer player, @Nonnull UUID action, @Nonnull Waypoint waypoint);
}
