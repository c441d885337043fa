/*
 * On the dedicated server, cancels player attacks and interactions on protected entities. An
 * attack made with a gun item in the main hand is always cancelled. For players in a game, attacks
 * and interactions on hanging entities are cancelled, and so are interactions with entities whose
 * persistent data holds a matchId UUID.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.jetbrains.annotations.NotNull;

@EventBusSubscriber(modid = "bf", value = Dist.DEDICATED_SERVER)
public final class ProtectedEntityEvents {
    @SubscribeEvent
    public static void onAttackEntity(final @NotNull AttackEntityEvent event) {
        final Player player = event.getEntity();
        // This check comes before the game lookup, so a player holding a gun can make no melee
        // attack, whether in a game or not.
        if (player.getMainHandItem().getItem() instanceof GunItem) {
            event.setCanceled(true);
            return;
        }
        final GameManager<?, ?, ?> modManager = ModHolder.getEnvironment().getGameManager();

        // The assert fires only when assertions are enabled; otherwise the null check below
        // returns without acting.
        assert modManager != null : "Mod manager is null!";
        if (modManager == null) return;

        final Game<?, ?, ?> cloudGame = modManager.getGameByPlayer(player.getUUID());
        if (cloudGame == null) return;
        final Entity target = event.getTarget();
        if (target instanceof HangingEntity) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(final PlayerInteractEvent.EntityInteract interact) {
        final Player player = interact.getEntity();
        final GameManager<?, ?, ?> modManager = ModHolder.getEnvironment().getGameManager();
        if (modManager == null) return;
        final Game<?, ?, ?> cloudGame = modManager.getGameByPlayer(player.getUUID());
        if (cloudGame == null) return;
        final Entity entity = interact.getTarget();

        if (entity instanceof HangingEntity) {
            interact.setCanceled(true);
            return;
        }

        // An entity tagged with a matchId UUID in its persistent data cannot be interacted with by
        // players in a game.
        if (entity.getPersistentData().hasUUID("matchId")) {
            interact.setCanceled(true);
        }
    }
}
