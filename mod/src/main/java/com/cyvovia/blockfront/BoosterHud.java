/*
 * Draws a small active-booster counter near the top-right of a menu screen. While the mouse is
 * over that counter, it also draws a tooltip box listing each booster's type and its minutes left
 * out of its maximum. Only renderPreLayer does any work; the other layer hooks are left empty.
 * Nothing appears unless the local profile reports at least one active booster.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.Booster;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class BoosterHud extends HudLayer {
    @Override
    public void renderPreLayer(
            final @NotNull ClientContext2 context, final @NotNull ClientContext clientContext, final @NotNull Minecraft minecraft, final @NotNull BaseMenuScreen screen, final @NotNull PoseStack poseStack, final @NotNull Font font, final @NotNull GuiGraphics graphics, final int width, final int height, final int mouseX, final int mouseY, final float delta, final float partialTicks
    ) {
        PlayerProfile profile = clientContext.getLocalStats(minecraft);
        // The counter is anchored 90 pixels in from the right edge, so on a 480-wide screen textX
        // is 390.
        int textX = width - 90;
        int textY = 6;
        List<Booster> boosters = profile.getActiveBoosters();
        if (!boosters.isEmpty()) {
            // The hover area is a 50 by 15 box centred on textX, starting at y 1. With textX at
            // 390 it spans x 365 to 415.
            boolean hovered = GuiRenderUtil.isMouseOver(
                    textX - 25, 1.0, 50.0, 15.0, mouseX, mouseY
            );
            ChatFormatting color = hovered ? ChatFormatting.WHITE : ChatFormatting.GREEN;
            GuiRenderUtil.drawText(
                    poseStack,
                    font,
                    graphics,
                    Component.translatable("bf.menu.text.boosters.active", new Object[]{boosters.size()})
                            .withStyle(color)
                            .withStyle(ChatFormatting.BOLD),
                    textX,
                    6,
                    0.5F
            );
            if (hovered) {
                graphics.pose().pushPose();
                // Pushing the pose and moving 250 along z draws the tooltip in front of what is
                // already on screen. The popPose below restores the transform for later drawing.
                graphics.pose().translate(0.0F, 0.0F, 250.0F);
                int lineHeight = 11;
                // Each booster gets one 11-pixel row, so three boosters give a 33-pixel box. The
                // width 104 is a minimum and is widened below to fit the widest line.
                int boxHeight = 11 * boosters.size();
                int boxWidth = 104;
                int lineY = 0;
                List<String> lines = new ObjectArrayList<>();
                for (Booster booster : boosters) {
                    // Colour codes are embedded in the string itself. A booster with 12 of 30
                    // minutes left reads as its uppercased title followed by 12m/30m, with the
                    // numbers in white and the separators in green. Locale.ROOT keeps the
                    // uppercasing independent of the player's language.
                    String line = String.valueOf(ChatFormatting.GREEN)
                            + "Booster "
                            + booster.getType().getTitle().toUpperCase(Locale.ROOT)
                            + " - "
                            + String.valueOf(ChatFormatting.WHITE)
                            + booster.getTimeRemainingInMinutes()
                            + "m"
                            + String.valueOf(ChatFormatting.GREEN)
                            + "/"
                            + String.valueOf(ChatFormatting.WHITE)
                            + booster.getMaxMinutes()
                            + "m";
                    lines.add(line);
                    // Width is measured with the formatting codes stripped out, so the codes do
                    // not count toward the box size.
                    int lineWidth = font.width(ChatFormatting.stripFormatting(line));
                    if (lineWidth > boxWidth) {
                        boxWidth = lineWidth;
                    }
                }

                // The box ends at the cursor's x and extends to its left, with its top edge at
                // mouseY.
                GuiRenderUtil.fillRect(graphics, mouseX - boxWidth, mouseY, boxWidth, boxHeight, 0, 0.5F);

                for (String line : lines) {
                    // Each line is inset 2 pixels from the box's left and top edges.
                    GuiRenderUtil.drawString(
                            font, graphics, Component.literal(line), mouseX - boxWidth + 2, mouseY + lineY + 2
                    );
                    lineY += lineHeight;
                }

                graphics.pose().popPose();
            }
        }
    }

    /**
     * This layer draws nothing in the late background pass, the plain background pass or on tick.
     */
    @Override
    public void renderBackgroundElementsLate(
            final @NotNull Minecraft minecraft, final @NotNull ClientContext2 context, final @NotNull BaseMenuScreen screen, final @NotNull PoseStack poseStack, final @NotNull GuiGraphics graphics, final @NotNull Font font, final int width, final int height, final int mouseX, final int mouseY, final float delta, final float partialTicks
    ) {
    }

    @Override
    public void renderBackgroundElements(
            @NotNull Minecraft minecraft,
            @NotNull ClientContext2 context,
            PlayerProfile profile,
            @NotNull BaseMenuScreen screen,
            @NotNull GuiGraphics graphics,
            @NotNull PoseStack poseStack,
            @NotNull Font font,
            int width,
            int height,
            int mouseX,
            int mouseY,
            float delta,
            float partialTicks
    ) {
    }

    @Override
    public void tickLayer(
            final @NotNull Minecraft minecraft, final @NotNull ClientContext2 context, final @NotNull BaseMenuScreen screen, final float delta
    ) {
    }
}
