package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/**
 * <p>Interface for handling loadouts.</p>
 */
public interface LoadoutHandler {

    /**
     * Check if the player can equip the item.
     *
     * @param player the player.
     * @param itemEntry the item entry.
     * @return true if the player can equip the item.
     */
    boolean canEquip(@Nonnull Player player, @Nonnull ItemEntry itemEntry);

    /**
     * Handle equipping the item on the player.
     *
     * @param player the player.
     * @param itemEntry the item entry.
     */
    void equip(@Nonnull Player player, @Nonnull ItemEntry itemEntry);

    /**
     * Handle finding the item entry for the player.
     *
     * @param player the player.
     * @param playerClass the player class.
     * @return the item entry for the player.
     */
    @Nullable
    ItemEntry findLoadout(@Nonnull Player player, @Nonnull Item playerClass);
}
