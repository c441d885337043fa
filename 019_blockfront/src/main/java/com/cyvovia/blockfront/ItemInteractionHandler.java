package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.player.Player;

/**
 * <p>{@link ItemInteractionHandler} is for entities that interacting with
 * items.</p>
 */
public interface ItemInteractionHandler {

    /**
     * Check if the player can use the item on the entity.
     *
     * @param player the player.
     * @param itemBlockEntity the entity.
     * @return true if the player can use the item.
     */
    boolean canUse(@Nonnull Player player, @Nonnull ItemBlockEntity itemBlockEntity);

    /**
     * Handle equipping the item on the entity.
     *
     * @param itemBlockEntity the entity.
     */
    void onEquip(@Nonnull ItemBlockEntity itemBlockEntity);

    /**
     * Get the slot for the item.
     * @param itemBlockEntity the entity.
     * @return the slot for the item.
     */
    int getSlot(@Nonnull ItemBlockEntity itemBlockEntity);
}
