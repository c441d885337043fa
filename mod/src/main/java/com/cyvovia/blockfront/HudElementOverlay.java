/*
 * Draws the current match's HUD panel: the panel state is updated for this frame's partial tick,
 * each of its elements is rendered in list order, and a full-screen black fade is laid over them,
 * all moved forward in depth.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.event.TickEvent;

public final class HudElementOverlay extends OverlayRenderer {

    @Override
    public void renderOverlay(
            @Nonnull TickEvent.RenderTickEvent event,
            @Nonnull Minecraft mc,
            LocalPlayer player,
            ClientLevel level,
            @Nonnull PoseStack poseStack,
            GuiGraphics g,
            @Nonnull PlayerProfile profile,
            Match<?, ?, ?, ?> match,
            int width,
            int height,
            boolean isCoolDownMenuKeyDown
    ) {

        // Panel updates need a match, player and level, and drawing needs the graphics, so nothing is
        // drawn if any is null.
        if (match == null || player == null || level == null || g == null) return;

        HudPanel state = match.getHudPanel();

        poseStack.pushPose();
        poseStack.translate(0f, 0f, 400f);

        float partialTick = event.renderTickTime;
        // The update runs before any element renders, so every element draws from state for the
        // same partial tick.
        state.update(mc, level, player, partialTick);
        for (HudElement element : (List<HudElement>) state.getElements()) {
            element.render(mc, g, width, height, partialTick);
        }

        // Drawn after the elements so the fade covers them as well as the world behind them.
        GuiDraw.fillRect(g, 0, 0, width, height, 0xFF000000, state.getFadeAlpha(partialTick));

        poseStack.popPose();
    }
}
