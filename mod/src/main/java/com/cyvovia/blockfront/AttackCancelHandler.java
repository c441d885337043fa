package com.cyvovia.blockfront;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Cancels entity attacks while the main-hand item is a GunItem.
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public final class AttackCancelHandler {

    @SubscribeEvent
    public static void onAttackEntity(@NotNull AttackEntityEvent event) {
        Player player = event.getEntity();
        ItemStack heldItem = player.getMainHandItem();
        // Only the main hand is checked. A GunItem held in the offhand does not stop the
        // attack.
        if (heldItem.getItem() instanceof GunItem) {
            // This handler runs on the client only, so the attack is cancelled before the client
            // acts on it.
            event.setCanceled(true);
        }
    }
}
