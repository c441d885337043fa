/*
 * Abstract base for screen overlays drawn on each render tick, each subclass receiving the frame's
 * tick event, the client, the pose stack, scaled screen size, the player's profile and, when
 * present, the player, level, graphics and current match.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.event.TickEvent;

public abstract class OverlayRenderer {

    public abstract void renderOverlay(
            @Nonnull TickEvent.RenderTickEvent event,
            @Nonnull Minecraft mc,
            @Nullable LocalPlayer player,
            @Nullable ClientLevel level,
            @Nonnull PoseStack poseStack,
            @Nullable GuiGraphics g,
            @Nonnull PlayerProfile profile,
            @Nullable Match<?, ?, ?, ?> match,
            int width,
            int height,
            boolean isCoolDownMenuKeyDown
    );
}
