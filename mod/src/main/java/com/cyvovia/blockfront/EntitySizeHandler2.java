/*
 * On the dedicated server, resizes server players whenever an entity size event fires, delegating
 * to EntitySizeHandler.adjustSize with false as its third argument.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.EntitySizeHandler;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityEvent;

@EventBusSubscriber(modid = "bf", value = Dist.DEDICATED_SERVER)
public final class EntitySizeHandler2 {
    @SubscribeEvent
    public static void onEntitySize(@Nonnull EntityEvent.Size event) {
        Entity entity = event.getEntity();
        // Entities not yet added to a world are ignored, so adjustSize only ever sees players
        // already in a level.
        if (!entity.isAddedToWorld()) return;
        if (entity instanceof ServerPlayer player) {
            EntitySizeHandler.adjustSize(event, player, false);
        }
    }
}
