/*
 * Listens on the client for game-type changes. When the local player's mode crosses the
 * creative/non-creative boundary, it asks the client mod manager to refresh the world renderer and
 * logs the new mode's name.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerChangeGameTypeEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Event handler for game type changes.
 * Triggers a world renderer refresh when switching between creative/non-creative modes.
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public class GameTypeChangeHandler {

    @SubscribeEvent
    public static void onGameTypeChange(final @NotNull ClientPlayerChangeGameTypeEvent event) {
        // ensure this event only applies to 'us'
        final Minecraft mc = Minecraft.getInstance();
        // Changes for other players are skipped by matching the event's profile name against the
        // local profile name. With no level loaded, nothing happens.
        if (mc.level == null || !event.getInfo().getProfile().getName().equals(mc.getGameProfile().getName())) return;

        // If both modes are non-creative, for example survival to adventure, the method returns
        // here; only a move into or out of creative reaches the refresh.
        if (event.getCurrentGameType().isCreative() == event.getNewGameType().isCreative()) return;

        final ClientModManager manager = ClientModManager.getInstance();
        if (manager == null) return;

        manager.scheduleRendererRefresh();
        Log.log("Scheduled a world renderer refresh after game-type change to '%s'", event.getNewGameType().getName());
    }
}
