/*
 * Adjusts a player's size during an entity size event while their round data says they are aiming.
 * Any NullPointerException is caught and swallowed, so the event then keeps whatever size it
 * already had.
 */
package com.cyvovia.blockfront.common.player;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.EntityEvent;

/**
 * Class for managing entity sizes
 */
public class EntitySizeHandler {
    public static void adjustSize(@Nonnull EntityEvent.Size evt, @Nonnull Player player, boolean crouching) {
        try {
            final PlayerRoundData roundData = PlayerDataManager.getRoundData(player.getUUID());

            final EntityDimensions originalDim = evt.getOldSize();

            // Non-aiming players are left untouched.
            if (roundData.isAiming()) {
                evt.setNewEyeHeight(0.2f);
                // Both branches keep the old width and fixed flag and pass 0.2 as the third
                // dimension. Crouching gives a height of 1.25, standing gives 0.5.
                if (crouching) {
                    evt.setNewSize(new EntityDimensions(originalDim.width(), 1.25f, 0.2f, originalDim.fixed()));
                } else {
                    evt.setNewSize(new EntityDimensions(originalDim.width(), 0.5f, 0.2f, originalDim.fixed()));
                }
            }
        } catch (NullPointerException ignored) {
        }
    }

}
