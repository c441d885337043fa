/*
 * Sends six player interaction events (entity interaction; right clicks on a block, an item or
 * empty air; left clicks on a block or empty air) through one shared check. That check cancels the
 * event while a game is running and PlayerLookup says the player's data forbids the interaction.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Event handler for interaction cancellation.
 * Cancels player interactions during a game when the player's data forbids them.
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public final class InteractionCancelHandler {

    @SubscribeEvent
    public static void onEntityInteract(final PlayerInteractEvent.@NotNull EntityInteract event) {
        handleInteraction(event);
    }

    @SubscribeEvent
    public static void onRightClickBlock(final PlayerInteractEvent.@NotNull RightClickBlock event) {
        handleInteraction(event);
    }

    @SubscribeEvent
    public static void onRightClickItem(final PlayerInteractEvent.@NotNull RightClickItem event) {
        handleInteraction(event);
    }

    @SubscribeEvent
    public static void onRightClickEmpty(final PlayerInteractEvent.@NotNull RightClickEmpty event) {
        handleInteraction(event);
    }

    @SubscribeEvent
    public static void onLeftClickBlock(final PlayerInteractEvent.@NotNull LeftClickBlock event) {
        handleInteraction(event);
    }

    @SubscribeEvent
    public static void onLeftClickEmpty(final PlayerInteractEvent.@NotNull LeftClickEmpty event) {
        handleInteraction(event);
    }

    /**
     * With no active game, every interaction passes through untouched. Otherwise the player's data
     * is read from the client provider and handed to PlayerLookup for the decision.
     */
    private static void handleInteraction(final @NotNull PlayerInteractEvent event) {
        final ClientModManager modManager = ClientModManager.getInstance();
        assert modManager != null : "Mod manager is not null!";
        if (modManager.getGame() == null) return;

        // The provider and the player data are cast to the concrete client types that
        // PlayerLookup.shouldBlockInteraction takes.
        final ClientProvider clientState = (ClientProvider) modManager.getClientProvider();
        final Player player = event.getEntity();
        // Only event types that implement ICancellableEvent can be cancelled, so any other subtype
        // passes through even when blocking applies.
        if (PlayerLookup.shouldBlockInteraction(player, (PlayerData) clientState.getPlayerData(player))
                && event instanceof ICancellableEvent cancellable) {
            cancellable.setCanceled(true);
        }
    }
}
