package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerSizeHandler;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.EntityEvent;

/**
 * Event listener for handling entity size.
 *
 */
@OnlyIn(Dist.DEDICATED_SERVER)
public final class EntitySizeHandler2 {

    /**
     * Handles the {@link EntityEvent.Size} event, sending the request to {@link com.cyvovia.blockfront.common.player.PlayerSizeHandler#adjustSize(EntityEvent.Size, ServerPlayer, boolean)}.
     *
     * @param event The {@link EntityEvent.Size} event.
     */
    public static void onEntitySize(@Nonnull EntityEvent.Size event) {
        // Size events can fire before the entity is in a world; those are ignored and only players
        // already added are resized.
        Entity entity = event.getEntity();
        if (!entity.isAddedToWorld()) return;

        // Only server players are passed on, so other entities keep the size the event already
        // holds.
        if (entity instanceof ServerPlayer serverPlayer) PlayerSizeHandler.adjustSize(event, serverPlayer, false);
    }
}
