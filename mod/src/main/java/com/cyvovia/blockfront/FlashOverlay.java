/*
 * Tints the whole screen with a fade whose alpha comes from the shared client TickState,
 * interpolated between its previous and current fade values by the frame's partial tick; nothing
 * is drawn without graphics.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.event.TickEvent;

public final class FlashOverlay extends OverlayRenderer {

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

        if (g == null) {
            return;
        }

        TickState tickState = ClientContext.getInstance().getTickState();
        float alpha = MathUtil.lerp(tickState.fade, tickState.prevFade, event.renderTickTime);

        poseStack.pushPose();
        // Moving the fill 400 units forward in depth keeps it in front of GUI drawn at lower
        // depth; the push and pop confine that shift to this one fill.
        poseStack.translate(0f, 0f, 400f);
        GuiDraw.fillRect(g, 0, 0, width, height, 0x00000000, alpha);
        poseStack.popPose();
    }
}
