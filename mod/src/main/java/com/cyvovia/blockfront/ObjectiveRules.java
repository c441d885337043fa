/*
 * Rules for BombEntity objectives: a count, triggering by the level or by a player with a team
 * UUID, checks on whether a player may use a bomb or interact at all, and an item-use hook.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface ObjectiveRules {
    int getCount();
    void onTrigger(@Nonnull BombEntity entity, @Nonnull Level level);
    /**
     * player is nullable, so implementations must handle a trigger that has no player.
     */
    void onTriggerByPlayer(@Nonnull BombEntity entity, @Nullable ServerPlayer player, @Nonnull UUID team);
    boolean canUse(@Nonnull Level level, @Nonnull Player player, @Nonnull BombEntity entity);
    boolean canInteract(@Nonnull Level level, @Nonnull Player player);
    void onItemUse(@Nonnull Level level, @Nonnull Player player, @Nonnull ItemStack itemStack);
}
