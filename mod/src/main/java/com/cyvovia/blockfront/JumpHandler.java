package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Applies a stamina cost on each jump while the game limits jumping.
 *
 * <p>Each jump consumes 3 stamina. If the player does not have enough
 * stamina, their horizontal movement is scaled down to 40%.
 *
 * @see PlayerState#consumeStamina(float)
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public final class JumpHandler {

    /**
     * Handles the living entity jump event on the client. Applies stamina
     * costs for jumping of the local player when the game limits jumping.
     *
     * @param livingJumpEvent The living entity jump event fired on the client.
     */
    @SubscribeEvent
    public static void onLivingJump(@NotNull final LivingEvent.LivingJumpEvent livingJumpEvent) {
        LocalPlayer localPlayer = Minecraft.getInstance().player;

        // Other players' jumps also raise this event on the client. Only the local player pays
        // stamina.
        if (!(livingJumpEvent.getEntity() instanceof Player player) || !player.equals(localPlayer))
            return;

        // Players that fail isSurvivalPlayer jump freely.
        if (!PlayerClassData.isSurvivalPlayer(localPlayer)) return;

        ClientModManager modManager = ClientModManager.getInstance();
        assert modManager != null : "Client mod manager is null!";

        Game game = modManager.getGame();
        if (game == null) return;

        if (!game.isJumpLimited(player)) return;

        PlayerState playerState = modManager.getPlayerState();
        if (playerState == null) return;

        // Exactly 3 stamina is enough, because the check below is a strict less-than.
        final float JUMP_STAMINA_COST = 3f;

        // check if they have enough stamina to jump
        if (playerState.getStamina() < JUMP_STAMINA_COST) {
            // not enough stamina: slow their horizontal movement
            player.setDeltaMovement(player.getDeltaMovement().multiply(0.4f, 1, 0.4f));
        } else {
            // Stamina is taken only when the jump is affordable. With too little, none is taken
            // and X and Z speed drop to 40%, e.g. 0.5 becomes 0.2, while Y is kept.
            playerState.consumeStamina(JUMP_STAMINA_COST);
        }
    }
}
