/*
 * A check and an action for using a ChargingItem: canUseItem decides on any Level whether a player
 * may use an item stack, and onUseItem carries out the use on a ServerLevel.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface ItemUseListener {
    boolean canUseItem(@Nonnull Level level, @Nonnull Player player, @Nonnull ChargingItem entity, @Nonnull ItemStack itemStack);
    void onUseItem(@Nonnull ServerLevel level, @Nonnull Player player, @Nonnull ChargingItem entity, @Nonnull ItemStack itemStack);
}
