package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/**
 * The mod's HUD layers, drawn over the host's own each frame in the order registered here.
 */
@EventBusSubscriber(modid = BlockFrontMod.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class HudLayers {

    private HudLayers() {
    }

    @SubscribeEvent
    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(ResourceLocations.bfLocation("player_health"), new PlayerHealthOverlay());
        // The game's screen effects (weather) go under its HUD.
        event.registerAboveAll(ResourceLocations.bfLocation("hud_elements"), new HudElementsLayer());
        event.registerAboveAll(ResourceLocations.bfLocation("game_hud"), new GameHudOverlay());
        // The cutscene layer over the HUD: the cinematic player's overlays (title cards, eliminations), fades and skip hint.
        event.registerAboveAll(ResourceLocations.bfLocation("cinematic"), (graphics, delta) -> {
            ClientModManager manager = ClientModManager.getInstance();
            Minecraft minecraft = Minecraft.getInstance();
            if (manager != null) manager.getCinematicPlayer().render(minecraft, graphics.pose(), graphics, minecraft.font,
                    graphics.guiWidth(), graphics.guiHeight(), delta.getGameTimeDeltaPartialTick(true));
        });
        // The first-person flash fills the screen, so it goes under the HUD.
        event.registerBelowAll(ResourceLocations.bfLocation("first_person_flash"), new FirstPersonFlashHud());
        event.registerAboveAll(ResourceLocations.bfLocation("party_icon"), new PartyIconOverlay());
        event.registerAboveAll(ResourceLocations.bfLocation("disclaimer"), new DisclaimerHud());
        // The notification stack in the world (a screen draws it over itself), with the cursor its key frees.
        event.registerAboveAll(ResourceLocations.bfLocation("notifications"), (graphics, delta) -> {
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.screen == null) NotificationManager.render(minecraft, graphics, delta.getGameTimeDeltaPartialTick(true));
        });
    }
}
