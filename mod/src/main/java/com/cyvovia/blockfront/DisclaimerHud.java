/*
 * Draws the mod's display name as faint text near the top-right corner, with a translated gameplay
 * hint below it at half scale. Both components are built once as static constants. Before drawing,
 * render checks the hidden-GUI flag, the debug-screen flag and the release info's disclaimer
 * switch.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.RenderFrameEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Renders the disclaimer banner near the top-right of the screen while the mod
 * reports that it should be displayed.
 */
public final class DisclaimerHud extends HudLayer2 {

    private static final int OFFSET_X = 50;
    private static final int OFFSET_Y = 8;

    @NotNull private static final Component DISCLAIMER_TITLE = BlockFrontMod.DISPLAY_NAME.copy().withStyle(ChatStyles.MESSAGE_GAME);
    @NotNull private static final Component GAMEPLAY_HINT = Component.translatable("bf.message.gameplay").withStyle(ChatStyles.MESSAGE_GAME);

    @Override
    public void render(@NotNull RenderFrameEvent.Post event, @NotNull Minecraft minecraft, LocalPlayer player, ClientLevel level, @NotNull PoseStack pose, @NotNull Font font, GuiGraphics graphics, ClientModManager mgr, @NotNull PlayerProfile pp, PlayerClassData pcd, Game<?, ?, ?> game, int sw, int sh, boolean hideHud, float rDelta, float pDelta) {
        // It is skipped while the GUI is hidden or the debug screen is shown, so it never draws
        // over them.
        if (minecraft.options.hideGui || minecraft.getDebugOverlay().showDebugScreen())
            return;

        if (!BlockFrontMod.releaseInfo.shouldDisplayDisclaimer())
            return;

        // The -8 and +8 cancel, leaving sw - 50. With sw 400, startX is 350, and textX adds 25 to
        // give 375.
        final int startX = sw - OFFSET_X - 8 + 8;
        final int startY = OFFSET_Y;
        final int textX = startX + 25;
        // White combined with an alpha factor of 0.105, which keeps both lines faint.
        final int textColor = PositionHelper.withAlpha(0xFFFFFF, 0.105f);

        GuiRenderUtil.drawText(font, graphics, DISCLAIMER_TITLE, textX, startY, textColor);
        // The hint sits 10 units below the title and is drawn at scale 0.5.
        GuiRenderUtil.drawText(pose, font, graphics, GAMEPLAY_HINT, textX, startY + 10.0f, textColor, 0.5f);
    }
}
