package com.cyvovia.blockfront;

import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Cancels player interaction events on the client.
 *
 * <p>Listens to various {@link PlayerInteractEvent} types and, while a game is active,
 * cancels them when {@link InteractionRules} says the player should not interact.
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public final class InteractionCancelHandler {

    /**
     * Handles entity interaction events.
     *
     * @param event The entity interaction event fired on the client.
     */
    @SubscribeEvent
    public static void onEntityInteract(@NotNull final PlayerInteractEvent.EntityInteract event) {
        // All six handlers share one path, and the rules only receive the player and the data,
        // never the kind of interaction.
        handleInteraction(event);
    }

    /**
     * Handles block right-click events.
     *
     * @param event The block right-click interaction event fired on the client.
     */
    @SubscribeEvent
    public static void onRightClickBlock(@NotNull final PlayerInteractEvent.RightClickBlock event) {
        handleInteraction(event);
    }

    /**
     * Handles item right-click events.
     *
     * @param event The item right-click interaction event fired on the client.
     */
    @SubscribeEvent
    public static void onRightClickItem(@NotNull final PlayerInteractEvent.RightClickItem event) {
        handleInteraction(event);
    }

    /**
     * Handles right-click-empty events.
     *
     * @param event The empty right-click interaction event fired on the client.
     */
    @SubscribeEvent
    public static void onRightClickEmpty(@NotNull final PlayerInteractEvent.RightClickEmpty event) {
        handleInteraction(event);
    }

    /**
     * Handles block left-click events.
     *
     * @param event The block left-click interaction event fired on the client.
     */
    @SubscribeEvent
    public static void onLeftClickBlock(@NotNull final PlayerInteractEvent.LeftClickBlock event) {
        handleInteraction(event);
    }

    /**
     * Handles left-click-empty events.
     *
     * @param event The empty left-click interaction event fired on the client.
     */
    @SubscribeEvent
    public static void onLeftClickEmpty(@NotNull final PlayerInteractEvent.LeftClickEmpty event) {
        handleInteraction(event);
    }

    /**
     * Cancels the interaction event if the player should not interact.
     * Delegates the allow/deny decision to {@link InteractionRules}.
     *
     * @param event The player interaction event to evaluate.
     */
    private static void handleInteraction(@NotNull final PlayerInteractEvent event) {
        // only while a game is active
        ClientModManager modManager = ClientModManager.getInstance();
        // The assert only runs with -ea. Without it, a null context throws NullPointerException at
        // getGame.
        assert modManager != null : "Mod manager is not null!";
        if (modManager.getGame() == null)
            return;

        ClientContext playerDataManager = modManager.getProvider();
        Player player = event.getEntity();
        // The player data is looked up for the event's entity and passed to the rules as returned,
        // with no null check here.
        var data = playerDataManager.getPlayerData(player);

        // The rules are checked first. Event subtypes that do not implement ICancellableEvent are
        // then left as they are, so for them a deny has no effect.
        if (InteractionRules.isRestricted(player, data) && event instanceof ICancellableEvent cancellable) {
            cancellable.setCanceled(true);
        }
    }
}
