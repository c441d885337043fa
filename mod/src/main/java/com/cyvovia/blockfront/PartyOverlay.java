/*
 * Shows the player's party size in small bold text at the bottom-left corner, beside a pulsing
 * friends icon; nothing is drawn when the profile has no party.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.event.TickEvent;

public final class PartyOverlay extends OverlayRenderer {

    private static final ResourceLocation FRIENDS_ICON = ResourceUtil.location("textures/gui/menu/icons/friends.png");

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

        profile.getParty().ifPresent(party -> {

            // 1 + sin(t / 30) runs from 0 to 2, so the scale / 2 passed to drawTexture pulses
            // between 0 and 1: at GuiDraw.getTime() 0 it is 0.5, near 47 it reaches 1, and near
            // 141 it reaches 0.
            final float scale = (1 + (float) Math.sin(GuiDraw.getTime() / 30.0F));
            final int y = height - 5;
            final int padding = 6;

            // The text sits at x 8, to the right of the 6 by 6 icon drawn at x 1, and both are
            // anchored to the bottom edge.
            GuiDraw.drawScaledText(
                    mc,
                    g,
                    Component.translatable("bf.message.party.in.withcount", party.getPlayers().size()).withStyle(ChatFormatting.BOLD),
                    8.0,
                    y,
                    0x77FFFFFF,
                0.5f
            );
            GuiDraw.drawTexture(
                    g,
                    FRIENDS_ICON,
                    1.0f, height - padding,
                    padding, padding,
                    scale / 2
            );
        });
    }
}
