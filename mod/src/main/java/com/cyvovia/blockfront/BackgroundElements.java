/*
 * Draws and prunes the screen's own effect elements: both drawing hooks walk screen.getElements()
 * and render only those on the BACKGROUND layer, one overload taking the pose stack and one not,
 * while tick removes from that same list every element whose isFinished is true.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class BackgroundElements extends BackgroundRenderer {

    @Override
    public void render(@Nonnull MenuScreen screen, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int width, int height, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void renderBackground(@Nonnull MenuScreen screen, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int width, int height, int mouseX, int mouseY, float partialTick) {
        final PoseStack stack = graphics.m_280168_();

        for (ScreenEffect element : screen.getElements()) {
            if (element.getLayer() != ScreenEffect.Layer.BACKGROUND) continue;
            element.render(minecraft, graphics, stack, partialTick);
        }
    }

    @Override
    public void renderBackgroundTicks(@Nonnull MenuScreen screen, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int width, int height, int mouseX, int mouseY, float partialTick) {
        for (ScreenEffect element : screen.getElements()) {
            if (element.getLayer() != ScreenEffect.Layer.BACKGROUND) continue;
            element.render(minecraft, graphics, partialTick);
        }
    }

    @Override
    public void tick(@Nonnull MenuScreen screen, @Nonnull Minecraft minecraft) {
        // Pruning happens only here, so a finished element is still drawn by frames until the next
        // tick; the list must allow removal.
        screen.getElements().removeIf(ScreenEffect::isFinished);
    }
}
