/*
 * Draws the mod title, with a translated gameplay notice below it, as faint text near the
 * top-right corner of the HUD. Nothing is drawn while the GUI is hidden, while the debug screen is
 * open, or when the disclaimer reports it should not display.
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
 * HUD element that renders the mod title and the gameplay disclaimer while the disclaimer should be displayed.
 */
public final class DisclaimerOverlay extends GuiOverlay {

    private static final int OFFSET_X = 50;
    private static final int OFFSET_Y = 8;

    @NotNull
    private static final Component DISCLAIMER_TEXT = BfMod.TITLE.copy().withStyle(TextColors.TEXT);

    @NotNull
    private static final Component GAMEPLAY_TEXT = Component.translatable("bf.message.gameplay").withStyle(TextColors.TEXT);

    @Override
    public void render(@NotNull RenderFrameEvent.Post event, @NotNull Minecraft mc, LocalPlayer player, ClientLevel level, @NotNull PoseStack pose, @NotNull Font font, GuiGraphics gui, ClientContext clientContext, @NotNull CloudPlayer cloudPlayer, ItemContext itemContext, GameSession<?, ?, ?> gameSession, int width, int height, boolean p_disabled, float partialTicks, float deltaTime) {
        if (mc.options.hideGui || mc.getDebugOverlay().showDebugScreen() || !BfMod.DISCLAIMER.shouldDisplayDisclaimer()) return;

        int splashWidth = width - OFFSET_X;
        // Example: on a 480-wide screen splashWidth is 430 and baseX is 430 - 8 + 8 = 430, so the
        // text starts at x 455, y 8.
        int baseX = splashWidth - OFFSET_Y + 8;
        int baseY = OFFSET_Y;
        int margin = 8;

        int textX = baseX + 25;
        int textY = margin;
        // The colour keeps only about a tenth of full alpha, so the text reads as a faint
        // watermark.
        int textColor = ColorUtil.applyAlpha(16777215, 0.105F);

        DrawUtil.drawText(font, gui, DISCLAIMER_TEXT, textX, textY, textColor);
        // The gameplay line sits 10 pixels below the title and goes through the overload that also
        // takes the pose stack and a 0.5 factor.
        DrawUtil.drawText(pose, font, gui, GAMEPLAY_TEXT, textX, (float) textY + 10, textColor, 0.5f);
    }
}
