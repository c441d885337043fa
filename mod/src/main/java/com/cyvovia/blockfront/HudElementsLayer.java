package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.jetbrains.annotations.NotNull;

/**
 * Draws the active game's HUD overlays (its map's effects, such as the weather's screen overlays) in
 * list order. Nothing is drawn outside a game or when the list is empty.
 */
public final class HudElementsLayer extends BaseHudLayer {

    @Override
    protected void renderContent(@NotNull GuiGraphics graphics, @NotNull DeltaTracker deltaTracker, @NotNull ClientModManager clientModManager) {
        Game game = clientModManager.getGame();
        if (game == null) {
            return;
        }

        List<DebugHudRenderer> elements = game.getProfile().getDebugRenderers();
        if (elements.isEmpty()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        int width = graphics.guiWidth();
        int height = graphics.guiHeight();
        float alpha = deltaTracker.getGameTimeDeltaPartialTick(true);

        for (DebugHudRenderer element : elements) {
            element.render(minecraft, clientModManager, graphics, width, height, alpha);
        }
    }
}
