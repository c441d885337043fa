/*
 * Draws and updates the screen's menu elements. The two background passes render only elements
 * marked for the BACKGROUND layer, the first through render and the second through renderLate.
 * tickLayer advances every element in the screen's list and drops the finished ones, changing the
 * list it shares with the screen in place. renderPreLayer does nothing.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.jetbrains.annotations.NotNull;

public class ElementBackgroundLayer extends HudLayer {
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
        // Elements are visited in list order, and any layer other than BACKGROUND is skipped here.
        for (MenuElement element : screen.getElements()) {
            if (element.getLayer() == MenuElement.RenderLayer.BACKGROUND) {
                element.render(minecraft, graphics, poseStack, delta, partialTicks);
            }
        }
    }

    @Override
    public void renderBackgroundElementsLate(
            @NotNull Minecraft minecraft,
            @NotNull ClientContext2 context,
            @NotNull BaseMenuScreen screen,
            @NotNull PoseStack poseStack,
            @NotNull GuiGraphics graphics,
            @NotNull Font font,
            int width,
            int height,
            int mouseX,
            int mouseY,
            float delta,
            float partialTicks
    ) {
        // This is a second pass over the same background elements, calling renderLate instead of
        // render.
        for (MenuElement element : screen.getElements()) {
            if (element.getLayer() == MenuElement.RenderLayer.BACKGROUND) {
                element.renderLate(minecraft, graphics, poseStack, delta, partialTicks);
            }
        }
    }

    @Override
    public void renderPreLayer(
            @NotNull ClientContext2 context,
            @NotNull ClientContext clientContext,
            @NotNull Minecraft minecraft,
            @NotNull BaseMenuScreen screen,
            @NotNull PoseStack poseStack,
            @NotNull Font font,
            @NotNull GuiGraphics graphics,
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
            @NotNull Minecraft minecraft, @NotNull ClientContext2 context, @NotNull BaseMenuScreen screen, float delta
    ) {
        // Elements report true from tick once they are finished and can be dropped
        screen.getElements().removeIf(element -> element.tick(delta));
    }
}
