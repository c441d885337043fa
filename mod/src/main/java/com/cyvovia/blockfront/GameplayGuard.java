package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * Gate for client-side gameplay input.
 *
 * <p>Gameplay actions should only be dispatched while:</p>
 * <ul>
 *   <li>a client context exists and its item context is valid;</li>
 *   <li>the local player exists and is not exempt according to
 *       {@link PlayerChecks#isExempt(LocalPlayer, ItemContext)};</li>
 *   <li>the game session is a {@link PlayingState} whose type is {@link GameStateType#GAME};</li>
 *   <li>no screen is open.</li>
 * </ul>
 *
 * @see ClientContext
 * @see GameSession
 */
public final class GameplayGuard {

    /**
     * Holds only static checks, so it is never instantiated.
     */
    private GameplayGuard() {}

    /**
     * Whether the player is currently in a state where gameplay actions should fire
     * from local input.
     *
     * @param minecraft the Minecraft client instance
     * @return {@code true} only when the player can safely take actions
     */
    public static boolean isGameplayActive(@NotNull Minecraft minecraft) {
        // A missing client context means no gameplay input is accepted yet, so this returns false
        // instead of throwing.
        ClientContext context = ClientContext.getInstance();
        if (context == null) return false;

        ItemContext itemContext = context.getItemContexts().getContext(minecraft);
        // The item context is checked before the player, so an invalid one rejects input even when
        // a player exists.
        if (itemContext.isInvalid()) return false;

        LocalPlayer player = minecraft.player;
        if (player == null) return false;

        if (PlayerChecks.isExempt(player, itemContext)) return false;

        // Only act during the actual GAME phase of a session.
        GameSession session = context.getGameSession();
        // instanceof also rejects a null session, so getType() is never called on null.
        if (!(session instanceof PlayingState) || session.getType() != GameStateType.GAME) return false;

        // An open screen takes the input instead.
        if (minecraft.screen != null) return false;

        return true;
    }

    /**
     * Sends an action request, but only when the player is not exempt and the local
     * cooldown has elapsed. Sending resets the cooldown.
     *
     * @param minecraft the Minecraft client instance
     * @param request   the prepared action request to send
     */
    public static void sendWithCooldown(@NotNull Minecraft minecraft, @NotNull ActionRequest request) {
        ClientContext context = ClientContext.getInstance();
        if (context == null) return;

        LocalPlayer player = minecraft.player;
        if (player == null) return;
        ItemContext itemContext = context.getItemContexts().getContext(minecraft);
        if (PlayerChecks.isExempt(player, itemContext)) return;

        // Any positive count blocks the request; only zero or below lets it through.
        if (itemContext.cooldownTicks > 0) return;

        // The cooldown starts before sending. 80 ticks is four seconds at the standard 20 ticks
        // per second.
        itemContext.cooldownTicks = 80;

        PacketDispatcher.send(new ActionPacket(request));
    }
}
