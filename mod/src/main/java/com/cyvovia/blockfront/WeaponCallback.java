/*
 * Declares a use check and a use action for a player and an ItemReward, plus a lookup returning an
 * ItemReward for a player and item, or null.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.NotNull;

public interface WeaponCallback {
    boolean canUse(@NotNull Player player, @NotNull ItemReward id);
    void onUse(@NotNull ServerPlayer player, @NotNull ItemReward id);
    @Nullable ItemReward findAttachment(@NotNull Player player, @NotNull Item loadout);
}
