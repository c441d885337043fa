package com.cyvovia.blockfront;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Controls camera perspective switching during the game.
 *
 * <p>When the perspective toggle keybind is pressed and a {@link PlayerState} exists,
 * the camera is forced back to first person unless the player state allows third
 * person or the player is in creative mode.
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public class PerspectiveHandler {
    /**
     * Handles the key input event on the client.
     *
     * @param keyInputEvent The key input event fired on the client.
     */
    @SubscribeEvent
    public static void onKeyInput(@NotNull final InputEvent.Key keyInputEvent) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer localPlayer = minecraft.player;

        if (localPlayer == null) return;

        ClientContext modVars = ClientContext.getInstance();
        assert modVars != null : "Client mod manager is null!";

        // Matches on the key code only, so press, release and repeat of the toggle key all run
        // this check.
        if (keyInputEvent.getKey() == minecraft.options.keyTogglePerspective.getKey().getValue()) {
            PlayerState playerState = modVars.getPlayerState();
            // Without a player state, no perspective limit applies.
            if (playerState == null) return;

            // Creative players keep third person whatever the player state allows.
            if (!playerState.isThirdPersonAllowed(localPlayer) && !localPlayer.isCreative()) {
                // force them back to first person
                minecraft.options.setCameraType(CameraType.FIRST_PERSON);
            }
        }
    }
}
