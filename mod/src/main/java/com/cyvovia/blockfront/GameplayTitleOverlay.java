/*
 * Draws a translucent two-line title, the shared title text over a half-scale "Gameplay" subtitle,
 * centred near the top-right corner, unless the GUI is hidden or the debug screen is open.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.neoforge.event.TickEvent;

public final class GameplayTitleOverlay extends OverlayRenderer {

    private static final int TITLE_X_OFFSET = 50;
    private static final int TITLE_Y_OFFSET = 20;
    private static final int TITLE_MARGIN = 5;
    private static final int TITLE_SPACING = 15;

    /**
     * Both components are built and styled once per overlay instance and reused on every frame.
     */
    private final MutableComponent titleText = ResourceUtil.TITLE.copy().withStyle(PopupColors.TITLE_STYLE);
    private final MutableComponent subtitleText = Component.literal("Gameplay").withStyle(PopupColors.TITLE_STYLE);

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

        if (!mc.options.hideGui && !mc.getDebugOverlay().showDebugScreen() && !"Alpha".isEmpty()) {

            // The centre sits 30 pixels left of the right edge: for a scaled width of 427, 427 -
            // 50 - 5 + 25 = 397.
            final int titleX = width - TITLE_X_OFFSET - TITLE_MARGIN + 25;

            GuiDraw.drawCenteredText(mc, g, this.titleText, titleX, 9, 0x33FFFFFF);
            // The subtitle is drawn at y 18, below the title at y 9, at half scale around the same
            // centre x.
            GuiDraw.drawCenteredScaledText(mc, g, this.subtitleText, titleX, 18, 0x33FFFFFF, 0.5f);
        }
    }
}
