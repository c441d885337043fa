/*
 * Contract around PlayerRecord claims: canClaim tests a player against a record, onClaim acts on a
 * server player and a record, and findRecord looks up a record from an item and may return null.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.NotNull;

public interface ClaimHandler {

    boolean canClaim(@NotNull Player player, @NotNull PlayerRecord record);

    void onClaim(@NotNull ServerPlayer player, @NotNull PlayerRecord record);

    @Nullable
    PlayerRecord findRecord(@NotNull Player player, @NotNull Item item);
}
