/*
 * Shrinks a player's hitbox while their PlayerState is aiming. Eye height becomes 0.2 and height
 * becomes 0.5, or 1.25 with debug, while the old width and fixed flag are kept. Any
 * NullPointerException inside is swallowed, and the size stays unchanged.
 */
package com.cyvovia.blockfront.common.player;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.EntityEvent;

public class PlayerSizeHandler {
    public static void adjustSize(@Nonnull EntityEvent.Size size, @Nonnull Player player, boolean debug) {
        try {
            PlayerState state = PlayerDataManager.getState(player.getUUID());
            EntityDimensions current = size.getOldSize();
            if (state.isAiming()) {
                size.setNewEyeHeight(0.2F);
                size.setNewSize(new EntityDimensions(current.width(), debug ? 1.25F : 0.5F, 0.2F, current.fixed()));
            }
        } catch (NullPointerException ignored) {
        }
    }
}
