package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerChangeGameTypeEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Listens on the client only, for game type changes of any listed player.
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public class GameTypeChangeHandler {

    /**
     * Forces a full world renderer reload after our own game type changes.
     *
     * <p>Only changes of the local player (matched by profile name) while a level is
     * loaded trigger {@link net.minecraft.client.renderer.LevelRenderer#allChanged()}.
     */
    @SubscribeEvent
    public static void onGameTypeChange(@NotNull ClientPlayerChangeGameTypeEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;
        // Other players' changes are ignored. Matching is by profile name, not by UUID.
        if (!event.getInfo().getProfile().getName().equals(minecraft.getGameProfile().getName())) return;
        // allChanged rebuilds all chunk render data, so this runs once per matching change, not
        // every frame.
        minecraft.levelRenderer.allChanged();
        ModLogger.log("Refreshing world renderer after game-type change to '%s'", event.getNewGameType().getName());
    }
}
