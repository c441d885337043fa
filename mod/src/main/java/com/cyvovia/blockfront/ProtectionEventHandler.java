/*
 * Cancels certain player attacks and entity interactions on a dedicated server. An attack made
 * while holding a GunItem in the main hand is cancelled before any game lookup, so this applies
 * outside matches as well. The remaining rules apply only when the match context places the player
 * in a game. There, hanging entities can be neither attacked nor interacted with.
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
public final class ProtectionEventHandler {

    @SubscribeEvent
    public static void onAttackEntity(final @NotNull AttackEntityEvent event) {
        final Player attacker = event.getEntity();
        
        // Melee attacks while holding a weapon are blocked
        if (attacker.getMainHandItem().getItem() instanceof GunItem) {
        	event.setCanceled(true);
        	return;
        }
        
        final MatchContext modManager = BlockFrontMod.getInstance().getMatchContext();
        // The assert fires only when assertions are enabled with -ea, so the null check after it
        // still guards ordinary runs.
        assert modManager != null : "Mod manager is null!";
        if (modManager == null) return;

        final Game game = modManager.getGame(attacker);
        if (game == null) return;

        if (event.getTarget() instanceof HangingEntity) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(final PlayerInteractEvent.@NotNull EntityInteract event) {
        final Player interactor = event.getEntity();
        final MatchContext modManager = BlockFrontMod.getInstance().getMatchContext();

        if (modManager == null) return;

        final Game game = modManager.getGame(interactor);
        if (game == null) return;

        final Entity target = event.getTarget();
        if (target instanceof HangingEntity) {
            event.setCanceled(true);
            return;
        }
        // Entities whose persistent data holds a "matchId" UUID are also protected from
        // interaction, but this handler does not protect them from attacks.
        if (target.getPersistentData().hasUUID("matchId")) {
            event.setCanceled(true);
        }
    }
}
