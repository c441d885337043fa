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
 * Key input handler for perspective switching.
 * Forces first person when the active gamemode does not allow another perspective.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "bf")
public class PerspectiveKeyHandler {

    /**
     * Handles key input events for perspective switching.
     *
     * @param event The key input event
     */
    @SubscribeEvent
    public static void onKeyInput(final InputEvent.@NotNull Key event) {
        // Get the Minecraft game instance
        final Minecraft minecraft = Minecraft.getInstance();
        final LocalPlayer player = minecraft.player;
        
        // If the player is null, return
        if (player == null) return;
        
        final ClientModManager modManager = ClientModManager.getInstance();
        assert modManager != null : "Client mod manager is null!";
        
        // Every action on the perspective key lands here, not only presses, because the key action
        // is never checked.
        if (event.getKey() == minecraft.options.keyTogglePerspective.getKey().getValue()) {
            final ClientGamemode gamemode = modManager.getGamemode();
            // No gamemode means no restriction. Creative players and gamemodes that allow third
            // person keep their chosen view.
            if (gamemode == null || gamemode.allowsThirdPerson(player) || player.isCreative()) return;
            minecraft.options.setCameraType(CameraType.FIRST_PERSON);
        }
    }
}
