/*
 * A screen effect's lifecycle: onStart receives the client, tick returns true when the effect has
 * finished, render and renderOverlay draw it, and getLayer returns MAIN or BACKGROUND.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public interface ScreenEffect {
    void onStart(Minecraft mc);

    boolean tick();

    void render(@Nonnull Minecraft mc, @Nonnull GuiGraphics graphics, @Nonnull PoseStack poseStack, float partialTick);

    void renderOverlay(@Nonnull Minecraft mc, @Nonnull GuiGraphics graphics, float partialTick);

    Layer getLayer();

    enum Layer {
        MAIN,
        BACKGROUND
    }
}
